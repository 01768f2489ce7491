/*
 * Builds a white login-screen row with an account name centred, an icon on the left and a clear
 * icon on the right. The constructor creates the three children. It adds the full-size label
 * first, so the two icons added after it draw over its edges. bindAccount later replaces the text
 * and the left icon together. setClearListener wires the click handler for the right icon.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

/**
 * 登录页面账号选择
 */
public class AccountInputView extends RelativeLayout {

    private TextView labelView;
    private ImageView logoView;
    private ImageView clearButton;
    private View.OnClickListener clearListener;

    private int screenWidth;
    private final int mode = 1;

    public AccountInputView(Context context) {
        super(context);
        screenWidth = DisplayUtil.getScreenWidth(context);

        logoView = createLogo(context);
        clearButton = createClearButton(context);
        labelView = createLabel(context);
        // RelativeLayout draws later children on top, so this add order decides that the icons
        // overlap the label and not the other way round.
        addView(labelView);
        addView(clearButton);
        addView(logoView);
        // 48dp is only a floor: the row grows if its children or parent need more height.
        setMinimumHeight(DisplayUtil.dpToPx(context, 48));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    private TextView createLabel(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setTextColor(0xFFCDCCCE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        textView.setPadding(0, DisplayUtil.dpToPx(context, 2), 0, 0);
        // The label fills the whole row, so its centred text is centred across the full width and
        // sits under the icons rather than between them.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private ImageView createClearButton(Context context) {
        // The clear icon is 20dp wide and 26dp tall and is pinned to the right edge. The logo in
        // createLogo is a 26dp square pinned to the left.
        LayoutParams params = new LayoutParams(DisplayUtil.dpToPx(context, 20), DisplayUtil.dpToPx(context, 26));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView zoneImg = new ImageView(context);
        zoneImg.setId(1);
        zoneImg.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/clear"));
        zoneImg.setLayoutParams(params);
        return zoneImg;
    }

    private ImageView createLogo(Context context) {
        LayoutParams params = new LayoutParams(DisplayUtil.dpToPx(context, 26), DisplayUtil.dpToPx(context, 26));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        ImageView accountImg = new ImageView(context);
        accountImg.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/logo"));
        accountImg.setLayoutParams(params);
        return accountImg;
    }

    public View.OnClickListener getClearListener() {
        return clearListener;
    }

    public void bindAccount(Context context, String account, int accountType) {
        labelView.setText(account);
        // The icon asset path is derived from both the account text and its type. Setting it
        // together with the label keeps the name and icon in step.
        String logo = DeviceUtils.getIconPath(account, accountType);
        logoView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, logo));
    }

    public void setClearListener(View.OnClickListener clearListener) {
        // The listener is stored so getClearListener can return it, then attached to the clear
        // icon. Each call replaces the previous listener.
        this.clearListener = clearListener;
        clearButton.setOnClickListener(this.clearListener);
    }
}
