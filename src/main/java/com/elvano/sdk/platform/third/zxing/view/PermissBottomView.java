/*
 * Builds a horizontal row of two text buttons, a grey cancel on the left and an orange
 * go-to-settings on the right, sized from the screen width; the owner wires their clicks through
 * the two setters.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

/**
 * 权限提示框底部的两个按钮：左边取消（关闭），右边去设置（确认）。尺寸按对话框宽度换算，与
 * PermissionHintView 一致。
 */
public class PermissBottomView extends LinearLayout {

    private TextView closeView;
    private TextView confirmView;

    public PermissBottomView(Context context) {
        super(context);
        // The screen width in pixels is the base for every size below.
        int scale = DisplayUtil.getScreenWidth(context);
        setOrientation(HORIZONTAL);
        closeView = createButton(context, "取消", 0xff565656, scale);
        confirmView = createButton(context, "去设置", 0xffed610f, scale);
        addView(closeView);
        addView(confirmView);
    }

    private TextView createButton(Context context, String text, int color, int scale) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        // Unit 0 is raw pixels: on a 1080-pixel-wide screen the text is 1080 * 30 / 600 = 54 px
        // and each button is 1080 / 6 = 180 px tall.
        button.setTextSize(0, (scale * 30) / 600);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        // Width 0 with weight 1 on both buttons splits the row into equal halves.
        button.setLayoutParams(new LayoutParams(0, scale / 6, 1));
        return button;
    }

    /**
     * Only the right button gets this listener; until one is set, the button reacts to a press but
     * does nothing.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
