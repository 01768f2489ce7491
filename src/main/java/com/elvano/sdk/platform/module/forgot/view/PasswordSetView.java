/*
 * Shows the step where a new password is entered: a title naming the account, an input with a
 * show/hide toggle, a length hint, a strength meter and a submit button. The hint and the strength
 * meter swap visibility as PasswordStrengthWatcher finds the field empty or filled. Both submit
 * paths, the button and the keyboard action, run validatePassword before they pass the text to a
 * PasswordSubmitCallback. createView must run before any bind or set method.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

/**
 * 设置新密码视图
 */
public class PasswordSetView extends BaseView {

	private TextView titleView;
	InputFieldView2 passwordInput;
	TextView hintView;
	RelativeLayout strengthLayout;
	private XButton submitButton;

	/**
	 * Sent with every validation-failure report. It is set once at construction: 4 when the model
	 * name equals the captcha model's class name, and 2 otherwise.
	 */
	private int captchaType;

	public PasswordSetView(Context context, String model) {
		super(context);
		// This is an exact string comparison, so a null or differently named model falls through
		// to 2.
		if ("com.elvano.sdk.platform.module.forgot.ForgotCaptchaModel"
				.equals(model)) {
			this.captchaType = 4;
		} else {
			this.captchaType = 2;
		}
	}

	public PasswordSetView(Context context, String model, int leftBtnId,
			String text1, String text2, int rightBtnId, String text3,
			String text4) {
		super(context, leftBtnId, text1, text2, rightBtnId, text3, text4);
		if ("com.elvano.sdk.platform.module.forgot.ForgotCaptchaModel"
				.equals(model)) {
			this.captchaType = 4;
		} else {
			this.captchaType = 2;
		}
	}

	/**
	 * Builds the strength meter: a label on the left, advice text aligned right, and a bar below
	 * them. It starts hidden and attaches a PasswordStrengthWatcher to the field. The watcher
	 * takes the left text as its label and the right text as its advice view, which is separate
	 * from this view's own hintView.
	 */
	private RelativeLayout createStrengthLayout(Context context, InputFieldView2 field) {
		TextView leftText = new TextView(context);
		leftText.setTextColor(-3289906);
		leftText.setTextSize(2, 10.0F);
		leftText.setPadding(0, DisplayUtil.dpToPx(context, 24.0F), 0, 0);
		leftText.setText("密码强度：强");
		TextView rightText = new TextView(context);
		rightText.setTextColor(-3289906);
		rightText.setTextSize(2, 10.0F);
		rightText.setPadding(0, DisplayUtil.dpToPx(context, 24.0F), 0, 0);
		rightText.setText("（试试字母、数字、符号混搭）");
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -2);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightText.setLayoutParams(rightParams);
		PasswordStrengthBar valuePane = new PasswordStrengthBar(context);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(context, 6.0F));
		barParams.topMargin = DisplayUtil.dpToPx(context, 12.0F);
		barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		valuePane.setLayoutParams(barParams);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		RelativeLayout mainPane = new RelativeLayout(context);
		mainPane.setLayoutParams(layoutParams);
		mainPane.setVisibility(View.GONE);
		mainPane.addView(leftText);
		mainPane.addView(rightText);
		mainPane.addView(valuePane);
		mainPane.setPadding(this.scaleSize(44), 0, this.scaleSize(44), 0);
		field.getEditText().addTextChangedListener(new PasswordStrengthWatcher(this, field, leftText, rightText, valuePane));
		return mainPane;
	}

	private TextView createTitleView(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		TextView textView = new TextView(context);
		textView.setTextColor(-6579301);
		textView.setTextSize(2, 12.0F);
		textView.setLayoutParams(params);
		textView.setPadding(this.scaleSize(44), DisplayUtil.dpToPx(context, 15.0F),
				this.scaleSize(44), 0);
		return textView;
	}

	private TextView createHintView(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		TextView textView = new TextView(context);
		textView.setTextColor(-6579301);
		textView.setTextSize(2, 10.0F);
		textView.setLayoutParams(params);
		textView.setText("6-20个字符，区分大小写，不含特殊字符");
		textView.setPadding(DisplayUtil.dpToPx(context, 24.0F),
				DisplayUtil.dpToPx(context, 12.0F), 0, 0);
		return textView;
	}

	@Override
	public View createView(Context context, String... args) {
		this.setBackVisible(true);
		this.titleView = this.createTitleView(context);
		this.passwordInput = new InputFieldView2(context,
				DisplayUtil.dpToPx(context, 12.0F), 1);
		this.passwordInput.setHint("请输入新密码");
		this.passwordInput.addToggleIcon(context, "yzsdk_icon/show",
				"yzsdk_icon/hide", new PasswordVisibilityToggle(this));
		this.hintView = this.createHintView(context);
		// This must be created after passwordInput, because it attaches the strength watcher to
		// that field.
		this.strengthLayout = this.createStrengthLayout(context,
				this.passwordInput);
		this.submitButton = new XButton(context);
		this.submitButton.setTopMargin(15);
		this.submitButton.setText("修改密码");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(1);
		layout.addView(this.titleView);
		layout.addView(this.passwordInput);
		layout.addView(this.hintView);
		layout.addView(this.strengthLayout);
		layout.addView(this.submitButton);
		return layout;
	}

	public void bindEditorAction(PasswordSubmitCallback callback) {
		if (this.passwordInput != null) {
			this.passwordInput.getEditText().setImeOptions(6);
			this.passwordInput.getEditText().setOnEditorActionListener(
					new PasswordEditorActionListener(this, callback));
		}

	}

	/**
	 * 是否验证密码通过
	 */
	public boolean validatePassword() {
		// The checks run in order and stop at the first failure, so an empty field reports only
		// the empty message. Each failure shows a toast and sends a YZSDK_PasswordFailed report
		// tagged with captchaType. For example, "abc" has length 3 and fails the second check.
		boolean valid = false;
		if (this.passwordInput.getEditText().length() <= 0) {
			ToastUtils.showShortToast(this.getContext(), "密码不能为空");
			ReportUtils.reportEventWithCode(this.getContext(),
					"YZSDK_PasswordFailed", "密码不合法", 0, "密码不能为空",
					this.captchaType);
		} else if (this.passwordInput.getEditText().length() < 6) {
			ToastUtils.showShortToast(this.getContext(), "密码长度不能小于6位");
			ReportUtils.reportEventWithCode(this.getContext(),
					"YZSDK_PasswordFailed", "密码不合法", 0, "密码长度不能小于6位",
					this.captchaType);
		} else if (DeviceUtils.containsInvalidChars(this.passwordInput
				.getText())) {
			ToastUtils.showShortToast(this.getContext(),
					"密码不能包含空格键、双引号、单引号");
			ReportUtils.reportEventWithCode(this.getContext(),
					"YZSDK_PasswordFailed", "密码不合法", 0,
					"密码不能包含空格键、双引号、单引号", this.captchaType);
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Requires createView to have run, because submitButton is created there and there is no null
	 * check.
	 */
	public void bindSubmitClick(PasswordSubmitCallback callback) {
		this.submitButton.setOnClickListener(new PasswordSubmitClickListener(
				this, callback));
	}

	public void setAccountTitle(String account) {
		// account must not be null: String.format would accept null, but account.length() below
		// would throw.
		SpannableString title = new SpannableString(String.format(
				"正在设置账号 %1$s 的密码", account));
		// The prefix before the placeholder is six characters, so index 6 is the space and the
		// account starts at index 7. The span colours the space plus the account; for "abc" it
		// covers [6, 10).
		title.setSpan(new ForegroundColorSpan(-1220337), 6,
				account.length() + 7, 17);
		this.titleView.setText(title);
	}

	public void setSubmitText(String text) {
		this.submitButton.setText(text);
	}

}
