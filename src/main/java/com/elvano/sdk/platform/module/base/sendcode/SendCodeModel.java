/*
 * Drives an SMS code screen. The constructor builds SendCodeView, wires its resend, code-complete
 * and tip clicks to this model, and either resumes a running countdown or sends a code at once.
 * Sending goes through MobileCodeApi: an account check for type 3, a plain send otherwise. The
 * callbacks write sessionId or captchaToken back here and move the view between counting and
 * resend. A completed code is verified with those values, and subclasses receive the MobileCodeKey
 * and the error and failure hooks.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.BaseModule;

public abstract class SendCodeModel extends BaseModule implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private View.OnClickListener resendClickListener = new ResendClickListener(
			this);

	private CodeCompleteListener inputListener = new CodeInputForwarder(this);

	private View.OnClickListener nextClickListener = new NextClickListener(this);

	protected String mobile;

	protected int type;

	/**
	 * Set only when the intent has an account extra; when non-null it is sent instead of mobile.
	 */
	protected String account;

	/**
	 * Comes from the intent or from the account check; verifyCode sends it when non-empty.
	 */
	protected String sessionId;

	/**
	 * Set by CaptchaCallback after a plain send and passed to verifyCode as uuid.
	 */
	String captchaToken;

	public SendCodeModel(SdkActivity activity, Intent intent) {
		this(activity, intent, 0, "", "", 0, "", "");
	}

	public SendCodeModel(SdkActivity activity, Intent intent, int tipIcon,
			String tipText, String tipHint, int btnBg, String btnText,
			String btnTextColor) {
		this.activity = activity;
		mobile = intent.getStringExtra("mobile");
		if (intent.hasExtra("account")) {
			account = intent.getStringExtra("account");
		}
		if (intent.hasExtra("session_id")) {
			sessionId = intent.getStringExtra("session_id");
		}
		// -1 when the intent has no type; type 3 selects the account-check path in sendCode.
		type = intent.getIntExtra("type", -1);
		view = new SendCodeView(activity, tipIcon, tipText, tipHint, btnBg,
				btnText, btnTextColor);
		// The view is built and shown before the countdown or send below, since both update it.
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
		view.setMobileText(mobile);
		this.activity.setContentView(view);
		view.setResendClickListener(resendClickListener);
		view.setInputListener(inputListener);
		view.setTipClickListener(nextClickListener);
		if (!TextUtils.isEmpty(mobile)) {
			long lastSendTime = PreferenceUtils.getLong2(this.activity,
					"captcha_time" + type, true);
			long now = System.currentTimeMillis() / 1000;
			// Seconds since the last recorded send for this type, e.g. a send 20 seconds ago gives
			// 20, so the countdown resumes at 60 - 20 = 40.
			int remained = (int) (now - lastSendTime);
			// A value of zero or below, or above 58, means no countdown is pending, so a new code
			// is sent.
			if (remained > 0 && remained <= 58) {
				int countdown = 60 - remained;
				view.updateCountdown(SendCodeView.STATE_COUNTING, countdown);
			} else {
				// 直接触发发送
				if (account != null) {
					sendCode(account);
				} else {
					sendCode(mobile);
				}
			}
		}
	}

	SendCodeView view;

	/**
	 * 短信发送中的错误
	 * 
	 * @param error_code
	 */
	public void onError(int error_code) {

	}

	/**
	 * 显示消息提示
	 */
	public void showMessage(int tipIcon, String tipText, String tipHint) {
		view.showMessage(tipIcon, tipText, tipHint);
	}

	public void showInfo(int tipIcon, String tipText, String tipHint,
			int btnBg, String btnText, String btnTextColor) {
		view.showInfo(tipIcon, tipText, tipHint, btnBg, btnText, btnTextColor);
	}

	/**
	 * 触发用户完成操作
	 */
	public abstract void onMobileCodeKey(MobileCodeKey mck);

	/**
	 * 设置底部的文字提示
	 */
	public void setTipText(CharSequence cs) {
		view.setTipText(cs);
	}

	public void setMobileText(String s) {
		view.setMobileText(s);
	}

	public void setSendEnabled(boolean enabled) {
		view.setSendEnabled(enabled);
	}

	/**
	 * 将键盘事件交给验证码输入框
	 */
	@Override
	public boolean onKeyDown(KeyEvent event) {
		// Every key event goes to the code input, and true is returned for all of them.
		view.handleKeyEvent(event);
		return true;
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param mobile
	 */
	public void sendCode(String mobile) {
		MobileCodeApi mobileCodeApi = MobileCodeApi.getInstance();
		// Type 3 checks the account and asks for the SMS in the same call; every other type posts
		// a plain send request.
		if (type != 3) {
			mobileCodeApi.requestCode(activity, mobile, type,
					new CaptchaCallback(this));
		} else {
			mobileCodeApi.checkAccount(activity, mobile,
					new AccountStatusCallback(this));
		}
	}

	/**
	 * 校验验证码信息
	 * 
	 * @param code
	 */
	public void checkCode(String code) {
		MobileCodeApi mobileCodeApi = MobileCodeApi.getInstance();
		// captchaToken fills the uuid slot; it is null after an account-check send, and verifyCode
		// then sends "0".
		mobileCodeApi.verifyCode(activity, mobile, type, code, captchaToken,
				sessionId, new MobileCodeKeyCallback(this));
	}

	protected int getCountdown() {
		return view.getCountdown();
	}

	public abstract void onNext();

	/**
	 * MobileCodeApi.verifyCode失败时触发 方法默认为空
	 */
	public void onCheckFailed() {

	}

	public void onSendFailed() {

	}

	@Override
	public void onGlobalLayout() {
		// Runs on each global layout pass, reading the visible window frame so the view can hide
		// rows while the keyboard covers it in landscape.
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		if (view != null) {
			view.adjustForKeyboard(activity, r);
		}
	}

}
