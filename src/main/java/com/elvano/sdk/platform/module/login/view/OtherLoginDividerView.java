/*
 * Horizontal separator made of a grey line, a small caption and another grey line. The two lines
 * share the width left over by the caption. setupLayout stores the screen width first because
 * createDivider uses it for line thickness. It then adds the three views in order and centres them
 * vertically.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

/**
 * 其他登录方式分隔线
 */
public class OtherLoginDividerView extends LinearLayout {
    private int screenWidth;

    public OtherLoginDividerView(Context context) {
        super(context);
        setupLayout(context);
    }

    /**
     * 创建水平分隔线
     *
     * @param context 上下文
     * @param isLeft  是否为左边的分隔线，false为右边，true为左边
     */
    private View createDivider(Context context, boolean isLeft) {
        View line = new View(context);
        line.setBackgroundColor(0xff979797);
        // Thickness is one pixel per 600 pixels of screen width, never below 1. A 1080px screen
        // gives 1, a 1440px screen gives 2, and a 480px screen gives 0, which is raised to 1.
        final int height = screenWidth / 600 >= 1 ? screenWidth / 600 : 1;
        // Width 0 with weight 1 makes both lines take equal shares of the width the caption leaves
        // free.
        LayoutParams leftParams = new LayoutParams(0, height, 1);
        if (isLeft) {
            // The 29dp margin goes on each line's outer edge, so the lines start 29dp in from the
            // row ends and meet the caption's 10dp padding on the inside.
            leftParams.setMargins(DisplayUtil.dpToPx(context, 29), 0, 0, 0);
        } else {
            leftParams.setMargins(0, 0, DisplayUtil.dpToPx(context, 29), 0);
        }
        line.setLayoutParams(leftParams);
        return line;
    }

    private void setupLayout(Context context) {
        // This must be set before createDivider runs. The field starts at 0, which would always
        // give a 1px line.
        screenWidth = DisplayUtil.getScreenWidth(context);
        final View leftLine = createDivider(context, true);
        final TextView slovenText = createTitleText(context);
        final View rightLine = createDivider(context, false);

        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(DisplayUtil.dpToPx(context, 8), DisplayUtil.dpToPx(context, 12),
                                      DisplayUtil.dpToPx(context, 8), DisplayUtil.dpToPx(context, 6));
        this.setLayoutParams(linearLayoutParams);
        addView(leftLine);
        addView(slovenText);
        addView(rightLine);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTitleText(Context context) {
        TextView slovenText = new TextView(context);
        slovenText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        slovenText.setTextColor(0xff9b9b9b);
        slovenText.setPadding(DisplayUtil.dpToPx(context, 10), 0, DisplayUtil.dpToPx(context, 10), 0);
        slovenText.setText("其他登录方式");
        return slovenText;
    }
}
