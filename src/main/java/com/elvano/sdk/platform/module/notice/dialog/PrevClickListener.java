/*
 * Click handler that returns the held NoticeView to its first page, because setPageVisible(true)
 * shows the left page and hides the right.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

    final NoticeView noticeView;

    PrevClickListener(NoticeView view) {
        noticeView = view;
    }

    @Override
    public void onClick(View v) {
        noticeView.setPageVisible(true);
    }

}
