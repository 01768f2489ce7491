/*
 * Builds an account-security panel: a text block stating the security level and the bound phone,
 * above a row of two outlined buttons for changing the password and changing the bound phone.
 * createView has to run before the setters. It records the screen width used for the button
 * borders. It also fills the title and button fields that setPhoneText and the listener setters
 * dereference. Until setPhoneText runs, the title shows its template with the placeholder
 * unreplaced.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.view.BaseView;

public class AccountSecurityView extends BaseView {
    private LinearLayout buttonRow;
    private TextView changeBindButton;
    private TextView changePasswordButton;
    /**
     * Screen width in px, set in createView before createButtonRow reads it to size the border
     * widths.
     */
    private int screenWidth;
    private TextView titleView;

    public AccountSecurityView(Context context) {
        super(context);
    }

    private TextView createTitleView(Context context) {
        TextView textView = new TextView(context);
        SpannableString spannableString = new SpannableString("账号安全级别：高\n\n您的账号已绑定手机号：%1$s\n您可以通过该号码登录或修改密码.");
        // The span covers characters 0 to 7, the eight-character security-level heading; 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(-14367346), 0, 8, 17);
        textView.setText(spannableString);
        textView.setTextColor(-6579301);
        textView.setTextSize(2, 12.0f);
        textView.setGravity(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = scaleSize(44);
        layoutParams.rightMargin = scaleSize(44);
        layoutParams.topMargin = scaleSize(44);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private TextView createActionView(Context context, Drawable drawable, int i) {
        TextView textView = new TextView(context);
        textView.setTextColor(-3289906);
        textView.setTextSize(2, 12.0f);
        textView.setBackgroundDrawable(drawable);
        textView.setGravity(17);
        // Width 0 with weight 1 makes the two buttons split the row's remaining width equally; i
        // becomes the left margin, the gap before the button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        layoutParams.leftMargin = i;
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private LinearLayout createButtonRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(context, 70.0f));
        layoutParams.leftMargin = DisplayUtil.dpToPx(context, 16.0f);
        layoutParams.rightMargin = DisplayUtil.dpToPx(context, 16.0f);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(DisplayUtil.dpToPx(context, 30.0f), DisplayUtil.dpToPx(context, 30.0f), DisplayUtil.dpToPx(context, 30.0f), 0);
        // Border width is screenWidth*2/625 in integer px: a 1080 px wide screen gives 2160/625 =
        // 3. The two RoundDrawables differ only in border color and go to
        // DrawableUtils.createStateDrawable to be chosen by view state.
        this.changePasswordButton = createActionView(context, DrawableUtils.createStateDrawable(new RoundDrawable(context, -1, DisplayUtil.dpToPx(context, 5.0f), (this.screenWidth * 2) / 625, -3289906), new RoundDrawable(context, -1, DisplayUtil.dpToPx(context, 5.0f), (this.screenWidth * 2) / 625, -678365)), 0);
        this.changePasswordButton.setText("修改密码");
        // Same drawables as the password button, with an 84dp left margin separating the two.
        this.changeBindButton = createActionView(context, DrawableUtils.createStateDrawable(new RoundDrawable(context, -1, DisplayUtil.dpToPx(context, 5.0f), (this.screenWidth * 2) / 625, -3289906), new RoundDrawable(context, -1, DisplayUtil.dpToPx(context, 5.0f), (this.screenWidth * 2) / 625, -678365)), DisplayUtil.dpToPx(context, 84.0f));
        this.changeBindButton.setText("更换绑定手机");
        linearLayout.addView(this.changePasswordButton);
        linearLayout.addView(this.changeBindButton);
        return linearLayout;
    }

    @Override
    public View createView(Context context, String... strArr) {
        this.screenWidth = DisplayUtil.getScreenWidth(context);
        this.titleView = createTitleView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(this.titleView);
        this.buttonRow = createButtonRow(context);
        linearLayout.addView(this.buttonRow);
        return linearLayout;
    }

    public void setChangePasswordListener(View.OnClickListener onClickListener) {
        this.changePasswordButton.setOnClickListener(onClickListener);
    }

    public void setChangeBindListener(View.OnClickListener onClickListener) {
        this.changeBindButton.setOnClickListener(onClickListener);
    }

    public void setPhoneText(String str) {
        // Rebuilds the whole text from the template with the phone filled in. The heading before
        // the number is unchanged, so the same 0 to 8 span still colors it.
        SpannableString spannableString = new SpannableString(String.format("账号安全级别：高\n\n您的账号已绑定手机号：%1$s\n您可以通过该号码登录或修改密码.", new Object[]{str}));
        spannableString.setSpan(new ForegroundColorSpan(-14367346), 0, 8, 17);
        this.titleView.setText(spannableString);
    }
}
