/*
 * Password step of the login flow. It shows which account is about to log in, a password field, a
 * captcha area, a login button and two links. createView builds the vertical stack and wires the
 * login button and the keyboard action keys, so it must run before any method that touches
 * hintView, linkView or captchaView. validateInput checks the typed password, showAccount formats
 * the account hint, and updateCaptcha shows or refreshes the captcha.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.CaptchaView;
import com.elvano.sdk.platform.common.view.DualLinkView;
import com.elvano.sdk.platform.common.view.InputFieldView;
import com.elvano.sdk.platform.common.view.XButton;

/**
 * 密码登录页面
 */
public class PasswordLoginView extends BaseView {
    /**
     * captchaView, passwordInput and callback are package-private, so same-package classes can
     * reach them, such as the listeners created in createView.
     */
    CaptchaView captchaView;
    InputFieldView passwordInput;
    private XButton loginButton;
    private DualLinkView linkView;

    AccountResultCallback callback;
    private TextView hintView;

    public PasswordLoginView(Context context) {
        super(context, 1, "返回上一级", "repatveri", 3, "取消密码登录", "closepasswordlogin");
    }

    private TextView createHintView(Context context) {
        TextView hint = new TextView(context);
        hint.setTextColor(0xff595656);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hint.setPadding(DisplayUtil.dpToPx(context, 24), 0, 0, 0);
        hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return hint;
    }


    /**
     * Checks run in order and stop at the first failure, which shows a toast and reports a
     * YZSDK_PasswordFailed event with the same message. For example, "abc" passes the empty check
     * and fails the length check, so only the length message appears. The result is true only when
     * all three checks pass.
     */
    boolean validateInput() {
        boolean result = false;
        String password = passwordInput.getText();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(getContext(), "密码不能为空");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码不能为空", 3);
        } else if (password.length() < 6) {
            ToastUtils.showShortToast(getContext(), "密码长度不能小于6位");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码长度不能小于6位", 3);
        } else if (DeviceUtils.containsInvalidChars(password)) {
            ToastUtils.showShortToast(getContext(), "密码不能包含空格键、双引号、单引号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码不能包含空格键、双引号、单引号", 3);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public View createView(final Context context, String... params) {
        setBackVisible(true);

        hintView = createHintView(context);
        // setPadding replaces all four values set in createHintView. It keeps the 24dp left inset
        // and adds 24dp on top.
        hintView.setPadding(DisplayUtil.dpToPx(context, 24), DisplayUtil.dpToPx(context, 24), 0, 0);

        passwordInput = new InputFieldView(context, DisplayUtil.dpToPx(context, 12), 1);
        passwordInput.setHint("请输入密码");
        passwordInput.setPasswordMode(true);

        captchaView = new CaptchaView(context);
        captchaView.setInputType(2);

        loginButton = new XButton(context);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new AccountClickListener(this));


        // 设置输入法动作键
        passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next on the password keyboard goes to PasswordEditorActionListener, which also receives
        // the context. Done on the captcha field goes to AccountEditorActionListener.
        passwordInput.getEditText().setOnEditorActionListener(new PasswordEditorActionListener(this, context));
        captchaView.getInputEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        captchaView.getInputEditText().setOnEditorActionListener(new AccountEditorActionListener(this));

        LinearLayout linearLayout = new LinearLayout(context);
        linkView = new DualLinkView(context, "验证码登录", "找回密码");
        linkView.setPadding(0, DisplayUtil.dpToPx(context, 28), 0, 0);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Add order is the top-to-bottom order on screen: hint, password, captcha, button, links.
        linearLayout.addView(hintView);
        linearLayout.addView(passwordInput);
        linearLayout.addView(captchaView);
        linearLayout.addView(loginButton);
        linearLayout.addView(linkView);

        return linearLayout;
    }

    /**
     * linkView is created in createView, so this method and setSmsLoginListener need it to
     * have run. The right link is "找回密码" and the left one is "验证码登录".
     */
    public void setForgotPasswordListener(View.OnClickListener forgotPasswordListener) {
        linkView.setRightClickListener(forgotPasswordListener);
    }

    public void setHintVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hint frees its space and the fields below move up.
        hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCallback(AccountResultCallback accountResultCallback) {
        callback = accountResultCallback;
    }

    public void setSmsLoginListener(View.OnClickListener smsLoginListener) {
        linkView.setLeftClickListener(smsLoginListener);
    }

    public void showAccount(String account) {
        // account must not be null, because length() is called on it. An 11-character value is
        // spaced as 3-4-4. Inserting at 7 before inserting at 3 keeps index 7 at its original
        // position. For example, 13812345678 becomes 1381234 5678 and then 138 1234 5678.
        if (account.length() == 11) {
            StringBuilder sb = new StringBuilder(account);
            sb.insert(7, " ");
            sb.insert(3, " ");
            account = sb.toString();
        }
        String value = String.format("即将登录：%1$s", account);
        SpannableString spannableString = new SpannableString(value);
        ForegroundColorSpan fcs = new ForegroundColorSpan(0xffed610f);
        // The prefix 即将登录： is 5 characters, so a span starting at 5 colours only the account part,
        // up to the end of the string.
        spannableString.setSpan(fcs, 5, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hintView.setText(spannableString);
    }

    public void updateCaptcha(String uri) {
        // If the captcha is already visible it is refreshed in place and uri is ignored. Otherwise
        // it is shown by loading uri.
        if (captchaView.isShown()) {
            captchaView.refreshCaptcha();
        } else {
            captchaView.showCaptcha(uri);
        }
    }
}
