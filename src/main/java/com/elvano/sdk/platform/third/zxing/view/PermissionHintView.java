/*
 * Builds a scrollable prompt panel that asks the user to allow camera access. The panel has a
 * title, a message naming the app, and a PermissBottomView whose confirm and close clicks callers
 * attach through the two listener setters. The constructor stores the screen width in scale before
 * it builds any child. Title height, card width, message text size and padding all derive from
 * that value. setMessage replaces the default message at any time after construction.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.AppUtil;
import com.elvano.sdk.platform.common.util.DisplayUtil;

public class PermissionHintView extends ScrollView {

    private PermissBottomView bottomView;

    private int scale;
    private TextView titleView;
    private TextView messageView;

    public PermissionHintView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Must be set before buildContent runs, because every size below multiplies or divides it.
        // A zero width gives zero-sized text, padding and title.
        scale = DisplayUtil.getScreenWidth(context);
        View main = buildContent(context);
        addView(main);
    }

    private View buildContent(Context context) {
        titleView = createTitleView(context);
        messageView = createMessageView(context);
        // The default text asks the user to grant the camera permission from the app details page,
        // with the app name filled in by String.format. setMessage overwrites it.
        messageView.setText(String.format("此功能需要使用相机，请前往应用详情页面允许%s使用该权限", AppUtil.getAppName(context)));
        bottomView = new PermissBottomView(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(-1, -2);
        bottomView.setLayoutParams(ll);
        LinearLayout container = createContainer(context);
        container.addView(titleView);
        container.addView(messageView);
        container.addView(bottomView);
        return container;
    }

    private TextView createMessageView(Context context) {
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-1, -2);
        TextView textView = new TextView(context);
        textView.setGravity(16);
        textView.setTextColor(-15000805);
        // Unit 0 is pixels, so the size is scale*30/600 px using integer division. For a width of
        // 1080 that is 54 px, the same value used for the padding below.
        textView.setTextSize(0, ((scale * 30) / 600));
        textView.setLayoutParams(fl);
        int padding = ((scale * 30) / 600);
        textView.setPadding(padding, 0, padding, padding);
        return textView;
    }

    private LinearLayout createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setBackgroundDrawable(new RoundDrawable(context, -1));
        container.setOrientation(LinearLayout.VERTICAL);
        // The card is exactly scale wide and centered in the ScrollView, and its height wraps its
        // three children.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(scale, -2);
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);
        return container;
    }

    public TextView createTitleView(Context context) {
        TextView tv = new TextView(context);
        // Title height is one sixth of scale, for example 180 px for a width of 1080, and the text
        // is centered inside it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, scale / 6);
        tv.setText("温馨提示");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tv.setLayoutParams(lp);
        return tv;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // bottomView is created in the constructor, so both listener setters work any time after
        // construction.
        bottomView.setOnConfirmListener(listener);
    }

    public void setMessage(String msg){
        messageView.setText(msg);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        bottomView.setOnCloseListener(listener);
    }
}
