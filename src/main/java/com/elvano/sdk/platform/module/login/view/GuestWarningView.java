/*
 * Builds a scrollable notice stacked in a rounded container: a title bar with no back button, a
 * message text and a single confirm button. Every size scales from the screen width, which is read
 * once at construction and measured against a 600 px reference. Callers set the button's action
 * with setConfirmListener and may replace the default text with setMessage.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.ActionButtonBar;
import com.elvano.sdk.platform.common.view.TitleBar;

public class GuestWarningView extends ScrollView {
    private int baseWidth;
    private TitleBar checkBox;
    private TextView messageView;
    private ActionButtonBar confirmButton;

    public GuestWarningView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // baseWidth must be set before createContent, since every size below is computed from it.
        baseWidth = DisplayUtil.getScreenWidth(context);
        addView(createContent(context));
    }

    private View createContent(Context context) {
        checkBox = new TitleBar(context);
        checkBox.setBackVisible(false);

        messageView = createMessageView(context);
        confirmButton = new ActionButtonBar(context);
        confirmButton.setLeftText("确定");
        // Only the left button is shown.
        confirmButton.setButtonsVisible(true, false);

        LinearLayout container = createContainer(context);
        container.addView(checkBox);
        container.addView(messageView);
        container.addView(confirmButton);

        return container;
    }

    private TextView createMessageView(Context context) {
        TextView tv = new TextView(context);
        tv.setText("当前账号为游客模式，升级为手机账号更安全哦.");
        tv.setTextColor(-15000805);
        // Sizes are in pixels and computed with integer math. With baseWidth 1080, the text is
        // 30*1080/600 = 54 px and sp is 36, which gives 18 px of padding.
        tv.setTextSize(0, 30 * baseWidth / 600);
        int sp = 20 * baseWidth / 600;
        tv.setPadding(sp / 2, sp / 2, 0, sp / 2);
        return tv;
    }

    private LinearLayout createContainer(Context context) {
        LinearLayout lv = new LinearLayout(context);
        lv.setBackgroundDrawable(new RoundDrawable(context, -1));
        lv.setOrientation(LinearLayout.VERTICAL);
        // Example at 1080 px: the side and bottom padding is 54 px and each side margin is 36 px.
        int sp = 30 * baseWidth / 600;
        lv.setPadding(sp, 0, sp, sp);
        // The container's width is the full measured screen width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(baseWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20 * baseWidth / 600;
        params.rightMargin = 20 * baseWidth / 600;
        lv.setLayoutParams(params);
        return lv;
    }

    public void setConfirmListener(View.OnClickListener l) {
        confirmButton.setLeftClickListener(l);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
