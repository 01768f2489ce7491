/*
 * Notice row for video notices: a cover image with a play button stacked over it at the same size
 * and position. bind loads the cover from the first entry of the notice's thumb JSON. When that
 * JSON parses, bind also sets a click listener on the play button that sends the notice URL to the
 * callback and reports the click.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 视频公告的界面
 *
 */
public class NoticeVideoView extends BaseNoticeView {
    private ImageView playButton; // 播放按钮
    private ImageView coverView; // 视频封面

    public NoticeVideoView(Context context,
            NoticeActionListener callback) {
        super(context, callback);
        initLayout();
    }

    private void initLayout() {
        playButton = new ImageView(context);
        // With a baseWidth of 600 the button is 350 x 280 px. The cover below uses the same size
        // and anchors, so the two overlap exactly; only the cover lacks a bottom margin.
        RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(
                350 * baseWidth / 600,
                280 * baseWidth / 600);
        playButtonParams.addRule(RelativeLayout.RIGHT_OF, 2);
        playButtonParams.addRule(RelativeLayout.BELOW, 1);
        playButtonParams.topMargin = marginMedium;
        playButtonParams.bottomMargin = marginLarge;
        playButton.setLayoutParams(playButtonParams);
        // Two nine-patch assets combined into a state drawable form the button's background. The
        // play icon is drawn at its own size, centered over that background.
        Drawable drawableNinePath = DrawableUtils
                .loadNinePatchFromAssets(context,
                        "yzsdk_icon/bubble_trans");
        Drawable drawableActiveNinePath = DrawableUtils
                .loadNinePatchFromAssets(context,
                        "yzsdk_icon/bubble_sutrans");
        playButton
                .setBackgroundDrawable(DrawableUtils.createStateDrawable(
                        drawableNinePath, drawableActiveNinePath));
        playButton.setClickable(true);
        playButton.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
                context, "yzsdk_icon/play"));
        playButton.setScaleType(ImageView.ScaleType.CENTER);

        coverView = new ImageView(context);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(350 * baseWidth / 600,
                280 * baseWidth / 600);
        coverParams.addRule(RelativeLayout.RIGHT_OF, 2);
        coverParams.addRule(RelativeLayout.BELOW, 1);
        coverParams.topMargin = marginMedium;
        coverView.setLayoutParams(coverParams);

        // FIT_XY stretches the cover to fill the whole box and does not keep the image's aspect
        // ratio.
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover is added first, so the play button added after it is drawn on top and gets
        // touches first.
        addView(coverView);
        addView(playButton);
    }

    @Override
    public void bind(Notice notice) {
        super.bind(notice);

        try {
            // Both placeholders are the video asset, shown while loading and when loading fails.
            BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
            displayConfig.setLoadingDrawable(DrawableUtils
                    .loadDrawableFromAssets(context,
                            "yzsdk_icon/perch_video"));
            displayConfig.setLoadFailedDrawable(DrawableUtils
                    .loadDrawableFromAssets(context,
                            "yzsdk_icon/perch_video"));
            JSONArray array = new JSONArray(notice.getThumb());
            // This reads index 0, while the image-text view reads index 1. An empty array passes a
            // null URL.
            if (array != null && array.length() >= 1) {
                new BitmapUtils(context).display(coverView,
                        array.getString(0), displayConfig);
            } else {
                new BitmapUtils(context).display(coverView, null,
                        displayConfig);
            }

            // Attached only when the thumb parses. On malformed JSON the error is logged, the
            // placeholder cover is shown, and the button keeps whatever listener it already had.
            playButton.setOnClickListener(new VideoClickListener(this,notice));
        } catch (JSONException e) {
            e.printStackTrace();
            coverView.setImageDrawable(DrawableUtils
                    .loadDrawableFromAssets(context,
                            "yzsdk_icon/perch_video"));
        }
    }
}
