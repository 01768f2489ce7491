/*
 * Lays out two SelectableButton instances side by side on a light grey horizontal bar. Each takes
 * half of the width left after the right button's 30 dp left margin. Their state is driven through
 * setButtonsSelected, and SelectableButton turns each value into clickability plus an inverted
 * drawn selected state.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
 * 双按钮栏（左右两个按钮）
 */
public class DualButtonBar extends LinearLayout {

    private Button createButton(Context context, Drawable background,
            int leftMargin) {
        // A SelectableButton, so calling setSelected on it controls clickability and shows the
        // opposite selected state.
        Button btn = new SelectableButton(context);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(14);
        // Labels may take two lines and end in an ellipsis when longer; the slot itself is fixed
        // at 28 dp tall by the params below.
        btn.setMaxHeight(DisplayUtil.dpToPx(context, 32));
        btn.setMaxLines(2);
        btn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        btn.setBackgroundDrawable(background);
        btn.setPadding(0, 0, 0, 0);
        btn.getPaint().setFakeBoldText(true);
        LayoutParams params = new LayoutParams(0, DisplayUtil.dpToPx(context,
                28), 1);
        // A zero or negative margin keeps the params default of 0; the left button passes 0 and
        // the right one 30 dp.
        if (leftMargin > 0) {
            params.leftMargin = leftMargin;
        }
        params.topMargin = DisplayUtil.dpToPx(context, 2);
        btn.setGravity(Gravity.CENTER);
        btn.setLayoutParams(params);
        return btn;
    }

    private Button rightButton;
    private Button leftButton;

    public DualButtonBar(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        leftButton = createButton(
                context,
                DrawableUtils.createStateDrawable(
                        new RoundDrawable(context, 0xFFF9A11B),
                        new RoundDrawable(context, 0xFFFF680F)), 0);
        rightButton = createButton(
                context,
                DrawableUtils.createStateDrawable(
                        new RoundDrawable(context, 0xFF79BD9A),
                        new RoundDrawable(context, 0xFF79BD9A), null,
                        new RoundDrawable(context, 0xFF79BD9A)),
                DisplayUtil.dpToPx(context, 30));
        addView(leftButton);
        addView(rightButton);
        setBackgroundColor(0xFFF5F5F5);
        setOrientation(HORIZONTAL);
    }

    public void setLeftClickListener(View.OnClickListener l) {
        leftButton.setOnClickListener(l);
    }

    public void setLeftText(String label) {
        leftButton.setText(label);
    }

    public void setButtonsVisible(boolean lVisible, boolean rVisible) {
        leftButton.setVisibility(lVisible ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(rVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightClickListener(View.OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setRightText(String label) {
        rightButton.setText(label);
    }

    /**
     * Passed through SelectableButton: setButtonsSelected(true, false) makes the left button
     * clickable and drawn unselected, and the right one not clickable and drawn selected.
     */
    public void setButtonsSelected(boolean lSelected, boolean rSelected) {
        leftButton.setSelected(lSelected);
        rightButton.setSelected(rSelected);
    }

}
