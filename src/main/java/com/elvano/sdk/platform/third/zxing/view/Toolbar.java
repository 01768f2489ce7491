/*
 * Builds a 48dp title bar on a half-transparent black background, with a square back icon pinned
 * to the left, whose click goes to ToolbarBackListener, and a title centred across the bar.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.constants.IconPaths;

/**
 * 扫描页的标题栏：左边返回（关闭扫描页），中间标题。
 */
public class Toolbar extends RelativeLayout {

    /**
     * ToolbarBackListener 用它关闭页面
     */
    Context context;

    public Toolbar(Context context) {
        super(context);
        this.context = context;
        // One height serves the bar, the square back button and the title, so all three line up.
        int height = DisplayUtil.dpToPx(context, 48);
        setBackgroundColor(0x80000000);

        ImageView back = new ImageView(context);
        back.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, IconPaths.backIcon));
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With 12dp of padding on every side and CENTER_INSIDE, the icon fits inside the square
        // and is never cropped.
        int padding = DisplayUtil.dpToPx(context, 12);
        back.setPadding(padding, padding, padding, padding);
        // The listener is given this bar, not the icon.
        back.setOnClickListener(new ToolbarBackListener(this));
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        TextView title = new TextView(context);
        title.setText("扫一扫");
        title.setTextColor(Color.WHITE);
        // With no unit given, 18 is in scaled pixels.
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // Gravity centres the text vertically within the bar's height; CENTER_HORIZONTAL centres
        // it across the whole bar, independent of the back icon.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(title, titleParams);
    }
}
