/*
 * Reports the WeChat choice and starts the host app's WXEntryActivity by class name, with the
 * wxFlag extra set to true.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

/**
 * Description:
 * 微信点击
 */

class NewWeChatClickListener implements View.OnClickListener{

    final SelectModelNew model;

    NewWeChatClickListener(SelectModelNew model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEventV2(model.activity, "登录方式选择_第三方_微信", "wechat");
        Intent intent = new Intent();
        // The class name is built from the package name: for example, com.example.game gives
        // com.example.game.wxapi.WXEntryActivity.
        intent.setClassName(model.activity, model.activity.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra("wxFlag", true);
        model.activity.startActivity(intent);
    }
}
