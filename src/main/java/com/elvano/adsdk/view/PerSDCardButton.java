/*
 * Builds a vertical bar with a 1-pixel horizontal divider above two equal-width buttons, which are
 * split by a 1-pixel vertical divider. init creates the child views once, and callers then set
 * text, listeners and visibility through the public setters. Every size comes from
 * Tools.getLayoutWidth scaled against 600. Each button gets a pressed/normal selector whose
 * bottom-corner rounding matches its side.
 */
package com.elvano.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.adsdk.util.Tools;

public class PerSDCardButton extends LinearLayout {

    /**
     * Cached in init and read by createButton, so init must set it before any button is made.
     */
    private int mLayoutWidth;
    private Button mLeftButton, mRightButton;

    public PerSDCardButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing -1 asks init for the default top margin.
        init(context, -1);
    }

    public PerSDCardButton(Context context, int marginTop) {
        super(context);
        setOrientation(VERTICAL);
        init(context, marginTop);
    }

    private void init(Context context, int marginTop){
        mLayoutWidth = Tools.getLayoutWidth(context);
        // Any negative margin is replaced by 20/600 of the width, so a width of 900 gives 30
        // pixels; zero is kept as is.
        if(marginTop < 0){
            marginTop = mLayoutWidth * 20 / 600;
        }

        LinearLayout bottomLayout = new LinearLayout(context);
        // These params, 94/600 of the width tall plus the top margin, are set on this outer
        // layout, not on bottomLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        layoutParams.topMargin = marginTop;
        setLayoutParams(layoutParams);

        // Tools.newSelector is given a white, fully rounded drawable and a grey drawable rounded
        // only at the bottom-left; the right button below gets the bottom-right variant.
        mLeftButton = createButton(context, Tools.newSelector(new RoundCorner(context, Color.WHITE),
                new BottomRoundCorner(context, Color.rgb(222, 220, 220), true)), 0);
        mRightButton = createButton(context, Tools.newSelector(new RoundCorner(context, Color.WHITE),
                new BottomRoundCorner(context, Color.rgb(222, 220, 220), false)), 0);

        TextView line = createLine(context);

        // The add order sets the screen order: left button, divider, right button.
        bottomLayout.addView(mLeftButton);
        bottomLayout.addView(line);
        bottomLayout.addView(mRightButton);

        addView(createH(context));
        addView(bottomLayout);
    }

    private Button createButton(Context context, Drawable drawable, int paddingHorizontal){
        Button button = new Button(context);
        button.setTextColor(Color.rgb(255, 104, 21));
        // Text size is in raw pixels, 38/600 of the width, and init always passes 0 for the
        // horizontal padding.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*38/600);
        button.setBackgroundDrawable(drawable);
        button.setGravity(Gravity.CENTER);
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(paddingHorizontal, padding, paddingHorizontal, padding);

        // Zero width with weight 1 shares the row's width equally between the visible buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        button.setLayoutParams(params);
        return button;
    }

    public void setLeftText(String text){
        mLeftButton.setText(text);
    }

    public void setRightText(String text){
        mRightButton.setText(text);
    }

    public void setLeftButtonListener(OnClickListener listener){
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener){
        mRightButton.setOnClickListener(listener);
    }

    /**
     * GONE removes a button from the layout, so the remaining button's weight takes the whole row;
     * the divider stays.
     */
    public void setVisible(boolean leftVisible, boolean rightVisible) {
        mLeftButton.setVisibility(leftVisible?View.VISIBLE:View.GONE);
        mRightButton.setVisibility(rightVisible?View.VISIBLE:View.GONE);
    }

    private TextView createLine(Context context){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                1, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        line.setBackgroundColor(Color.rgb(181, 179, 180));
        line.setLayoutParams(params);

        return line;
    }

    private TextView createH(Context context){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        line.setBackgroundColor(Color.rgb(181, 179, 180));
        line.setLayoutParams(params);

        return line;
    }
}
