/*
 * Notice row for text-only notices: one TextView with a bubble background shows the summary, and
 * web URLs in it become links. bind only sets the summary text, and this view installs no click
 * listener of its own.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

/**
 * 文字公告的界面
 *
 */
public class NoticeTextView extends BaseNoticeView {
    private TextView summaryView; // 公告概要

    public NoticeTextView(Context context, NoticeActionListener callback) {
        super(context, callback);
        initLayout();
    }

    private void initLayout() {
        summaryView = new TextView(context);
        summaryView.setTextColor(Color.BLACK);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * baseWidth
                / 600);
        // This must be set before any setText, so that link detection applies to the summary that
        // bind sets later.
        summaryView.setAutoLinkMask(Linkify.WEB_URLS);
        // The width matches the image-text bubble at 484/600 of baseWidth. The height wraps the
        // text, so long summaries make the row taller instead of being cut.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                484 * baseWidth / 600,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Ids 2 and 1 are the same anchors that the image-text view names IMAGE_ID and TITLE_ID.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 2);
        layoutParams.addRule(RelativeLayout.BELOW, 1);
        layoutParams.topMargin = marginMedium;
        layoutParams.bottomMargin = marginLarge;
        summaryView.setLayoutParams(layoutParams);

        Drawable drawableNinePath = DrawableUtils
                .loadNinePatchFromAssets(context,
                        "yzsdk_icon/bubble_white");
        Drawable drawableActiveNinePath = DrawableUtils
                .loadNinePatchFromAssets(context,
                        "yzsdk_icon/bubble_gray");
        summaryView
                .setBackgroundDrawable(DrawableUtils.createStateDrawable(
                        drawableNinePath, drawableActiveNinePath));
        summaryView.setPadding(paddingSmall * 2, paddingSmall, paddingSmall,
                paddingSmall);
        summaryView.setClickable(true);

        addView(summaryView);
    }

    @Override
    public void bind(Notice notice) {
        super.bind(notice);
        summaryView.setText(notice.getSummary());
    }
}
