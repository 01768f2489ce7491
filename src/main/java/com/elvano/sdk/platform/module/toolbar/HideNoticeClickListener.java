/*
 * Handles the hide button: it finishes the hint Activity when one is set, then passes the "no more
 * prompt" checkbox state to FloatManager.confirmHide.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.view.View;

class HideNoticeClickListener implements View.OnClickListener {
    final HideNoticeModel model;

    HideNoticeClickListener(HideNoticeModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model.activity != null) {
            // 隐藏提示界面
            model.activity.finish();
        }

        // 隐藏悬浮框
        FloatManager.getInstance().confirmHide(model.noticeView.isChecked());
    }
}
