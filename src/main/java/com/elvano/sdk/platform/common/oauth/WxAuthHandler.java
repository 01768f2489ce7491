/*
 * Handler that, on message 21004, sends a WeChat authorization request through the activity's
 * wxApi, then finishes the activity whether or not the send succeeded.
 */
package com.elvano.sdk.platform.common.oauth;

import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;

class WxAuthHandler extends Handler {
	final ElvanoWXActivity activity;

	WxAuthHandler(ElvanoWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 21004) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// This state string comes back in the response's state field that onResp passes to
			// SelectModelNew.
			req.state = "wechat_sdk_elvano";
			boolean isSuccess = activity.wxApi.sendReq(req);
			LogUtils.e("ElvanoWXActivity:isSuccess=" + isSuccess);
			if (!isSuccess) {
				ToastUtils.showShortToast(activity, "调用微信登录失败");
			}
			activity.finish();
		}
	}

}
