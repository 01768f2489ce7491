/*
 * Wraps one Button in a LinearLayout and sizes everything from the screen width, which is stored
 * in screenHeight. The constructor passes -1, so the top margin falls back to width*20/600. On a
 * 1080 px screen the row is 1080*94/600 = 169 px high with a 36 px top margin. The button gets 63
 * px text and 36 px vertical padding. setText and setClickListener act on that inner button.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class BottomButton extends LinearLayout {
    public BottomButton parent;
    private Button button;
    private int screenHeight;

    public BottomButton(Context context) {
        super(context);
        setupLayout(context, -1);
    }

    private Button createButton(Context context, Drawable drawable, int i) {
        Button button = new Button(context);
        button.setTextColor(-1);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is raw pixels: width*35/600.
        button.setTextSize(0, (float) ((this.screenHeight * 35) / 600));
        button.setBackgroundDrawable(drawable);
        button.setGravity(17);
        i = (this.screenHeight * 20) / 600;
        button.setPadding(0, i, 0, i);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        return button;
    }

    private void setupLayout(Context context, int i) {
        this.screenHeight = DisplayUtil.getScreenWidth(context);
        if (i < 0) {
            i = (this.screenHeight * 20) / 600;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (this.screenHeight * 94) / 600);
        layoutParams.topMargin = i;
        setLayoutParams(layoutParams);
        this.button = createButton(context, DrawableUtils.createStateDrawable(new RoundDrawable(context, -17359),new RoundDrawable(context, -22741)), i);
        addView(this.button);
    }

    public void setClickListener(OnClickListener onClickListener) {
        this.button.setOnClickListener(onClickListener);
    }

    public void setText(String str) {
        this.button.setText(str);
    }
}
