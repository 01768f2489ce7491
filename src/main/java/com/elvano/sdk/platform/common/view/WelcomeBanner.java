/*
 * Builds a rounded white banner with a user icon on the left and a single-line greeting to its
 * right, all sized as fractions of the screen width over 625. The constructor stores screenWidth
 * before calling the helpers that read it. It then adds the icon, whose ICON_ID the text uses for
 * its RIGHT_OF rule. updateContent later swaps the icon and text in place.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

import java.io.IOException;

/**
 * 欢迎横幅（左边图标，右边文字）
 */
public class WelcomeBanner extends RelativeLayout {

    /**
     * Id given to the icon so the greeting can be placed to its right.
     */
    private static final int ICON_ID = 2;
    private int screenWidth = 0;
    private ImageView iconView = null;
    private TextView welcomeText = null;

    private ImageView createIcon(Context context, String iconPath) {
        ImageView imageView = new ImageView(context);
        try {
            // On a 1250 px screen the icon is 100 x 100 px, with 20 px of space to its right.
            int iconWidth = screenWidth * 50 / 625;
            imageView.setImageDrawable(DrawableUtils.loadScaledDrawable(
                    context, iconPath, iconWidth, iconWidth));
        } catch (IOException e) {
            // If loading fails, the trace is printed and the ImageView stays without an image; the
            // banner is still built.
            e.printStackTrace();
        }
        imageView.setId(ICON_ID);
        imageView.setPadding(0, 0, screenWidth * 10 / 625, 0);
        return imageView;
    }

    private void initLayout(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        int hPadding = screenWidth * 40 / 625;
        int vPadding = screenWidth * 20 / 625;
        setPadding(hPadding, vPadding, hPadding, vPadding);
        setBackgroundDrawable(new RoundDrawable(context, 0xFFFFFFFF));
    }

    // 缩小字号直到文字宽度小于给定宽度
    private void fitTextSize(TextView view, int fieldWidth) {
        Paint paint = new TextPaint();
        String text = (String) view.getText();
        float textSize = view.getTextSize();
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        // Shrinks the size one pixel at a time, measuring again at each step, until the text is
        // narrower than the field. Text that is already narrower, including empty text, keeps its
        // size.
        while (textWidth >= fieldWidth) {
            textSize--;
            paint.setTextSize(textSize);
            textWidth = paint.measureText(text);
        }
        // Applied in pixels, the unit that getTextSize returns, so the measured size carries over
        // unchanged.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public WelcomeBanner(Context context, String userId, int loginMethod) {
        super(context);
        screenWidth = DisplayUtil.getScreenWidth(context);
        initLayout(context);
        iconView = createIcon(context,
                DeviceUtils.getIconPath(userId, loginMethod));
        welcomeText = createWelcomeText(context, userId, loginMethod);
        addView(iconView);
        addView(welcomeText);
    }

    private TextView createWelcomeText(Context context, String userId,
            int loginMethod) {
        TextView textView = new TextView(context);
        // 530/625 of the screen wide and 60/625 tall, which is 1060 x 120 px on a 1250 px screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth * 530 / 625, screenWidth * 60 / 625);
        params.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 32
                / 625);
        textView.setTextColor(0xFF595656);
        // For loginMethod 11, every 'qquser' in the id is removed, otherwise every 'wxuser'; for
        // example, 'qquser123' becomes '123'.
        if (loginMethod == 11) {
            if (userId.contains("qquser")) {
                userId = userId.replace("qquser", "");
            } else {
                userId = userId.replace("wxuser", "");
            }

        }
        StringBuilder tip = new StringBuilder();
        // A non-empty id is followed by a comma before the greeting, as in '123,欢迎进入游戏!'; an empty
        // id leaves only the greeting.
        if (!TextUtils.isEmpty(userId)) {
            tip.append(userId + ",");
        } else {
            tip.append(userId);
        }
        tip.append("欢迎进入游戏!");
        textView.setText(tip.toString());
        textView.setSingleLine();
        fitTextSize(textView, screenWidth * 530 / 625);
        return textView;
    }

    public void updateContent(Context context, String userId, int loginMethod) {
        try {
            if (iconView != null) {
                int iconWidth = screenWidth * 50 / 625;
                iconView.setImageDrawable(DrawableUtils.loadScaledDrawable(
                        context, DeviceUtils.getIconPath(userId, loginMethod),
                        iconWidth, iconWidth));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (welcomeText != null) {
            // This text is the id directly followed by the greeting, without the prefix removal,
            // comma or size fitting that createWelcomeText applies.
            welcomeText.setText(userId + "欢迎进入游戏!");
        }
    }

}
