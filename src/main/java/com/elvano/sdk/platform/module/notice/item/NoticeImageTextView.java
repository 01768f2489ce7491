/*
 * Notice row for image-text notices. The constructor builds a clickable bubble holding a title, a
 * square thumbnail below it, and a three-line summary to the thumbnail's right. bind fills these
 * from a Notice and loads the thumbnail from the notice's thumb JSON through BitmapUtils. It also
 * installs a click listener that sends the notice URL to the callback and reports the click. All
 * sizes are fractions of baseWidth over 600.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 图文公告的界面
 *
 */
public class NoticeImageTextView extends BaseNoticeView {
    /**
     * These ids go on the title and the thumbnail, so the RelativeLayout rules inside the bubble
     * can place the thumbnail and summary against them.
     */
    private static final int TITLE_ID = 1; // 公告标题的ID
    private static final int IMAGE_ID = 2; // 公告图像的ID

    private TextView titleView; // 公告标题
    private TextView summaryView; // 公告概要
    private ImageView thumbView; // 公告图像

    private RelativeLayout bubbleLayout;

    public NoticeImageTextView(Context context,
            NoticeActionListener callback) {
        super(context, callback);
        initLayout();
    }

    /**
     * 初始化图像文字界面的视图
     */
    private void initLayout() {
        // With a baseWidth of 600 the bubble is 484 x 226 px. With 1080 it is 871 x 406, because
        // integer division truncates.
        bubbleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                484 * baseWidth / 600,
                226 * baseWidth / 600);
        // The bubble sits right of id 2 and below id 1 within this view, the same anchors the text
        // and video notice views use.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
        layoutParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        layoutParams.topMargin = marginMedium;
        layoutParams.bottomMargin = marginLarge;
        bubbleLayout.setLayoutParams(layoutParams);

        Drawable drawableNinePath = DrawableUtils
                .loadNinePatchFromAssets(context,
                        "yzsdk_icon/bubble_white");
        Drawable drawableActiveNinePath = DrawableUtils
                .loadNinePatchFromAssets(context,
                        "yzsdk_icon/bubble_gray");
        bubbleLayout
                .setBackgroundDrawable(DrawableUtils.createStateDrawable(
                        drawableNinePath, drawableActiveNinePath));
        bubbleLayout.setPadding(paddingSmall * 2, paddingSmall, paddingSmall,
                paddingSmall);
        bubbleLayout.setClickable(true);

        titleView = new TextView(context);
        titleView.setId(TITLE_ID);
        titleView.setTextColor(Color.BLACK);
        // The title gets no layout params, so the bubble gives it default wrap-content params and
        // it sits at the bubble's top-left.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * baseWidth / 600);

        thumbView = new ImageView(context);
        thumbView.setId(IMAGE_ID);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                120 * baseWidth / 600, 120 * baseWidth / 600);
        imageParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        thumbView.setLayoutParams(imageParams);
        // Padding is on the top, right and bottom only, which leaves a gap between the image and
        // the summary on its right. At a baseWidth of 600 this is 10 px inside a 120 px square.
        int temp = 10 * baseWidth / 600;
        thumbView.setPadding(0, temp, temp, temp);

        summaryView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 120 * baseWidth / 600);
        textParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        textParams.addRule(RelativeLayout.RIGHT_OF, IMAGE_ID);
        summaryView.setLayoutParams(textParams);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * baseWidth
                / 600);
        summaryView.setTextColor(0xff707070);
        // Three fixed lines ending in an ellipsis. Longer summaries are cut off, because the
        // bubble's height is fixed and cannot grow.
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        summaryView.setLines(3);

        bubbleLayout.addView(titleView);
        bubbleLayout.addView(thumbView);
        bubbleLayout.addView(summaryView);
        addView(bubbleLayout);
    }

    @Override
    public void bind(Notice notice) {
        super.bind(notice);
        titleView.setText(notice.getTitle());
        summaryView.setText(notice.getSummary());
        try {
            // The thumb field is a JSON array, and this view uses the entry at index 1. With fewer
            // than two entries, null is passed as the URL. Malformed JSON is logged, and the
            // placeholder image is shown.
            JSONArray array = new JSONArray(notice.getThumb());
            // The loading and the failed placeholder are both the square asset, so a slow URL and
            // a broken URL look the same.
            BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
            displayConfig.setLoadingDrawable(DrawableUtils
                    .loadDrawableFromAssets(context,
                            "yzsdk_icon/perch_square"));
            displayConfig.setLoadFailedDrawable(DrawableUtils
                    .loadDrawableFromAssets(context,
                            "yzsdk_icon/perch_square"));
            if (array != null && array.length() >= 2) {
                new BitmapUtils(context).display(thumbView,
                        array.getString(1), displayConfig);
            } else {
                new BitmapUtils(context).display(thumbView, null,
                        displayConfig);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            thumbView.setImageDrawable(DrawableUtils
                    .loadDrawableFromAssets(context,
                            "yzsdk_icon/perch_square"));
        }
        // The listener is replaced on each bind, so a reused row reports the notice it shows now,
        // not an earlier one.
        bubbleLayout.setOnClickListener(new ImageTextClickListener(this,notice));
    }
}
