/*
 * Builds a vertical phone-entry form: a caption, a "+86" input field with a clear button, a next
 * button and a tappable hint line. createView creates every child, so the setters and listener
 * hooks below need it to have run first. The keyboard action and the next button both submit
 * through validatePhone. For an empty or rejected number it shows a toast and reports a failure
 * event, and only a valid number reaches the PhoneSubmitListener.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;
import com.elvano.sdk.platform.module.upgrade.UpgradeManager;

public class PhoneInputView extends BaseView {
    private TextView titleView;
    /**
     * Package-visible so PhoneEditorActionListener can read the typed text.
     */
    InputFieldView2 phoneInput;
    private XButton nextButton;
    private TextView hintView;

    public PhoneInputView(Context context) {
        super(context);
        if (UpgradeManager.sourceType != 3) {
            showMessage(9, "关闭账号升级", "closeup");
        }
    }

    private TextView createTitleView(Context context) {
        TextView textview = new TextView(context);
        textview.setTextColor(0xFF9b9b9b);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textview.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 with wrap-content height in the vertical parent; the side margins of 44 pass
        // through the base class's scaleSize rather than being used as raw pixels.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = scaleSize(44);
        layoutParams.rightMargin = scaleSize(44);
        textview.setLayoutParams(layoutParams);
        return textview;
    }

    private TextView createHintView(Context context) {
        TextView textview = new TextView(context);
        textview.setText("");
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textview.setTextColor(0xff9b9b9b);
        textview.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // The top margin is 16 dp converted to pixels, so the gap keeps the same physical size
        // across screen densities.
        layoutParams.topMargin = DisplayUtil.dpToPx(context, 16f);
        textview.setLayoutParams(layoutParams);
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
        return textview;
    }

    /**
     * Returns true only for a non-empty string that DeviceUtils.isValidPhone accepts. An empty or
     * null string fails the first check before isValidPhone is called. Each failure shows its own
     * toast and reports the same event name with a matching message.
     */
    final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(getContext(), "请输入手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入手机号",
                    2);
        } else if (!DeviceUtils.isValidPhone(phone)) {
            ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入正确的手机号",
                    2);
        } else
            return true;
        return false;
    }

    @Override
    public View createView(Context context, String... values) {
        titleView = createTitleView(context);
        // 手机号码
        phoneInput = new InputFieldView2(context, 0, 0);
        phoneInput.addLabel(context, "+86");
        phoneInput.setHint("请输入手机号");
        phoneInput.setPhoneFormat(true);
        phoneInput.addClearButton(context);
        // Input type 3 is Android's phone input class, so the keyboard opens as a phone keypad.
        phoneInput.setInputType(3);
        nextButton = new XButton(context);
        nextButton.setText("下一步");
        hintView = createHintView(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(phoneInput);
        layout.addView(nextButton);
        layout.addView(hintView);
        return layout;
    }

    public void setImeListener(Activity activity, final PhoneSubmitListener confirm) {
        // Done makes the keyboard show a done key; that press, like any other editor action on
        // this field, runs PhoneEditorActionListener.
        phoneInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneInput.getEditText().setOnEditorActionListener(
                new PhoneEditorActionListener(this, confirm));
    }

    public void setHintClickListener(View.OnClickListener l) {
        hintView.setOnClickListener(l);
    }

    /**
     * A null listener leaves any earlier click listener in place instead of clearing it.
     */
    public void setNextListener(PhoneSubmitListener confirm) {
        if (confirm != null) {
            nextButton.setOnClickListener(new SubmitClickListener(this, confirm));
        }
    }

    public void setPhone(String value) {
        phoneInput.setText(value);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Hiding only empties the text; the view keeps its place in the layout and its click listener.
     */
    public void setUpgradeHint(boolean show) {
        if (!show) {
            hintView.setText("");
        } else
            hintView.setText("升级为星河账号");
    }

}
