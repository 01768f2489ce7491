/*
 * Click handler that moves the held NoticeView to its second page, because setPageVisible(false)
 * hides the left page and shows the right.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final NoticeView noticeView;

    NextClickListener(NoticeView view) {
        noticeView = view;
    }

    @Override
    public void onClick(View v) {
        noticeView.setPageVisible(false);
    }

}
