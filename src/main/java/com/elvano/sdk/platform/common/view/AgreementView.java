/*
 * Builds a centered horizontal row of a checkbox, a lead-in text, the user agreement link, a
 * joining word and the privacy link, with 10 dp bottom padding. The checkbox starts checked, and
 * isAgreed reads its state. By default a tap on either link text toggles the checkbox through one
 * shared listener; setAgreementClickListener and setPrivacyClickListener replace that for their
 * link. setAgreementShown(false) hides the checkbox and agreement link and blanks the lead-in
 * text.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;

import java.io.IOException;

public class AgreementView extends LinearLayout {
    private int screenWidth;
    private TextView userAgreementText;
    private TextView privacyText;
    private TextView agreeText;
    CheckBox checkBox;
    private TextView andText;
    /**
     * Created in the field initializer, which runs before the constructor body, so it already
     * exists when initViews attaches it to the two link texts.
     */
    private OnClickListener clickListener = new AgreementClickListener(this);

    public AgreementView(Context context) {
        this(context, 0);
    }

    public AgreementView(Context context, int padding) {
        super(context);
        initViews(context);
        // The padding value only acts as a switch: any positive value gives full width and a
        // layout weight of 1.
        if (padding > 0) {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    private void initViews(Context context) {
        screenWidth = DisplayUtil.getScreenWidth(context);
        checkBox = createCheckBox(context);
        agreeText = createAgreeText(context);
        userAgreementText = createUserAgreementText(context);
        privacyText = createPrivacyText(context);
        andText = createAndText(context);

        // Children are added in reading order; a LinearLayout's default horizontal orientation
        // places them left to right.
        addView(checkBox);
        addView(agreeText);
        addView(userAgreementText);
        addView(andText);
        addView(privacyText);

        setPadding(0, 0, 0, DisplayUtil.dpToPx(context, 10));
        setGravity(Gravity.CENTER);
    }

    private TextView createAgreeText(Context context){
        TextView text = new TextView(context);
        text.setText("我已阅读并同意");
        text.setTextColor(0xffcdccce);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        return text;
    }
    private TextView createAndText(Context context){
        TextView text = new TextView(context);
        text.setText("和");
        text.setTextColor(0xffcdccce);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        return text;
    }
    private TextView createUserAgreementText(Context context) {
        TextView text = new TextView(context);
        text.setText("游族用户服务协议");
        text.setTextColor(0xfff5a623);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(clickListener);
        return text;
    }

    private TextView createPrivacyText(Context context) {
        TextView text = new TextView(context);
        text.setText("隐私协议");
        text.setTextColor(0xfff5a623);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(clickListener);
        return text;
    }

    private CheckBox createCheckBox(Context context) {
        CheckBox checkBox = new CheckBox(context);

        int size = DisplayUtil.dpToPx(context, 16);
        // If an asset cannot be read, the error is only printed and the checkbox keeps its
        // platform button.
        try {
            checkBox.setButtonDrawable(DrawableUtils.createCheckableDrawable(context, "yzsdk_icon/cbox_checked", "yzsdk_icon/cbox_unchecked", size, size));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The box is sized to the same 16 dp square as its drawable, with 10 dp of space before
        // the lead-in text.
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.rightMargin = DisplayUtil.dpToPx(context, 10);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setPadding(0, 0, 0, 0);
        checkBox.setChecked(true);
        return checkBox;
    }

    /**
     * Recolors only the user agreement link; the privacy link keeps its color.
     */
    public void setAgreementColor(int color) {
        userAgreementText.setTextColor(color);
    }

    public void setAgreementClickListener(OnClickListener clickListener) {
        userAgreementText.setOnClickListener(clickListener);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener){
        this.checkBox.setOnCheckedChangeListener(listener);
    }
    public void setAgreementText(String text) {
        userAgreementText.setText(text);
    }

    public void setAgreementShown(boolean shown) {
        // Only hiding is handled; passing true changes nothing, so parts already hidden stay
        // hidden.
        if (!shown) {
            checkBox.setVisibility(GONE);
            userAgreementText.setVisibility(GONE);
            agreeText.setText("");
        }
    }
    public boolean isAgreed(){
        return checkBox.isChecked();
    }

    public void setPrivacyClickListener(OnClickListener clickListener){
        privacyText.setOnClickListener(clickListener);
    }

    public void setAgreed(boolean checked){
        checkBox.setChecked(checked);
    }
}
