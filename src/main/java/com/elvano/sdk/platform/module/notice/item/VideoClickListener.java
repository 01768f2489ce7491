/*
 * Click handler for a video notice's play button, with the same steps as the image-text handler.
 * It forwards the notice URL to the owner's callback if one is set, then reports the click with
 * the notice id and title.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.view.View;

import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.module.base.response.Notice;

class VideoClickListener implements View.OnClickListener {
    final NoticeVideoView owner;
    final Notice notice;

    VideoClickListener(NoticeVideoView owner, Notice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onUrlSelected(notice.getUrl());
        }
        ReportUtils.reportEventWithId(owner.getContext(),
                "YZSDK_ClickNoteDetail", "点击公告详情",
                notice.getId(), notice.getTitle());
    }
}
