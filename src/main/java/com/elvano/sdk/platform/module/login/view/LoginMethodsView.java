/*
 * Horizontal row of four equal-width login-choice buttons, each showing a text label with an asset
 * icon above it. The constructor creates and adds the buttons in a fixed left-to-right order. The
 * getters expose each button so callers can attach click handlers.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

import java.io.IOException;

/**
 * 登陆方式视图，包含快速进入，游族账号登陆，微信登陆，QQ登陆
 */
public class LoginMethodsView extends LinearLayout {
    private View qqButton;
    private View wechatButton;
    private View guestButton;
    private View youziButton;

    public LoginMethodsView(Context context) {
        super(context);
        setupButtons(context);
    }

    private View createLoginButton(Context context, String text, String icon) {
        Button button = new Button(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        button.setTextColor(0xff4a4a4a);

        // Icons are scaled to 30x30dp. If loading throws IOException, the stack trace is printed
        // and the button keeps its text without an icon.
        try {
            Drawable mobileImg = DrawableUtils.loadScaledDrawable(
                    context, icon, DisplayUtil.dpToPx(context, 30), DisplayUtil.dpToPx(context, 30));
            button.setCompoundDrawablesWithIntrinsicBounds(null, mobileImg, null, null);
            button.setCompoundDrawablePadding(DisplayUtil.dpToPx(context, 3));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 0xffffff has a zero alpha byte, so this background is fully transparent, not white.
        button.setBackgroundColor(0xffffff);

        // Width 0 with weight 1 makes the four buttons split the row width evenly, whatever their
        // text length.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(params);

        return button;
    }

    private void setupButtons(Context context) {
        // The order of creation and addView here is the on-screen order from left to right.
        guestButton = createLoginButton(context, "快速体验", "yzsdk_icon/guest");
        youziButton = createLoginButton(context, "游族账号", "yzsdk_icon/yz");
        wechatButton = createLoginButton(context, "微信登录", "yzsdk_icon/wechat");
        qqButton = createLoginButton(context, "QQ登录", "yzsdk_icon/qq");
        addView(guestButton);
        addView( youziButton);
        addView(wechatButton);
        addView(qqButton);
    }

    public View getGuestButton() {
        return guestButton;
    }

    public View getYouziButton() {
        return youziButton;
    }

    public View getWechatButton() {
        return wechatButton;
    }

    public View getQqButton() {
        return qqButton;
    }
}
