/*
 * Renders an image notice as a thumbnail with a clickable bubble laid over it, placed right of the
 * sender block and below the timestamp. bind loads the first URL of the notice's JSON thumb array
 * into the thumbnail and gives the bubble an ImageClickListener. That listener opens a full-screen
 * viewer as a separate window using windowManager and createOverlayParams.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;
import com.elvano.sdk.platform.module.notice.view.widget.ScaledImageView;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageNoticeView extends BaseNoticeView {

    private ImageView bubbleView;
    public static final int IMAGE_MAX_DP = 350;
    public static final int IMAGE_MIN_DP = 220;
    /**
     * Shared with ImageClickListener and ImageKeyListener, which add and remove the full-screen
     * viewer through it.
     */
    WindowManager windowManager;
    private ScaledImageView thumbView;

    public ImageNoticeView(Context context, NoticeActionListener callback) {
        super(context, callback);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initImageViews();
    }

    private void initImageViews() {
        bubbleView = new ImageView(context);
        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same placement rules as the thumbnail below, so the two overlap; the bubble is added
        // last, so it is drawn above the image and takes the taps.
        bubbleParams.addRule(RelativeLayout.RIGHT_OF, STYLE_RIGHT);
        bubbleParams.addRule(RelativeLayout.BELOW, 1);
        bubbleParams.topMargin = marginMedium;
        // Only the bubble has a bottom margin, so it sets the row's bottom spacing.
        bubbleParams.bottomMargin = marginLarge;
        bubbleView.setLayoutParams(bubbleParams);
        // Both views are capped at 350*baseWidth/600 pixels, for example 630 on a 1080-pixel
        // screen.
        bubbleView.setMaxHeight(IMAGE_MAX_DP * baseWidth / 600);
        bubbleView.setMaxWidth(IMAGE_MAX_DP * baseWidth / 600);

        Drawable normal = DrawableUtils.loadNinePatchFromAssets(context,
                "yzsdk_icon/bubble_trans");
        Drawable pressed = DrawableUtils.loadNinePatchFromAssets(context,
                "yzsdk_icon/bubble_sutrans");
        bubbleView.setBackgroundDrawable(DrawableUtils.createStateDrawable(normal, pressed));
        bubbleView.setClickable(true);
        thumbView = new ScaledImageView(context, bubbleView);
        RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thumbParams.addRule(RelativeLayout.RIGHT_OF, STYLE_RIGHT);
        thumbParams.addRule(RelativeLayout.BELOW, 1);
        thumbParams.topMargin = marginMedium;
        thumbView.setLayoutParams(thumbParams);
        // FIT_XY stretches the image to the view's bounds.
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbView.setMaxHeight(IMAGE_MAX_DP * baseWidth / 600);
        thumbView.setMaxWidth(IMAGE_MAX_DP * baseWidth / 600);
        addView(thumbView);
        addView(bubbleView);

    }

    /**
     * A full-screen, translucent application window that keeps the screen on while shown.
     */
    final WindowManager.LayoutParams createOverlayParams() {
        final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.width = LayoutParams.MATCH_PARENT;
        windowParams.height = LayoutParams.MATCH_PARENT;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        return windowParams;
    }

    @Override
    public void bind(Notice notice) {
        super.bind(notice);
        try {
            BitmapDisplayConfig imageConfig = new BitmapDisplayConfig();
            imageConfig.setLoadingDrawable(DrawableUtils.loadDrawableFromAssets(context,
                    "yzsdk_icon/perch_image"));
            imageConfig.setLoadFailedDrawable(DrawableUtils.loadDrawableFromAssets(context,
                    "yzsdk_icon/perch_image"));

            // Malformed JSON throws here, before the thumbnail is loaded and before the click
            // listener is set, so the bubble keeps any listener set earlier.
            JSONArray thumb = new JSONArray(notice.getThumb());

            // Only the first entry is shown; an empty array passes null as the address to the
            // bitmap loader.
            if (thumb != null && thumb.length() >= 1) {
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.display(thumbView, thumb.getString(0), imageConfig);
            } else {
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.display(thumbView, null, imageConfig);
            }

            // The parsed array is handed over so the viewer opens the same first URL.
            bubbleView.setOnClickListener(new ImageClickListener(this, thumb, notice));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
