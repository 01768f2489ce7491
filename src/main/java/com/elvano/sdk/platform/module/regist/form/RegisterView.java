/*
 * Account registration form. createView builds account, password and captcha fields, a register
 * button and an agreement view, and wires the keyboard actions and the password visibility toggle.
 * validateInput checks the agreement, then the captcha, then the account, then the password, and
 * stops at the first failure. Account and password failures show a toast and report an event. The
 * register, agreement and privacy listeners are attached through setters that need createView to
 * have run first.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.AgreementView;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.CaptchaView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

/**
 * 注册 界面视图
 */
public class RegisterView extends BaseView {

    public RegisterView(Context context) {
        super(context, 2, "返回上一级", "retlogin", 5, "取消注册", "closeregister");
    }

    /**
     * Package-visible so the listeners in this package can reach the inputs. All three are null
     * until createView runs.
     */
    InputFieldView2 accountInput;
    InputFieldView2 passwordInput;
    CaptchaView captchaInput;
    private XButton registerButton;
    private AgreementView agreementView;

    /**
     * Only stored by setToggleListener; nothing in this class calls it.
     */
    RegistAccountListener toggleListener;

    /**
     * 注册验证
     */
    private boolean validateInput() {

        // The agreement is checked first, so an unagreed form shows only that toast even if every
        // field is empty.
        if (!agreementView.isAgreed()) {
            ToastUtils.showShortToast(getContext(), "您还未同意星云用户服务协议");
            return false;
        }

        // CaptchaView applies its own rules. A failure here returns false, and this class adds no
        // toast or report.
        if (!captchaInput.validateInput()) {
            return false;
        }

        // For example, "abc1" has 4 characters, so it stops at the length check before DeviceUtils
        // is consulted.
        if (accountInput.getEditText().length() <= 0) {
            ToastUtils.showShortToast(getContext(), "账号不能为空");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号不能为空", 1);
            return false;
        } else if (accountInput.getEditText().length() < 5) {
            ToastUtils.showShortToast(getContext(), "账号长度不能小于5位");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号长度不能小于5位", 1);
            return false;
        } else if (DeviceUtils.isNumericOnly(accountInput.getText())) {
            ToastUtils.showShortToast(getContext(), "账号不能为纯数字");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号不能为纯数字", 1);
            return false;
        } else if (!DeviceUtils.isValidAccount(accountInput.getText())) {
            ToastUtils.showShortToast(getContext(), "账号只能是小写字母和数字组合，且字母开头");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "账号只能是小写字母和数字组合，且字母开头", 1);
            return false;
        }
        // Password rules: not empty, at least 6 characters, and no characters that
        // DeviceUtils.containsInvalidChars rejects.
        if (passwordInput.getEditText().length() <= 0) {
            ToastUtils.showShortToast(getContext(), "密码不能为空");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码不能为空", 1);
            return false;
        } else if (passwordInput.getEditText().length() < 6) {
            ToastUtils.showShortToast(getContext(), "密码长度不能小于6位");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码长度不能小于6位", 1);
            return false;
        } else if (DeviceUtils.containsInvalidChars(passwordInput.getText())) {
            ToastUtils.showShortToast(getContext(), "密码不能包含空格键、双引号、单引号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_PasswordFailed", "密码不合法", 0, "密码不能包含空格键、双引号、单引号", 1);
            return false;
        }

        return true;
    }

    /**
     * Static entry point that lets other classes in this package run the private validateInput on
     * a given view.
     */
    static boolean access$3600(RegisterView view) {
        return view.validateInput();
    }

    @Override
    public View createView(Context context, String... titles) {

        setBackVisible(true);
        setCloseVisible(true);

        // Both text fields start as TYPE_CLASS_TEXT. The password's visibility is then switched by
        // PasswordToggleListener when the toggle changes.
        accountInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 0.0F), InputType.TYPE_CLASS_TEXT);
        accountInput.addClearButton(context);
        accountInput.setHint("账号：5-20个字母数字组合");
        accountInput.setLowerCase(true);// 改成小写
        accountInput.setVerticalMargins(DisplayUtil.dpToPx(context, 20.0F), DisplayUtil.dpToPx(context, 6.0F));

        passwordInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 0.0F), InputType.TYPE_CLASS_TEXT);
        passwordInput.setHint("密码：6-20个字符组合");

        captchaInput = new CaptchaView(context);
        captchaInput.setInputHint("请输入验证码，点击有图刷新");
        captchaInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        registerButton = new XButton(context);
        registerButton.setText("注册并登录");

        agreementView = new AgreementView(context, 1);

        passwordInput.addToggleIcon(context, "yzsdk_icon/show", "yzsdk_icon/hide", new PasswordToggleListener(this));

        // 绑定editor的事件
        accountInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The account and password fields offer next and the captcha field offers done, so done
        // sits on the last input in the layout.
        accountInput.getEditText().setOnEditorActionListener(new AccountEditorActionListener(this));

        passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.getEditText().setOnEditorActionListener(new PasswordEditorActionListener(this, context));

        captchaInput.getInputEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        captchaInput.getInputEditText().setOnEditorActionListener(new CaptchaEditorActionListener(this));

        // The views stack top to bottom in the order added, which matches the order of the
        // keyboard actions above.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(accountInput);
        container.addView(passwordInput);
        container.addView(captchaInput);
        container.addView(registerButton);
        container.addView(agreementView);
        return container;
    }

    /**
     * 绑定切换的事件
     */
    public void setToggleListener(Activity activity, RegistAccountListener listener) {
        this.toggleListener = listener;
    }

    /**
     * 设置用户协议监听事件
     */
    public void setAgreementClickListener(View.OnClickListener listener) {
        // Needs createView to have created agreementView first.
        agreementView.setAgreementClickListener(listener);
    }

    /**
     * 设置注册事件
     */
    public void setRegisterListener(final RegistAccountListener listener) {
        // A null listener leaves the register button with no click handler.
        if (listener != null) {

            registerButton.setOnClickListener(new RegisterClickListener(this, listener));
        }
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        // This listener goes to the privacy click handler of agreementView.
        agreementView.setPrivacyClickListener(listener);
    }

    /**
     * 展示验证码
     */
    public void showCaptcha(String mobile) {
        // The first call shows the captcha for the mobile and tightens the spacing: account top 20
        // dp with no bottom, password top 2 dp, button top 2 dp. Later calls only refresh it.
        // isShown is also false while the view or a parent is hidden, so such calls take the first
        // branch again.
        if (!captchaInput.isShown()) {
            captchaInput.showCaptcha(mobile);
            accountInput.setVerticalMargins(DisplayUtil.dpToPx(getContext(), 20.0F), 0);
            passwordInput.setVerticalMargins(DisplayUtil.dpToPx(getContext(), 2.0F), 0);
            registerButton.setTopMargin(DisplayUtil.dpToPx(getContext(), 2.0F));
        } else {
            captchaInput.refreshCaptcha();
        }
    }

}
