/*
 * Builds a horizontal bar of two buttons sized from ViewTools.getLayoutWidth. The top padding of
 * one pixel and the right button's one-pixel left margin let the grey background show as divider
 * lines. Callers set each button's text, listener and visibility.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of two buttons at the foot of a dialog; the left one is hidden until setVisible shows it.
 */
public class BottomLayout extends LinearLayout {

    private final Button mLeft;
    private final Button mRight;

    public BottomLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(0, 1, 0, 0);
        setBackgroundColor(0xFFDDDDDD);
        mLeft = createButton(context, 1);
        mRight = createButton(context, 2);
        addView(mLeft);
        addView(mRight);
        // Starts with only the right button visible.
        setVisible(false, true);
    }

    private Button createButton(Context context, int cornerType) {
        int width = ViewTools.getLayoutWidth(context);
        Button button = new Button(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF3A8EE6);
        // Text size and button height scale with the layout width, e.g. a width of 700 gives 35 px
        // text and 100 px buttons.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 20);
        button.setBackgroundDrawable(ViewTools.getSelector(context, cornerType));
        // Zero width with weight 1 splits the row equally; a GONE button takes no share, so the
        // other fills the row.
        LayoutParams params = new LayoutParams(0, width / 7, 1);
        params.setMargins(cornerType == 2 ? 1 : 0, 0, 0, 0);
        button.setLayoutParams(params);
        return button;
    }

    public void setLeftText(String text) {
        mLeft.setText(text);
    }

    public void setRightText(String text) {
        mRight.setText(text);
    }

    public void setVisible(boolean left, boolean right) {
        mLeft.setVisibility(left ? View.VISIBLE : View.GONE);
        mRight.setVisibility(right ? View.VISIBLE : View.GONE);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
