/*
 * Builds the left part of the web title bar, a horizontal row holding a back icon followed by a
 * close icon. Both icons are sized from the screen width and start hidden. Callers reveal them
 * with the visibility setters and attach listeners. performBack replays a hardware back press onto
 * whichever icon is showing. The back icon is preferred over close, and it returns false when
 * neither is shown.
 */
package com.elvano.sdk.platform.module.web;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class LeftNavBar extends LinearLayout {

    private ImageView closeIcon;
    private ImageView backIcon;
    /**
     * Screen width in pixels, the base for every size here, read in initViews before the icons are
     * built.
     */
    private int unit;

    private OnClickListener closeListener;
    private OnClickListener backListener;

    public LeftNavBar(Context context) {
        super(context);
        initViews(context);
    }

    private ImageView createIcon(Context context, String resName, String highlight) {
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(DrawableUtils.createStateDrawableFromAssets(context, resName, highlight));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);
        // All sizes are fractions of a 600-unit-wide design; on a 1080 px wide screen the padding
        // is 1080*12/600 = 21 px and the icon square is 1080*60/600 = 108 px.
        int padding = unit * 12 / 600;
        icon.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(unit * 60 / 600, unit * 60 / 600);
        params.leftMargin = padding;
        icon.setLayoutParams(params);
        // Icons start GONE, so the bar takes no width until a caller makes one visible.
        icon.setVisibility(View.GONE);
        return icon;
    }

    private void initViews(Context context) {
        // unit must be set before createIcon runs, since createIcon sizes each icon from it.
        unit = DisplayUtil.getScreenWidth(context);
        backIcon = createIcon(context, "yzsdk_icon/web_back", "yzsdk_icon/web_back");
        closeIcon = createIcon(context, "yzsdk_icon/web_close", "yzsdk_icon/web_close");
        // Add order fixes the on-screen order: back sits left of close.
        addView(backIcon);
        addView(closeIcon);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
        closeIcon.setOnClickListener(closeListener);
    }

    public void setBackVisible(boolean visible) {
        backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * isShown needs the icon and all its ancestors visible, so a hidden title bar makes this
     * return false. Back wins only if it also has a listener; otherwise close is tried. False
     * tells the caller that nothing handled the press.
     */
    public boolean performBack() {
        boolean ret = true;
        if (backIcon.isShown() && backListener != null) {
            backListener.onClick(backIcon);
        } else if (closeIcon.isShown()) {
            closeListener.onClick(closeIcon);
        } else {
            ret = false;
        }
        return ret;
    }

    public void setBackListener(OnClickListener backListener) {
        this.backListener = backListener;
        backIcon.setOnClickListener(backListener);
    }

    public void setCloseVisible(boolean visible) {
        closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
