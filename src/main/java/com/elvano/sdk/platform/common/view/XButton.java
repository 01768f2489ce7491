package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
 * The screens' main button: full width less 24dp each side, 40dp high, 14dp under the view above.
 * Style 0 is orange with white text, any other style white with an orange border and text.
 */
public class XButton extends Button {

    public XButton(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(context, 40));
        params.setMargins(DisplayUtil.dpToPx(context, 24), DisplayUtil.dpToPx(context, 14),
                DisplayUtil.dpToPx(context, 24), 0);
        setLayoutParams(params);
        setStyle(0);
    }

    public void setStyle(int style) {
        Context context = getContext();
        if (style == 0) {
            setTextColor(Color.WHITE);
            setBackgroundDrawable(DrawableUtils.createStateDrawable(new RoundDrawable(context, 0xFFFF680F),
                    new RoundDrawable(context, 0xFFED610F), null, new RoundDrawable(context, 0xFFCCCCCC)));
        } else {
            setTextColor(0xFFED610F);
            setBackgroundDrawable(new RoundDrawable(context, Color.WHITE, DisplayUtil.getScreenWidth(context) * 8 / 625,
                    DisplayUtil.dpToPx(context, 1), 0xFFED610F));
        }
    }

    /**
     * The gap above the button, in px.
     */
    public void setTopMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.topMargin = margin;
        setLayoutParams(params);
    }
}
