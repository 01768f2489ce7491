/*
 * Builds a full-width horizontal row of two orange 14sp links, one aligned left and one right,
 * each given half the row by equal weights. The two TextView fields are package-visible so that
 * subclasses here, such as AccountActionView, can restyle them; clicks are wired only through the
 * two setters.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

/**
 * Two text links in a row under a form, one at each side.
 */
public class DualLinkView extends LinearLayout {

    TextView leftLink;
    TextView rightLink;

    public DualLinkView(Context context, String left, String right) {
        super(context);
        setOrientation(HORIZONTAL);
        // Match-parent width gives the zero-width, weight-1 children real space to split.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        leftLink = createLink(context, left, Gravity.LEFT);
        rightLink = createLink(context, right, Gravity.RIGHT);
        addView(leftLink);
        addView(rightLink);
    }

    private TextView createLink(Context context, String text, int gravity) {
        TextView link = new TextView(context);
        link.setText(text);
        link.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        link.setTextColor(0xFFF5A623);
        link.setGravity(gravity);
        // 24dp of side padding and 10dp above and below make the touch area larger than the text.
        int padding = DisplayUtil.dpToPx(context, 24);
        link.setPadding(padding, DisplayUtil.dpToPx(context, 10), padding, DisplayUtil.dpToPx(context, 10));
        // equal halves of the row
        link.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return link;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftLink.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightLink.setOnClickListener(listener);
    }
}
