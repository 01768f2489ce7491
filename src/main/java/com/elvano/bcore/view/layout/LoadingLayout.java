/*
 * Builds a loading row whose sizes all scale with ViewTools.getLayoutWidth: a white padded
 * background, a dashed blue oval that starts the ViewTools animation at construction, and a grey
 * text line set through setText.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A spinning ring beside a line of text.
 */
public class LoadingLayout extends LinearLayout {

    private final TextView mText;

    public LoadingLayout(Context context) {
        super(context);
        int width = ViewTools.getLayoutWidth(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(width / 15, width / 15, width / 15, width / 15);
        setBackgroundDrawable(ViewTools.getDrawable(context, 0xFFFFFFFF));

        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // Stroke width, dash and gap scale with the width, e.g. 900 gives an 11 px stroke with 30
        // px dashes and 15 px gaps.
        ring.setStroke(width / 90 + 1, 0xFF3A8EE6, width / 30, width / 60);
        View spinner = new View(context);
        spinner.setBackgroundDrawable(ring);
        spinner.startAnimation(ViewTools.setAnimation(context));
        // The ring is a square one tenth of the width, e.g. 90 px at 900.
        addView(spinner, new LayoutParams(width / 10, width / 10));

        mText = new TextView(context);
        mText.setTextColor(0xFF333333);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 22);
        mText.setPadding(width / 20, 0, 0, 0);
        addView(mText);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
