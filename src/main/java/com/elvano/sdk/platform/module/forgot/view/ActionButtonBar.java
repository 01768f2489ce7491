/*
 * Builds a full-width bar that holds one button, with every size scaled from the screen width
 * treated as 600 units. The constructor reads that width before setupLayout because every size is
 * derived from it. The button exists from construction, so the setters work at any time
 * afterwards.
 */
package com.elvano.sdk.platform.module.forgot.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
 * 操作按钮控件
 *
 */
public class ActionButtonBar extends LinearLayout {

    private Button button;

    public ActionButtonBar(Context context) {
        super(context);
        this.imageWidth = DisplayUtil.getScreenWidth(context);
        this.setupLayout(context, -1);
    }

    private Button createButton(Context context, Drawable mobileNormalDrawable, int left) {
        Button mobileButton = new Button(context);
        mobileButton.setTextColor(-1);
        // Unit 0 is pixels, so on a screen 1080 px wide the text is 1080*35/600 = 63 px.
        mobileButton.setTextSize(0, this.imageWidth * 35 / 600);
        mobileButton.setBackgroundDrawable(
                DrawableUtils.createStateDrawable(new RoundDrawable(context, -33518), new RoundDrawable(context, -38897)));
        mobileButton.setGravity(17);
        int temp = this.imageWidth * 20 / 600;
        mobileButton.setPadding(0, temp, 0, temp);
        // A width of zero with weight 1 lets the button take the whole horizontal row.
        mobileButton.setLayoutParams(new LayoutParams(0, -1, 1.0F));
        return mobileButton;
    }

    private void setupLayout(Context context, int topMargin) {
        // A negative margin selects the default of 20/600 of the screen width, for example 36 px
        // at 1080 px wide; the constructor always passes -1.
        if (topMargin < 0) {
            topMargin = this.imageWidth * 20 / 600;
        }

        // The height is 94/600 of the screen width, which is 169 px at 1080 px wide after integer
        // division.
        LayoutParams params = new LayoutParams(-1, this.imageWidth * 94 / 600);
        params.topMargin = topMargin;
        this.setLayoutParams(params);
        Drawable mobileDrawable = DrawableUtils.createStateDrawable(new RoundDrawable(context, -17359), new RoundDrawable(context, -22741));
        this.button = this.createButton(context, mobileDrawable, topMargin);
        this.addView(this.button);
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        this.button.setOnClickListener(onClickListener);
    }

    public void setButtonText(String text) {
        this.button.setText(text);
    }

    private int imageWidth;
    public ActionButtonBar selfRef;

}
