/*
 * A FrameLayout that stacks a square toolbar icon under a dot badge of the same size. The badge is
 * shown or hidden based on NoticeManager's new-notice flag and NoticeRepository's unread state.
 * Alpha, rotation and animation calls act on the inner icon only, never on the frame or the badge.
 * The icon's width can be widened with expandWidth and set back to the square size with resetSize.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;
import com.elvano.sdk.platform.module.notice.view.widget.DotIndicatorView;

public class ToolbarIcon extends FrameLayout {
    private static final float DISABLED_ALPHA = 0.5F;
    private ImageView icon;
    private DotIndicatorView badge;
    private int size;

    public ToolbarIcon(Context context, int size) {
        super(context);
        this.size = size;
        this.setupViews(context, size);
    }

    private void setupViews(Context context, int size) {
        // This one params object is given to both the icon and the badge, so both start at size by
        // size and stay linked afterwards.
        LayoutParams params = new LayoutParams(size, size);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);
        Drawable iconDrawable = DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/toolbar_pressed");
        icon.setImageDrawable(iconDrawable);
        icon.setLayoutParams(params);
        this.icon = icon;
        // Both values scale with screen width: on a 1200-pixel-wide screen they are 16 and 40.
        DotIndicatorView badge = new DotIndicatorView(context, size,
                8 * DisplayUtil.getScreenWidth(context) / 600,
                20 * DisplayUtil.getScreenWidth(context) / 600);
        badge.setShown(false);
        badge.setLayoutParams(params);
        this.badge = badge;
        if (NoticeManager.getInstance().isNewNotice()) {
            badge.setShown(true);
        }

        this.addView(icon, params);
        this.addView(badge);
    }

    public void resetSize() {
        LayoutParams iconParams = (LayoutParams) icon.getLayoutParams();
        iconParams.width = size;
        icon.setLayoutParams(iconParams);
        this.invalidate();
    }

    /**
     * Changes the shared params in place without calling setLayoutParams, so the new width shows
     * at the next layout. Because the badge shares the object, the badge widens too.
     */
    public void expandWidth(int delta) {
        LayoutParams iconParams = (LayoutParams) icon.getLayoutParams();
        iconParams.width = size + delta;
    }

    public void setIconBackground(Drawable background) {
        icon.setBackgroundDrawable(background);
    }

    public void updateBadge(boolean checkNotice) {
        // && binds tighter than ||, so an unread item shows the badge even when checkNotice is
        // false. A new notice shows it only when checkNotice is true.
        if (checkNotice && NoticeManager.getInstance().isNewNotice() || NoticeRepository.getInstance().hasUnread()) {
            badge.setShown(true);
        } else {
            badge.setShown(false);
        }
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setBadgeOffset(int offset) {
        badge.setPosition(offset);
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void dimIcon() {
        icon.setAlpha(DISABLED_ALPHA);
    }

    public void restoreIcon() {
        if (icon.getAlpha() != 1.0F) {
            icon.setAlpha(1.0F);
        }

    }

    /**
     * Overrides View.setRotation so that only the inner icon turns, while the frame and badge keep
     * their orientation.
     */
    public void setRotation(float rotation) {
        icon.setRotation(rotation);
    }

    public void startAnimation(Animation animation) {
        icon.startAnimation(animation);
    }

}
