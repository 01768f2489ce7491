/*
 * Phone-number form. createView builds a +86 phone input above a next button. bindEditorAction and
 * setNextListener attach MobileEditorActionListener and MobileClickListener, and both validate
 * with checkPhone before calling a SubmitListener. createView has to run before the other methods,
 * because they use the views it creates.
 */
package com.elvano.sdk.platform.module.regist.form;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

/**
 * 注册/登录 通用手机号码 界面视图
 */
public class MobileLoginView extends BaseView {

    public MobileLoginView(Context context) {
        super(context, 3, "取消手机账号登录", "closelogin");
    }

    /**
     * 检测手机号
     * 
     * @return true 验证无误
     */
    final boolean checkPhone(String mobile) {
        // The checks run in order and stop at the first failure, and each failure shows a toast
        // and reports a YZSDK_AccountFailed event. For example, "12345" passes the empty check but
        // fails the length check, so isValidPhone is never called.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast(getContext(), "请输入手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入手机号", 1);
            return false;
        }
        // Six characters is the minimum here. Any further acceptance is left to
        // DeviceUtils.isValidPhone.
        if (mobile.length() < 6) {
            ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入正确的手机号", 1);
            return false;
        }
        if (!DeviceUtils.isValidPhone(mobile)) {
            ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入正确的手机号", 1);
            return false;
        }
        return true;
    }

    /**
     * Package-visible so the listeners in this package can read the typed number. It is null until
     * createView runs.
     */
    InputFieldView2 phoneInput;
    private XButton nextButton;

    @Override
    public View createView(Context context, String... titles) {
        setBackVisible(true);

        phoneInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 40.0F), 0);

        phoneInput.setLabel("+86  ");
        phoneInput.setHint("请输入手机号");
        phoneInput.addLabel(context, "+86");
        phoneInput.setPhoneFormat(true);
        phoneInput.addClearButton(context);

        nextButton = new XButton(context);
        nextButton.setText("下一步");

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(phoneInput);
        container.addView(nextButton);
        return container;
    }

    /**
     * 绑定手机号视图组件的事件
     */
    public void bindEditorAction(Activity activity, final SubmitListener listener) {
        // Does nothing if called before createView has created phoneInput.
        if (phoneInput != null) {
            // DONE makes the keyboard offer a done action, which then reaches
            // MobileEditorActionListener.
            phoneInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            phoneInput.getEditText().setOnEditorActionListener(new MobileEditorActionListener(this, listener));
        }
    }

    /**
     * 绑定下一步按钮事件
     */
    public void setNextListener(final SubmitListener listener) {
        // A null listener leaves the button without a click handler. nextButton must already
        // exist, so call this only after createView.
        if (listener != null) {
            nextButton.setOnClickListener(new MobileClickListener(this, listener));
        }
    }

    public void setPhone(String phone) {
        // Must be called after createView, which creates phoneInput.
        phoneInput.setText(phone);
    }
}
