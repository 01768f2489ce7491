/*
 * Builds the colored top bar of the web screen as a RelativeLayout. It holds a LeftNavBar at the
 * left, a centered title, a RightNavBar aligned right, and a thin divider along the bottom edge.
 * Height, text size and divider thickness are fractions of the screen width on a 600-unit scale.
 * Most public methods just forward to the left or right sub-bar. The web module can then drive
 * back and close icons, right-side text or icon, the bar color and the back key through this
 * single view. performBack returns the left bar's result, so a false return means neither nav icon
 * was visible to handle the press.
 */
package com.elvano.sdk.platform.module.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class TitleBar extends RelativeLayout {
    private TextView titleText;
    private RightNavBar rightBar;
    private LeftNavBar navBar;
    private int unit;

    public TitleBar(Context context) {
        super(context);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // unit must be set before any child is created, since their sizes come from it.
        unit = DisplayUtil.getScreenWidth(context);
        navBar = createNavBar(context);
        titleText = createTitle(context);
        rightBar = createRightBar(context);
        View divider = createDivider(context);

        // Later children draw over earlier ones, so the divider, added last, stays visible above
        // the others at the bottom.
        addView(navBar);
        addView(titleText);
        addView(rightBar);
        addView(divider);

        // Bar height on a 1080 px wide screen is 1080*88/600 = 158 px.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, unit * 88 / 600);
        setLayoutParams(param);
        setBackgroundColor(0xFFFF680F);
    }

    private View createDivider(Context context) {
        View view = new View(context);
        // The divider is 1/600 of the screen width: 1 px on a 1080 px screen, and 0 px on screens
        // narrower than 600 px.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, unit * 1 / 600);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        view.setBackgroundColor(0xFFA7A6AB);
        return view;
    }

    /**
     * Public and called from the constructor, so it runs before any subclass fields are set.
     */
    public LeftNavBar createNavBar(Context context) {
        return new LeftNavBar(context);
    }

    /**
     * Must be called after construction, because the sub-bars only exist once initViews has run.
     */
    public void setNavClickListeners(OnClickListener closeListener, OnClickListener backListener) {
        navBar.setCloseListener(closeListener);
        navBar.setBackListener(backListener);

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public TextView createTitle(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 36 / 600);
        view.setTextColor(Color.WHITE);
        // A fixed default title, shown until setTitle replaces it.
        view.setText("示例平台");
        view.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Color.parseColor throws on a null or badly formed string such as "red1"; the exception is
     * swallowed, so the previous background color stays.
     */
    public void setBarColor(String value) {
        try {
            int color = Color.parseColor(value);
            setBackgroundColor(color);
        } catch (Exception e) {
        }
    }

    public void setCloseVisible(boolean visible) {
        navBar.setCloseVisible(visible);
    }

    public void setBackVisible(boolean visible) {
        navBar.setBackVisible(visible);
    }

    /**
     * True if a visible back or close icon took the press, false if the caller should handle it.
     */
    public boolean performBack() {
        return navBar.performBack();
    }

    public RightNavBar createRightBar(Context context) {
        return new RightNavBar(context);
    }

    public void setRightIcon(Drawable drawable, boolean visible) {
        rightBar.setIcon(drawable, visible);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightBar.setClickListener(listener);
    }

    public void setRightVisible(boolean titleVisible, boolean iconVisible) {
        rightBar.setContentVisible(titleVisible, iconVisible);
    }

    public void setRightText(String value, boolean visible) {
        rightBar.setTitle(value, visible);
    }

    public ImageView getRightIcon() {
        return rightBar.getIcon();
    }
}
