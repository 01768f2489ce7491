/*
 * Builds the guest-upgrade form: an initially hidden hint, account and password fields, a
 * register-and-upgrade button and an agreement row. validateInput checks the agreement, the
 * account and the password in a fixed order and stops at the first failure with a toast and, for
 * field errors, a reported event. Submission runs two ways: the button through setSubmitListener's
 * UpgradeClickListener, and the password field's done action through PasswordEditorListener using
 * the listener given to setUpgradeListener. The two listeners are stored separately.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.AgreementView;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

public class UpgradeView extends BaseView {

	private XButton upgradeButton;
	private TextView hintText;
	/**
	 * Agreement row; its isAgreed state gates validateInput before any field is checked.
	 */
	private AgreementView bottomButtons;
	
	InputFieldView2 accountField;
	InputFieldView2 passwordField;
	
	
	/**
	 * Read only by PasswordEditorListener; the upgrade button gets its own callback from
	 * setSubmitListener.
	 */
	CredentialsCallback listener;

	public UpgradeView(Context context) {
		super(context, 6, "返回上一级", "reyztv", 9, "取消升级", "closeup2");
	}
	
	private TextView createHintView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(0xff9b9b9b);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)12);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = scaleSize(44);
		layoutParams.rightMargin = scaleSize(44);
		layoutParams.topMargin = DisplayUtil.dpToPx(context, 6);
		textView.setLayoutParams(layoutParams);
		
		return textView;
	}
	
	/**
	 * Checks run in order: agreement, empty account, account under 5 characters, all-digit
	 * account, account format through DeviceUtils.isValidAccount, empty password, and password
	 * under 6 characters. For example, a 3-character account like "abc" fails at the length check,
	 * so the digit and format checks never run. A missing agreement shows a toast but reports no
	 * event.
	 */
	boolean validateInput() {
		boolean isValid = false;
		
		if (! bottomButtons.isAgreed()) {
			ToastUtils.showShortToast(getContext(), "您还未同意星河用户服务协议");
		} else if (accountField.getEditText().length() <= 0) {
			ToastUtils.showShortToast(getContext(), "账号不能为空");
			// Each field failure also reports an event carrying the same message shown in the
			// toast.
			ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号不能为空", 2);
		} else if (accountField.getEditText().length() < 5) {
			ToastUtils.showShortToast(getContext(), "账号长度不能小于5位");
			ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号长度不能小于5位", 2);
		} else if (DeviceUtils.isNumericOnly(accountField.getText())) {
			ToastUtils.showShortToast(getContext(), "账号不能为纯数字");
			ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号不能为纯数字", 2);
		} else if (! DeviceUtils.isValidAccount(accountField.getText())) {
			ToastUtils.showShortToast(getContext(), "账号只能是小写字母和数字组合，且字母开头");
			ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号只能是小写字母和数字组合，且字母开头", 2);
		} else if (passwordField.getEditText().length() <= 0) {
			ToastUtils.showShortToast(getContext(), "密码不能为空");
			ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码不能为空", 2);
		} else if (passwordField.getEditText().length() < 6) {
			ToastUtils.showShortToast(getContext(), "密码长度不能小于6位");
			ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码长度不能小于6位", 2);
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public View createView(Context context, String... params) {
		setBackVisible(true);

		hintText = createHintView(context);
		// Hidden until showPhoneRegistered; GONE takes no space, so the account field sits at the
		// top.
		hintText.setVisibility(GONE);
		
		int leftRightMargin = DisplayUtil.dpToPx(context, 24);
		accountField = new InputFieldView2(context, leftRightMargin, 1);
		
		accountField.setLabel("账号：");
		accountField.setHint("账号：5-20个字母数字组合");
		accountField.setInputType(32);
		accountField.setLowerCase(true);
		accountField.addClearButton(context);
		
		passwordField = new InputFieldView2(context, DisplayUtil.dpToPx(context, 12), 1);
		passwordField.setLabel("密码：");
		passwordField.setHint("密码：6-20个字符组合");
		passwordField.addToggleIcon(context, "yzsdk_icon/show", "yzsdk_icon/hide",
				new PasswordToggleListener(this));
		
		// NEXT moves focus to the password field through AccountEditorListener, and DONE on the
		// password field triggers PasswordEditorListener's submit.
		accountField.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountField.getEditText().setOnEditorActionListener(
				new AccountEditorListener(this));
		
		passwordField.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordField.getEditText().setOnEditorActionListener(
				new PasswordEditorListener(this));
		
		bottomButtons = new AgreementView(context, 1);
		upgradeButton = new XButton(context);
		upgradeButton.setText("注册并升级");

		LinearLayout finalLayout = new LinearLayout(context);
		finalLayout.setOrientation(LinearLayout.VERTICAL);
		finalLayout.addView(hintText);
        finalLayout.addView(accountField);
        finalLayout.addView(passwordField);
        finalLayout.addView(upgradeButton);
        finalLayout.addView(bottomButtons);

		return finalLayout;
	}

	/**
	 * The left and right listeners go to the agreement row's agreement link and privacy link
	 * respectively.
	 */
	public void setLeftClickListener(View.OnClickListener mLeftClickListener) {
		bottomButtons.setAgreementClickListener(mLeftClickListener);
	}
	
	/**
	 * Stored for the password field's done action; it doesn't affect the upgrade button.
	 */
	public void setUpgradeListener(CredentialsCallback listener) {
		this.listener = listener;
	}

	public void setRightClickListener(View.OnClickListener mRightClickListener) {
		bottomButtons.setPrivacyClickListener(mRightClickListener);
	}
	
	public void setSubmitListener(CredentialsCallback listener) {
		// Each call creates a new UpgradeClickListener that replaces the previous one;
		// upgradeButton is built in createView, so that must run first.
		upgradeButton.setOnClickListener(new UpgradeClickListener(this, listener));
	}
	
	/**
	 * Call after createView. The account field's top margin drops to 8dp so the hint sits
	 * just above it.
	 */
	public void showPhoneRegistered(String phone) {
		hintText.setVisibility(VISIBLE);
		
		int topMargin = DisplayUtil.dpToPx(getContext(), 8);
		accountField.setVerticalMargins(topMargin, 0);
		
		// The phone is the only format argument; for example, "12345" is placed between the
		// leading label and the rest of the sentence.
		SpannableString spannable = new SpannableString(
			String.format("手机号 %1$s 已被注册，您可以选择升级为星河账号", phone));

		hintText.setText(spannable);
	}

}
