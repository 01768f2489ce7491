/*
 * Builds the upgrade-success screen: a message line above an OK button. showAccount puts the
 * account name into the message and colors it. setOkListener wires the button through
 * OkClickListener. Both dereference views made in createView, which must run first.
 */
package com.elvano.sdk.platform.module.upgrade.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.XButton;

public class UpgradeSuccessView extends BaseView {
    private TextView messageView;
    private XButton okButton;

    public UpgradeSuccessView(Context context) {
        super(context);
    }

    private TextView createMessageView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(-15000805);
        textView.setTextSize(2, 12.0f);
        textView.setPadding(DisplayUtil.dpToPx(context, 32.0f), DisplayUtil.dpToPx(context, 40.0f), DisplayUtil.dpToPx(context, 32.0f), DisplayUtil.dpToPx(context, 10.0f));
        return textView;
    }

    @Override
    public View createView(Context context, String... strArr) {
        this.messageView = createMessageView(context);
        this.okButton = new XButton(context);
        this.okButton.setText("朕知道了");
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(this.messageView);
        linearLayout.addView(this.okButton);
        return linearLayout;
    }

    public void setOkListener(OkCallback okCallback) {
        this.okButton.setOnClickListener(new OkClickListener(this, okCallback));
    }

    public void showAccount(String str) {
        // The placeholder is replaced by the account name, then indexOf finds the name's first
        // occurrence for the span. The text before the placeholder is 16 characters, so an account
        // u123 is colored from 16 to 20. An empty name gives a zero-length span at 0.
        String replace = "您已成功将游客账号升级为游族账号#account，以后请您用该账号登录游戏。".replace("#account", str);
        SpannableString spannableString = new SpannableString(replace);
        int indexOf = replace.indexOf(str);
        spannableString.setSpan(new ForegroundColorSpan(-38891), indexOf, str.length() + indexOf, 17);
        this.messageView.setText(spannableString);
    }
}
