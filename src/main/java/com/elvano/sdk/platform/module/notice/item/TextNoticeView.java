/*
 * Renders a text notice as a bubble holding its summary, beside the sender block and below the
 * timestamp. A tap is handled by TextClickListener, which hands the notice URL to the callback.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.dialog.NoticeActionListener;

public class TextNoticeView extends BaseNoticeView {
    private TextView summaryView;

    public TextNoticeView(Context context, NoticeActionListener callback) {
        super(context, callback);
        initSummaryView();
    }

    private void initSummaryView() {
        summaryView = new TextView(context);
        summaryView.setTextColor(Color.BLACK);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * baseWidth / 600);
        // Fixed width of 484*baseWidth/600, which is 871 pixels on a 1080-pixel screen, so longer
        // summaries wrap inside the bubble.
        LayoutParams params = new RelativeLayout.LayoutParams(484
                * baseWidth / 600, LayoutParams.WRAP_CONTENT);
        // STYLE_RIGHT is the sender layout's id 2, and 1 is the timestamp button's id.
        params.addRule(RelativeLayout.RIGHT_OF, STYLE_RIGHT);
        params.addRule(RelativeLayout.BELOW, 1);
        params.topMargin = marginMedium;
        params.bottomMargin = marginLarge;
        summaryView.setLayoutParams(params);
        Drawable normal = DrawableUtils.loadNinePatchFromAssets(context,
                "yzsdk_icon/bubble_white");
        Drawable pressed = DrawableUtils.loadNinePatchFromAssets(context,
                "yzsdk_icon/bubble_gray");
        summaryView.setBackgroundDrawable(DrawableUtils.createStateDrawable(normal, pressed));
        summaryView.setPadding(paddingSmall * 2, paddingSmall, paddingSmall,
                paddingSmall);
        addView(summaryView);
    }

    @Override
    public void bind(Notice notice) {
        // super.bind sets the timestamp; the listener is replaced on each bind, so a tap uses the
        // notice bound last.
        super.bind(notice);
        summaryView.setText(notice.getSummary());
        summaryView.setOnClickListener(new TextClickListener(this, notice));

    }
}
