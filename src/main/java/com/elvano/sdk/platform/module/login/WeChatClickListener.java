/*
 * Does the same as NewWeChatClickListener but from a SelectModel, with the event tagged
 * sncaccount: it starts the package's WXEntryActivity by class name with wxFlag set to true.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.common.util.EventReporter;

/**
 * Description:
 * 微信点击
 */

class WeChatClickListener implements View.OnClickListener {

    final SelectModel model;

    WeChatClickListener(SelectModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEventV2(model.activity, "登录方式选择_第三方_微信", "sncaccount");
        Intent intent = new Intent();
        // The three parts join into one name, for example com.example.game.wxapi.WXEntryActivity.
        intent.setClassName(model.activity, model.activity.getPackageName() + ".wxapi" + ".WXEntryActivity");
        intent.putExtra("wxFlag", true);
        model.activity.startActivity(intent);
    }
}
