/*
 * Shows a notice that the user already passed real-name verification, with their name, ID type and
 * number, above a confirm button. Until setRealNameInfo runs, the message shows the template with
 * its raw %1$s, %2$s and %3$s placeholders. Both setters use views made in createView, so they
 * must come after it.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.XButton;

public class RealNameVerifiedView extends BaseView {

    private TextView messageView;
    private XButton confirmButton;

    public RealNameVerifiedView(Context context) {
        super(context);
    }

    private TextView createMessageView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("您已经是实名认证用户"
                + "\n\n\n" + "姓名：%1$s"
                + "\n\n" + "%2$s号：%3$s");
        textView.setTextColor(0xff595656);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DisplayUtil.dpToPx(context, 25.0F);
        params.leftMargin = DisplayUtil.dpToPx(context, 23.0F);
        params.bottomMargin = DisplayUtil.dpToPx(context, 30.0F);
        textView.setLayoutParams(params);

        return textView;
    }

    @Override
    public View createView(Context context, String... args) {
        // The close control is hidden; the confirm button is the only control this view adds.
        setCloseVisible(false);

        messageView = createMessageView(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(messageView);

        confirmButton = new XButton(context);
        confirmButton.setText("我知道了");
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(confirmButton);

        return layout;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Formats the same template as createMessageView, so a change to one copy should be made to
     * the other. With idType "X" and idNumber "123", the last line reads "X号：123".
     */
    public void setRealNameInfo(String realname, String idType, String idNumber) {
        SpannableString spannableString = new SpannableString(String.format("您已经是实名认证用户"
                + "\n\n\n" + "姓名：%1$s"
                + "\n\n" + "%2$s号：%3$s", realname, idType, idNumber));
        messageView.setText(spannableString);
    }
}
