/*
 * Shows a white rounded box with a message line above a row of two equal buttons, cancel and
 * upgrade, telling the user a phone number is already registered. All dimensions come from the
 * screen width scaled against a 625-pixel base, computed once in init before any child is built.
 * Callers attach a listener to each button and fill the message through setMessage with the
 * account string.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class UpgradeChoiceView extends LinearLayout {
    private Button upgradeButton;
    private Button cancelButton;
    private TextView messageView;
    private int scale;

    public UpgradeChoiceView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // scale must be set before buildLayout runs, since every size below reads it.
        scale = DisplayUtil.getScreenWidth(context);
        addView(buildLayout(context));
        setGravity(Gravity.CENTER);
    }

    private Button createButton(Context context, String text, Drawable background) {
        Button button = new Button(context);
        button.setTextColor(Color.BLUE);
        button.setText(text);
        // On a 1080-pixel-wide screen this gives 32 * 1080 / 625 = 55 px text and 20 * 1080 / 625
        // = 34 px vertical padding, with integer division dropping the fractions.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * scale / 625);
        button.setBackgroundDrawable(background);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 20 * scale / 625, 0, 20 * scale / 625);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        return button;
    }

    private LinearLayout buildLayout(Context context) {
        // This sets the orientation of the outer view itself, not of the layout being built; the
        // box becomes the single child it holds.
        setOrientation(VERTICAL);
        messageView = createMessageView(context);
        // Each button gets a state drawable built from a white and a gray rounded shape, and the
        // boolean passed to RoundDrawable differs between cancel and upgrade.
        Drawable cancelDrawable =
                DrawableUtils.createStateDrawable(new RoundDrawable(context, Color.WHITE, true),
                        new RoundDrawable(context, Color.GRAY, true));
        Drawable upgradeDrawable =
                DrawableUtils.createStateDrawable(new RoundDrawable(context, Color.WHITE, false),
                        new RoundDrawable(context, Color.GRAY, false));
        cancelButton = createButton(context, "取消升级", cancelDrawable);
        upgradeButton = createButton(context, "升级为星河账号", upgradeDrawable);
        upgradeButton.getPaint().setFakeBoldText(true);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(upgradeButton);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(VERTICAL);
        mainLayout.setBackgroundDrawable(new RoundDrawable(context, Color.WHITE));
        // The box is 510/625 of the screen width, for example 881 px on a 1080-pixel screen, and
        // as tall as its content.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(510 * scale / 625, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.addView(messageView);
        mainLayout.addView(buttonLayout);
        return mainLayout;
    }

    private TextView createMessageView(Context context) {
        TextView textview = new TextView(context);
        textview.setTextColor(Color.rgb(89, 86, 86));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * scale / 625);
        // The padding unit is 10/625 of the screen width and is tripled on each side, for example
        // 17 * 3 = 51 px on a 1080-pixel screen.
        int padding = 10 * scale / 625;
        textview.setPadding(3 * padding, 3 * padding, 3 * padding, 3 * padding);
        return textview;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setMessage(String account) {
        String message = String.format("手机号%1$s已被注册\n您可以选择升级为星河账号", account);
        SpannableString sp = new SpannableString(message);
        // The colored span starts at index 3, just after the three-character prefix, and ends
        // before index 14, so for an 11-digit account it covers exactly the number.
        sp.setSpan(new ForegroundColorSpan(Color.rgb(237, 97, 15)), 3, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageView.setText(sp);
    }

    public void setUpgradeListener(View.OnClickListener listener) {
        upgradeButton.setOnClickListener(listener);
    }

}
