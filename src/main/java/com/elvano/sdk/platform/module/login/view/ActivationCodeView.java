/*
 * Builds the activation form in createView: a code field with a clear button, a CaptchaView and an
 * activate button wired to ActivationClickListener, stacked vertically. The click listener reads
 * accountInput, tipView and listener directly, so createView and setListener must have set them
 * before the button is used. toggleTip shows the captcha the first time and refreshes it
 * afterwards.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.CaptchaView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;

public class ActivationCodeView extends BaseView {
    InputFieldView2 accountInput;
    private XButton activateButton;
    CaptchaView tipView;
    ActivationCallback listener;

    public ActivationCodeView(Context paramContext) {
        super(paramContext);
    }

    private boolean isInputValid() {
        boolean bool = true;
        // An empty code shows a short toast and returns false, which stops the activation call.
        if (TextUtils.isEmpty(this.accountInput.getText())) {
            ToastUtils.showShortToast(getContext(), "激活码不能为空");
            bool = false;
        }
        return bool;
    }

    // Lets the click listener run the private input check.
    static boolean checkInput(ActivationCodeView view) {
        return view.isInputValid();
    }

    @Override
    public View createView(Context context, String... strList) {
        setBackVisible(true);
        this.accountInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 50.0F), 1);
        this.accountInput.addClearButton(context);
        this.accountInput.setHint("请输入激活码");
        this.tipView = new CaptchaView(context);
        this.tipView.setInputType(2);
        this.activateButton = new XButton(context);
        this.activateButton.setText("激活");
        this.activateButton.setOnClickListener(new ActivationClickListener(this));
        LinearLayout localLinearLayout = new LinearLayout(context);
        localLinearLayout.setOrientation(LinearLayout.VERTICAL);
        localLinearLayout.addView(this.accountInput);
        localLinearLayout.addView(this.tipView);
        localLinearLayout.addView(this.activateButton);
        return localLinearLayout;
    }

    public void setListener(ActivationCallback listener) {
        this.listener = listener;
    }

    public void toggleTip(String s) {
        // isShown is true only when the captcha view and all its ancestors are visible, so a
        // hidden parent also leads to showCaptcha with the given string.
        if (!this.tipView.isShown()) {
            this.tipView.showCaptcha(s);
        } else {
            tipView.refreshCaptcha();
        }
    }
}
