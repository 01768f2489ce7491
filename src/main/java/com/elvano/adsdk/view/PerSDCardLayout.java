/*
 * Scrollable permission notice: a white rounded card holding a title, a tip paragraph and a
 * PerSDCardButton bar. init caches the layout width before building any view, because every size
 * is derived from it. The views are created once, and setTip, setCancelText and the listener
 * setters then update them. The left button is wired through setExitGameListener and the right
 * button through setDefineListener.
 */
package com.elvano.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.adsdk.util.Tools;

public class PerSDCardLayout extends ScrollView {
    private TextView mTitleText;
    private TextView mTipText;
    private PerSDCardButton mBottom;

    private int mLayoutWidth;

    public PerSDCardLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mLayoutWidth = Tools.getLayoutWidth(context);
        // A ScrollView holds a single child, so everything sits inside one vertical LinearLayout.
        addView(createLinearLayout(context));
    }

    private View createLinearLayout(Context context) {
        mTitleText = createTitle(context);

        // The default tip says that refusing the device-information permission may stop the game
        // from running and that the permission is used to track bugs; setTip replaces it.
        String mTip = "拒绝[获取设备信息]权限可能会导致您的游戏无法正常运行。\n我们需要获取该权限用于追踪bug，帮助您获得更好的游戏体验。";
        mTipText = createTextView(context);
        mTipText.setText(mTip);

        mBottom = new PerSDCardButton(context);
        // The left label means leaving and the right label means requesting the permission.
        mBottom.setLeftText("狠心离开");
        mBottom.setRightText("申请权限");

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mTitleText);
        linearLayout.addView(mTipText);
        linearLayout.addView(mBottom);
        return linearLayout;
    }

    /**
     * Changes the label of the right button, the same button that setDefineListener wires.
     */
    public void setCancelText(String text){
        mBottom.setRightText(text);
    }

    private TextView createTitle(Context context){
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mLayoutWidth*110/600);
        ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("温馨提醒");
        text.setTextColor(Color.rgb(0, 0, 0));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
        int padding = mLayoutWidth * 44 / 600;
        text.setPadding(padding, 0, padding, 0);
        text.setLayoutParams(params);
        return text;
    }

    private TextView createTextView(Context context){
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.rgb(27, 27, 27));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*30/600);
        text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        text.setLayoutParams(params);
        int padding = mLayoutWidth * 30 / 600;
        // Bottom padding but no top padding, so the tip sits directly under the title row.
        text.setPadding(padding, 0, padding, padding);
        return text;
    }

    private LinearLayout createParentLayout(Context context){
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
        layout.setOrientation(LinearLayout.VERTICAL);

        // The card is exactly the layout width wide, wraps the height of its children and is
        // centred.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
        layout.setLayoutParams(params);

        return layout;
    }

    public void setTip(String tip){
        mTipText.setText(tip);
    }

    public void setExitGameListener(OnClickListener listener){
        mBottom.setLeftButtonListener(listener);
    }

    public void setDefineListener(OnClickListener listener){
        mBottom.setRightButtonListener(listener);
    }
}
