package com.elvano.sdk.platform.module.toolbar;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;

/**
 * 隐藏浮标提醒界面: shown when the ball is dropped on the hide area. Cancel is handled inside the
 * view; hide closes the screen and switches the toolbar to shake mode.
 */
public class HideNoticeModel extends BaseModule {

    HideNoticeView noticeView;

    public HideNoticeModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        noticeView = new HideNoticeView(activity);
        this.activity.setContentView(noticeView);
        noticeView.setHideClickListener(new HideNoticeClickListener(this));
    }
}
