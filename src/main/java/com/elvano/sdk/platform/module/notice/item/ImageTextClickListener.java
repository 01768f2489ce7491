/*
 * Click handler for an image-text notice bubble. It passes the notice URL to the owning view's
 * callback when one is set, then reports a click event with the notice id and title, even when
 * there is no callback.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.view.View;

import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.module.base.response.Notice;

class ImageTextClickListener implements View.OnClickListener {
    final NoticeImageTextView owner;
    final Notice notice;

    ImageTextClickListener(
            NoticeImageTextView owner,
            Notice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onUrlSelected(notice.getUrl());
        }
        ReportUtils.reportEventWithId(owner.getContext(),
                "YZSDK_ClickNoteDetail", "点击公告详情", notice.getId(),
                notice.getTitle());
    }
}
