/*
 * Runs a WeChat login as a full-screen translucent activity with a loading card. onCreate reads
 * the app id from the WeChat config JSON, registers it with the WeChat SDK and passes the
 * launching intent to it. onResume then, only when the wxFlag extra is true, posts a delayed
 * message to WxAuthHandler, which sends the request. WeChat's answer reaches onResp, which
 * forwards a successful code and state to SelectModelNew.
 */
package com.elvano.sdk.platform.common.oauth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.LoadingView;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.login.SelectModelNew;

import org.json.JSONException;
import org.json.JSONObject;

public class ElvanoWXActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "ElvanoWXActivity";
	IWXAPI wxApi;
	/**
	 * Set from the launching intent; only when true are error toasts shown and a login request
	 * sent from onResume.
	 */
	private boolean wxFlag = false;

	/**
	 * No super call, so the back key does not close the overlay.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽物理后退键
		LogUtils.e(TAG + ":onBackPressed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		LogUtils.e(TAG + ":onCreate");
		// 设置悬浮dialog式activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Card width is five sixths of the screen, e.g. 900 px on a 1080 px screen; the backdrop
		// is black at alpha 128 of 255.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(this) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
		LoadingView dialogBg = new LoadingView(this);
		dialogBg.setMessage("加载中...");
		dialogBg.setLayoutParams(lp);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(dialogBg);
		rl.setBackgroundColor(Color.argb(128, 0, 0, 0));
		rl.setGravity(Gravity.CENTER);
		setContentView(rl);

		wxFlag = getIntent().getBooleanExtra(AuthConstants.wxFlagKey, false);
		// 获取微信登录appid
		InitConfig weixinConfig = ConfigManager.getInstance().getWeixinConfig();
		if (weixinConfig == null) {
			if (wxFlag) {
				ToastUtils.showShortToast(this, "获取微信配置失败");
			}
			finish();
		} else {
			String value = weixinConfig.getValue();
			String weixinAppId = null;
			try {
				JSONObject json = new JSONObject(value);
				// getString throws when app_id is missing, leaving weixinAppId null for the empty
				// check below.
				weixinAppId = json.getString("app_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(weixinAppId)) {
				if (wxFlag) {
					ToastUtils.showShortToast(this, "获取微信参数失败");
				}
				finish();
			} else {
				wxApi = WXAPIFactory.createWXAPI(this, weixinAppId, false);
				wxApi.registerApp(weixinAppId);
				if (!wxApi.isWXAppInstalled()) {
					if (wxFlag) {
						ToastUtils.showShortToast(this, "请先安装微信客户端");
					}
					finish();
				}
				// Dispatches any WeChat callback carried by the launching intent to onReq or
				// onResp.
				wxApi.handleIntent(getIntent(), this);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtils.e(TAG + ":onReq:" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.e(TAG + ":onResp");
		// Every response is cast to a SendAuth reply; errCode 0 is success, and any other code
		// only closes the activity.
		SendAuth.Resp sendResp = (SendAuth.Resp) resp;
		/* 仅需对登录错误进行效验 */
		if (sendResp.errCode == 0) {
			SelectModelNew.sendWeChatResult(sendResp.code, sendResp.state);
		}
		finish();
	}

	@Override
	protected void onResume() {
		LogUtils.e(TAG + "onResume");
		super.onResume();
		if (!wxFlag) {
			finish();
		} else {
			// Cleared so a later resume finishes the activity instead of sending a second request.
			wxFlag = false;
			WxAuthHandler h = new WxAuthHandler(this);
			h.sendEmptyMessageDelayed(21004, 300);// 延迟发起微信授权请求
		}
	}
}
