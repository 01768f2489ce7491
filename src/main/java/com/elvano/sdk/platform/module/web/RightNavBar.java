/*
 * Builds the right part of the web title bar, a RelativeLayout holding a single-line white text
 * label and an icon that share one click listener. It aligns itself to its parent's right edge,
 * and it sizes its text, padding and icon from the screen width on a 600-unit scale. Title and
 * icon visibility are set independently, so the bar can show either, both or neither. TitleBar
 * forwards its right-side setters here.
 */
package com.elvano.sdk.platform.module.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class RightNavBar extends RelativeLayout {

    private TextView titleText;
    private ImageView icon;
    private int unit;


    public RightNavBar(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        // unit is read first because createTitle and createIcon both size from it.
        unit = DisplayUtil.getScreenWidth(context);
        titleText = createTitle(context);
        icon = createIcon(context);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // ALIGN_PARENT_RIGHT only takes effect when the parent is a RelativeLayout, as TitleBar
        // is; addView keeps these preset params.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);
        addView(titleText);
        addView(icon);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTitle(Context context) {
        TextView text = new TextView(context);
        // Text size is in raw pixels: on a 1080 px wide screen 1080*32/600 = 57 px, with
        // 1080*20/600 = 36 px of padding and right margin.
        int size = unit * 32 / 600;
        text.setSingleLine();
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        int padding = unit * 20 / 600;
        text.setPadding(padding, padding, padding, padding);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.rightMargin = unit * 20 / 600;
        text.setLayoutParams(params);

        return text;
    }

    private ImageView createIcon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);
        int padding = unit * 12 / 600;
        icon.setPadding(padding, padding, padding, padding);
        // The icon box is wider than tall, 90x60 units; on a 1080 px screen that is 162x108 px.
        LayoutParams params = new LayoutParams(unit * 90 / 600, unit * 60 / 600);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(params);
        return icon;
    }

    /**
     * Exposes the icon view so callers can change it directly, such as loading an image into it
     * later.
     */
    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(Drawable drawable, boolean visible) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The same listener goes on both views, so tapping text or icon has the same effect.
     */
    public void setClickListener(OnClickListener listener) {
        titleText.setOnClickListener(listener);
        icon.setOnClickListener(listener);
    }

    public void setTitle(String title, boolean visible) {
        titleText.setText(title);
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentVisible(boolean titleVisible, boolean iconVisible) {
        titleText.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        icon.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
    }

}
