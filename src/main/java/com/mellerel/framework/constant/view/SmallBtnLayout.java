/*
 * Builds a horizontal bar of two equal-width buttons on a fixed background, with setters for their
 * text, click listeners, visibility and selected state. createButton gives each button the shared
 * text style, a 28dp height, weight 1 and its own background. init creates and adds the left
 * button before the right one, so the left button always sits first.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.RoundCorner;

/**
 * ================================================
 * =========== 小按钮组合
 * ================================================
 */
public class SmallBtnLayout extends LinearLayout {

    private Button mLeftButton;
    private Button mRightButton;
    public SmallBtnLayout(Context context) {
        super(context);

        init(context);
    }
    /**
     * margin becomes the left margin only when it is positive. The left button passes 0 and the
     * right button passes 30dp, which sets the gap between them.
     */
    private Button createButton(Context context, Drawable drawable, int margin){
        Button button = new Button(context);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(14);
        button.setMaxHeight(LayoutUtils.dip2px(context, 32));
        button.setMaxLines(2);
        button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        button.setBackgroundDrawable(drawable);
        // This comes after setBackgroundDrawable because setting a background can replace the
        // padding with the drawable's own padding, which would inset the text.
        button.setPadding(0, 0, 0, 0);
        button.getPaint().setFakeBoldText(true);

        // Width 0 with weight 1 makes both buttons split the row's free width equally once margins
        // are taken out.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                LayoutUtils.dip2px(context, 28),
                1);
        if(margin > 0) {
            layoutParams.leftMargin = margin;
        }
        layoutParams.topMargin = LayoutUtils.dip2px(context, 2);

        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(layoutParams);
        return button;
    }
    private void init(Context context){
        // The left background switches between two RoundCorner colours by selected state, which
        // setClickable drives.
        mLeftButton = createButton(
                context,
                DrawableUtils.createSelectedStateDrawable(
                        new RoundCorner(context, 0xFFF9A11B),
                        new RoundCorner(context, 0xFFFF680F))
                ,
                0
        );
        mRightButton = createButton(
                context,
                DrawableUtils.createStateDrawable(
                        new RoundCorner(context, 0xFF79BD9A),
                        new RoundCorner(context, 0xFF79BD9A),
                        null,
                        new RoundCorner(context, 0xFF79BD9A)),
                LayoutUtils.dip2px(context, 30)
        );

        this.addView(mLeftButton);
        this.addView(mRightButton);
        this.setBackgroundColor(0xFFF5F5F5);
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Only sets each button's selected state, which picks the state drawn by its background; it
     * does not change whether clicks reach the listeners.
     */
    public void setClickable(boolean lclickableEnabled, boolean rclickableEnabled){
        mLeftButton.setSelected(lclickableEnabled);
        mRightButton.setSelected(rclickableEnabled);
    }

    public void setLeftButtonListener(View.OnClickListener listener){
        mLeftButton.setOnClickListener(listener);
    }
    public void setLeftText(String text){
        mLeftButton.setText(text);
    }
    public void setRightButtonListener(View.OnClickListener listener){
        mRightButton.setOnClickListener(listener);
    }
    public void setRightText(String text){
        mRightButton.setText(text);
    }
    /**
     * GONE removes a button from the weight split, so the other button, with weight 1, takes the
     * full width less its own margin. Hiding the left button still leaves the right button's 30dp
     * left margin.
     */
    public void setVisible(boolean lvisible, boolean rvisible){
        mLeftButton.setVisibility(lvisible ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(rvisible ? View.VISIBLE : View.GONE);
    }
}
