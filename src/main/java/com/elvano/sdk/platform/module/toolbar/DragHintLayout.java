/*
 * A full-size shadow image with a centered horizontal strip on top of it, holding an eye icon to
 * the left of the text "拖动到此处隐藏". Every padding and size is a fraction of the screen width read
 * once in the constructor. setHighlighted swaps the strip's background between the normal
 * background (null) and an asset drawable, and currentBackground records which one is set so that
 * each swap happens only once. The getContent* methods report the strip's current size and
 * position inside this layout.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
 * 拖动到此处隐藏的提示布局
 */
public class DragHintLayout extends RelativeLayout {

    //背景
    @SuppressWarnings("FieldCanBeLocal")
    private Drawable normalBackground = null;
    /**
     * This field initializer runs after the super(context) call, so getContext() already returns
     * the constructor's context here.
     */
    private Drawable highlightBackground = DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/topbtn");
    /**
     * The layout starts un-highlighted. Highlight state is tracked by comparing references to the
     * two background fields, not by comparing drawable contents.
     */
    private Drawable currentBackground = normalBackground;
    /**
     * Screen width in pixels. Every padding, size and margin below is an integer fraction of it.
     */
    private int baseSize;

    private LinearLayout container;

    public DragHintLayout(Context context) {
        super(context);
        // Must be set before initViews, because createContainer and addEyeIcon divide it.
        baseSize = DisplayUtil.getScreenWidth(context);

        initViews();
    }

    private void initViews() {
        // The shadow is added first, so the container added afterwards is drawn on top of it.
        addView(createShadowView());

        // The container must exist before the icon and text are added into it. The icon is added
        // before the text, so it sits on the left in the horizontal LinearLayout.
        container = createContainer();
        addEyeIcon();
        addHintText();

        addView(container);
    }

    private ImageView createShadowView() {
        ImageView shadow = new ImageView(getContext());

        //全局布局，用来显示阴影背景
        @SuppressWarnings("deprecation") RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        // FIT_XY stretches the shadow to the whole layout, ignoring its aspect ratio.
        shadow.setScaleType(ImageView.ScaleType.FIT_XY);
        shadow.setImageDrawable(
                DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/yzsdk_float_shadow")
        );
        shadow.setLayoutParams(layoutParams);
        return shadow;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private LinearLayout createContainer() {
        LinearLayout ret = new LinearLayout(getContext());

        //布局容器，在父布局中居中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Example: on a 1080 px wide screen this gives 108 px left and right padding and 24 px top
        // and bottom padding.
        ret.setPadding(baseSize / 10, baseSize / 45, baseSize / 10, baseSize / 45);
        // View.setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            ret.setBackgroundDrawable(normalBackground);
        } else {
            ret.setBackground(normalBackground);
        }
        ret.setLayoutParams(layoutParams);
        return ret;
    }

    private void addEyeIcon() {
        //眼睛图片
        ImageView eye = new ImageView(getContext());
        // Integer division: on a 1080 px screen the icon box is 67 x 45 px. FIT_CENTER and
        // adjustViewBounds keep the image inside that box.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                baseSize / 16,
                baseSize / 24);

        eye.setLayoutParams(layoutParams);
        // The same params object is changed after being attached and is assigned again at the end,
        // so the gravity and the margin both take effect.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        eye.setScaleType(ImageView.ScaleType.FIT_CENTER);
        eye.setAdjustViewBounds(true);
        eye.setImageDrawable(DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/yzsdk_float_eye"));
        // The right margin separates the icon from the text, 45 px on a 1080 px screen.
        layoutParams.setMargins(0, 0, baseSize / 24, 0);
        eye.setLayoutParams(layoutParams);
        container.addView(eye);
    }

    private void addHintText() {
        //拖动到此处字样
        TextView txt = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        txt.setText("拖动到此处隐藏");
        txt.setTextColor(Color.WHITE);
        txt.setLayoutParams(layoutParams);
        container.addView(txt);
    }

    /**
     * Changes the background only when the state actually flips, so repeated calls with the same
     * value do nothing. Each branch first checks which background is current, so the state cannot
     * get out of step with currentBackground.
     */
    public void setHighlighted(boolean highlight) {
        if (container != null) {
            if (highlight && currentBackground == normalBackground) {
                if (Build.VERSION.SDK_INT < 16) {
                    //noinspection deprecation
                    container.setBackgroundDrawable(highlightBackground);
                } else {
                    container.setBackground(highlightBackground);
                }
                currentBackground = highlightBackground;
            } else if (!highlight && currentBackground == highlightBackground) {
                if (Build.VERSION.SDK_INT < 16) {
                    // noinspection deprecation
                    container.setBackgroundDrawable(normalBackground);
                } else {
                    container.setBackground(normalBackground);
                }
                currentBackground = normalBackground;
            }
        }
    }

    /**
     * Reference comparison with the highlight drawable, matching the bookkeeping in
     * setHighlighted.
     */
    public boolean isHighlighted() {
        return currentBackground == highlightBackground;
    }

    /**
     * Size and position are 0 until the container has been laid out. Position is relative to this
     * layout and truncated to int.
     */
    public int getContentWidth() {
        return container.getWidth();
    }

    public int getContentHeight() {
        return container.getHeight();
    }

    public int getContentX() {
        return (int) container.getX();
    }

    public int getContentY() {
        return (int) container.getY();
    }
}
