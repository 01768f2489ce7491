/*
 * Shows the account-entry step of password retrieval: a hint line, an input with a clear button
 * and a next button, stacked vertically. createView must run first, because it creates the input
 * and the button that the bind and set methods use. Both bindings pass the raw text to a
 * StringCallback through small listener classes. Those listeners read inputView directly, which is
 * why it has package access.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;
import com.elvano.sdk.platform.module.forgot.ForgotManager;

/**
 * 找回密码 - 填写账号
 *
 */
public class MobileRetrieveView extends BaseView {

    InputFieldView2 inputView;
    private XButton nextButton;

    public MobileRetrieveView(Context context) {
        super(context, 3, "返回上一级", "reretritmobile", 6, "关闭页面",
              "closeretri");
    }

    @Override
    public View createView(Context context, String... args) {
        // The back control is shown only when ForgotManager already holds a session token; a null
        // or empty token hides it.
        if (TextUtils.isEmpty(ForgotManager.getInstance().getSessionToken())) {
            setBackVisible(false);
        } else {
            setBackVisible(true);
        }

        TextView textView = createHintView(context);
        this.inputView = new InputFieldView2(context, DisplayUtil.dpToPx(context, 10.0F), 9);
        this.inputView.addClearButton(context);
        this.inputView.setHint("请输入星河账号");
        this.inputView.setLowerCase(true);
        this.nextButton = new XButton(context);
        this.nextButton.setText("下一步");
        this.nextButton.setTopMargin(0);
        LinearLayout linearLayout = new LinearLayout(context);
        // Orientation 1 is vertical, so the order of the addView calls is the top-to-bottom order
        // on screen.
        linearLayout.setOrientation(1);
        linearLayout.addView(textView);
        linearLayout.addView(this.inputView);
        linearLayout.addView(this.nextButton);
        return linearLayout;
    }

    /**
     * Does nothing if createView has not yet created the input. IME option 6 is
     * IME_ACTION_DONE.
     */
    public void bindEditorAction(StringCallback stringCallback) {
        if (this.inputView != null) {
            this.inputView.getEditText().setImeOptions(6);
            this.inputView.getEditText().setOnEditorActionListener(new MobileEditorActionListener(this, stringCallback));
        }

    }

    /**
     * Unlike bindEditorAction, this has no null check, so it must be called after
     * createView.
     */
    public void bindNextClick(StringCallback stringCallback) {
        this.nextButton.setOnClickListener(new MobileNextClickListener(this, stringCallback));
    }

    private TextView createHintView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("如果已经绑定手机号，可以通过短信验证找回密码");
        textView.setTextColor(-6579301);
        // Unit 2 is scaled pixels, so this hint follows the user's font-size setting.
        textView.setTextSize(2, 12.0F);
        textView.setPadding(scaleSize(44), scaleSize(20), scaleSize(44), 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return textView;
    }

    /**
     * Requires createView to have run.
     */
    public void setInputText(String text) {
        this.inputView.setText(text);
    }

}
