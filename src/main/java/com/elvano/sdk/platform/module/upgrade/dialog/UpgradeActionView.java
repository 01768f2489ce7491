/*
 * A full-width row holding one rounded button, with sizes that scale with screen width against a
 * 600-pixel base. Callers set its text and click listener after construction.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class UpgradeActionView extends LinearLayout {
    private Button actionButton;
    public UpgradeActionView nextView;
    private int scale;

    public UpgradeActionView(Context context) {
        super(context);
        // Passing -1 asks init to compute the default top margin instead of using a fixed one.
        init(context, -1);
    }

    private void init(Context context, int topMargin) {
        scale = DisplayUtil.getScreenWidth(context);
        // Any negative value selects the scaled default. On a 1080-pixel-wide screen that is 20 *
        // 1080 / 600 = 36 px, and the row height below is 94 * 1080 / 600 = 169 px after integer
        // division.
        int margin = topMargin < 0 ? 20 * scale / 600 : topMargin;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 94 * scale / 600);
        params.topMargin = margin;
        setLayoutParams(params);
        Drawable d1 = new RoundDrawable(context, 0xFFFFBC31);
        Drawable d2 = new RoundDrawable(context, 0xFFFFA72B);
        actionButton = createButton(context, DrawableUtils.createStateDrawable(d1, d2), margin);
        addView(actionButton);
    }

    private Button createButton(Context context, Drawable background, int topMargin) {
        Button button = new Button(context);
        button.setTextColor(Color.WHITE);
        // Text size is a fixed 35 raw pixels, unlike the other dimensions here, which scale with
        // the screen.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35f);
        button.setBackgroundDrawable(background);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 20 * scale / 600, 0, 20 * scale / 600);
        // Zero width with weight 1 lets the button fill the row's width.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        return button;
    }

    public void setActionListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }
}
