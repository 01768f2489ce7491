/*
 * Image view that, for each new drawable, shrinks oversized images to fit within 350 x 220 scaled
 * by screen width over 600, keeping the aspect ratio. It writes the resulting size into its own
 * layout params and into those of a linked image view, so the two stay the same size.
 */
package com.elvano.sdk.platform.module.notice.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class ScaledImageView extends ImageView {
    private ImageView linkedImageView;
    private int maxWidth; // 屏幕宽度

    public ScaledImageView(Context context, ImageView linkedImageView) {
        super(context);
        this.linkedImageView = linkedImageView;
        this.maxWidth = DisplayUtil.getScreenWidth(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Both views must already hold RelativeLayout.LayoutParams and the drawable must be
        // non-null, or the casts and size reads below fail.
        int maxImageWidth = 350 * maxWidth / 600; // 图片最大宽度
        int maxImageHeight = 220 * maxWidth / 600; // 图片最大高度
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int scaleWidth;
        int scaleHeight;

        // 图片超出最大尺寸时按比例缩小
        if (drawableWidth > maxImageWidth || drawableHeight > maxImageHeight) {
            float scale;
            // Scale follows the side that is larger relative to its limit. With a 600 px screen the limits are 350 x 220, so 700
            // x 400 becomes 350 x 200 and 300 x 500 becomes 132 x 220.
            if ((long) drawableWidth * maxImageHeight > (long) drawableHeight * maxImageWidth) {
                scale = maxImageWidth * 1f / drawableWidth * 1f;

            } else {
                scale = maxImageHeight * 1f / drawableHeight * 1f;
            }
            scaleWidth = (int) (drawableWidth * scale);
            scaleHeight = (int) (drawableHeight * scale);
        } else {
            // A drawable with no intrinsic size reports -1 and lands here, which sets both views
            // to MATCH_PARENT, because that constant is -1.
            scaleWidth = drawableWidth;
            scaleHeight = drawableHeight;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = scaleWidth;
        params.height = scaleHeight;
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) linkedImageView
                .getLayoutParams();
        coverParams.width = scaleWidth;
        coverParams.height = scaleHeight;
        super.setImageDrawable(drawable);
    }
}
