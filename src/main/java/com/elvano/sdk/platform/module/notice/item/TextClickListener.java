/*
 * On a tap on a text notice's bubble, passes the notice URL to the row's action callback if one is
 * set. It then reports a detail-click event with the notice's id and title, even when no callback
 * is set.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.view.View;

import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.module.base.response.Notice;

class TextClickListener implements View.OnClickListener {
    final TextNoticeView owner;
    final Notice notice;

    TextClickListener(TextNoticeView owner, Notice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        if (owner.callback != null) {
            owner.callback.onUrlSelected(notice.getUrl());
        }

        ReportUtils.reportEventWithId(owner.getContext(), "YZSDK_ClickNoteDetail", "点击公告详情",
                notice.getId(), notice.getTitle());
    }

}
