/*
 * Renders an audio notice as a speaker bubble with its summary beside it, on the timestamp and
 * sender layout from BaseNoticeView. Each row owns a loading and a playing frame animation, while
 * static fields track the row last started, because AudioPlayer is one shared instance. A tap
 * installs this row's prepared, error and completion listeners on that player and then runs
 * AudioClickListener. AudioPreparedListener switches the icon from loading to playing, and the
 * completion and error listeners return it to idle.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.AudioPlayer;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

import java.io.IOException;

public class AudioNoticeView extends BaseNoticeView {

    private static final int ICON_VIEW_ID = 10;
    /**
     * Static, so all rows share one idle image; each new row reloads it and replaces the shared
     * reference.
     */
    private static Drawable idleDrawable;
    private TextView summaryView;
    ImageView iconView;
    AnimationDrawable loadingAnimation;
    AnimationDrawable playingAnimation;
    /**
     * Animations and icon of the row that last started playback, read by stopOtherAnimations and
     * resetPlayingState from any instance.
     */
    static AnimationDrawable activeLoadingAnimation;
    static AnimationDrawable activePlayingAnimation;
    static ImageView activeIcon;

    /**
     * Installed on the shared player only when this row is tapped, so player callbacks reach the
     * row tapped last.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new AudioPreparedListener(
            this);
    private MediaPlayer.OnErrorListener errorListener = new AudioErrorListener(
            this);
    private MediaPlayer.OnCompletionListener completionListener = new AudioCompletionListener(
            this);

    public AudioNoticeView(Context context, NoticeActionListener callback) {
        super(context, callback);
        initAudioViews();
    }

    /**
     * 调用此静态方法, 停止当前音频动画并将对应图标恢复为初始状态
     */
    public static void resetPlayingState() {
        if (activeLoadingAnimation != null && activeLoadingAnimation.isRunning()) {
            activeLoadingAnimation.stop();
        }
        if (activePlayingAnimation != null && activePlayingAnimation.isRunning()) {
            activePlayingAnimation.stop();
        }
        if (activeIcon != null) {
            activeIcon.setImageDrawable(idleDrawable);
        }
    }

    private void initAudioViews() {
        iconView = new ImageView(context);

        // Sizes come from a 600-pixel-wide design and are scaled by multiplying before dividing,
        // so on a 1080-pixel screen the bubble is 658 by 149 pixels.
        LayoutParams params = new RelativeLayout.LayoutParams(366 * baseWidth / 600, 83 * baseWidth / 600);
        // STYLE_RIGHT is 2, the sender layout's id, and 1 is the timestamp button's id, so the
        // bubble sits right of the sender and below the time.
        params.addRule(RelativeLayout.RIGHT_OF, STYLE_RIGHT);
        params.addRule(RelativeLayout.BELOW, 1);
        params.topMargin = marginMedium;
        params.bottomMargin = marginLarge;
        iconView.setLayoutParams(params);
        Drawable bg = DrawableUtils.loadNinePatchFromAssets(context,
                "yzsdk_icon/bubble_audio");
        Drawable pressed = DrawableUtils.loadNinePatchFromAssets(context,
                "yzsdk_icon/bubble_pressed");
        iconView.setBackgroundDrawable(DrawableUtils.createStateDrawable(bg,
                pressed));
        idleDrawable = DrawableUtils.loadDrawableFromAssets(context,
                "yzsdk_icon/playing");
        iconView.setPadding(paddingSmall * 2, paddingSmall, paddingSmall,
                paddingSmall);
        iconView.setImageDrawable(idleDrawable);
        iconView.setScaleType(ImageView.ScaleType.FIT_START);
        iconView.setId(ICON_VIEW_ID);
        addView(iconView, params);

        // create a summary label
        summaryView = new TextView(context);
        // Same height as the bubble, with centred text, so the summary lines up with the speaker
        // icon.
        LayoutParams labelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 83 * baseWidth / 600);
        labelParams.addRule(RelativeLayout.RIGHT_OF, ICON_VIEW_ID);
        labelParams.addRule(RelativeLayout.BELOW, 1);
        labelParams.leftMargin = 20 * baseWidth / 600;
        labelParams.topMargin = marginMedium;
        summaryView.setLayoutParams(labelParams);
        summaryView.setGravity(Gravity.CENTER);
        summaryView.setTextColor(Color.GRAY);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * baseWidth / 600);
        addView(summaryView);

        // Three 500 ms frames make a 1.5-second cycle, repeated until stop is called.
        playingAnimation = new AnimationDrawable();
        playingAnimation.setOneShot(false);
        // Integer division happens before widening to float, giving 144.0 on a 1080-pixel screen
        // and 96.0 on a 720-pixel one.
        float size = 80 * baseWidth / 600;

        // An IOException skips the remaining frames of that animation, which keeps only the frames
        // added before it.
        try {
            playingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/playing",
                    size, size), 500);
            playingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/playing1",
                    size, size), 500);
            playingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/playing2",
                    size, size), 500);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Four 150 ms frames make a 600 ms cycle, shown while the player prepares.
        loadingAnimation = new AnimationDrawable();
        loadingAnimation.setOneShot(false);

        try {
            loadingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/loading21",
                    size, size), 150);
            loadingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/loading22",
                    size, size), 150);
            loadingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/loading23",
                    size, size), 150);
            loadingAnimation.addFrame(DrawableUtils.loadScaledDrawable(context, "yzsdk_icon/loading24",
                    size, size), 150);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each stop is guarded, so repeated calls are harmless.
     */
    final void resetIcon() {
        iconView.setImageDrawable(idleDrawable);
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (playingAnimation.isRunning()) {
            playingAnimation.stop();
        }
    }

    /**
     * Stops the previous row's animations and idles its icon, skipping anything that is this row's
     * own.
     */
    final void stopOtherAnimations() {
        if (activeLoadingAnimation != null && activeLoadingAnimation != loadingAnimation) {
            activeLoadingAnimation.stop();
        }
        if (activePlayingAnimation != null && activePlayingAnimation != playingAnimation) {
            activePlayingAnimation.stop();
        }
        if (activeIcon != null && activeIcon != iconView) {
            activeIcon.setImageDrawable(idleDrawable);
        }
    }

    @Override
    public void bind(Notice notice) {
        super.bind(notice);
        summaryView.setText(notice.getSummary());

        final AudioClickListener clickListener = new AudioClickListener(this, notice);
        // Rebinds the shared player's listeners to this row on each tap before the toggle runs,
        // since another row may have installed its own.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance().setOnPreparedListener(preparedListener);
                AudioPlayer.getInstance().setOnErrorListener(errorListener);
                AudioPlayer.getInstance().setOnCompletionListener(completionListener);
                clickListener.onClick(v);
            }
        });
    }

}
