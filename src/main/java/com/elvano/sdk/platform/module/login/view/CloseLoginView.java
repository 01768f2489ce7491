/*
 * Quick-login screen with an account selection panel, a login button and a link for logging in
 * with a different account. createView builds the three children into a RelativeLayout and stores
 * them in fields that the public setters use later. Pressing the login button hands the panel's
 * selected account to the AccountSelectCallback given to setCallback. The link reports through a
 * ResultCallback whether the panel has no account history.
 */
package com.elvano.sdk.platform.module.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.XButton;
import com.elvano.sdk.platform.module.base.Accounts;

public class CloseLoginView extends BaseView {

    /**
     * Package-private so both click listeners in this package can read it when clicked. It is null
     * until createView runs.
     */
    AccountSelectorView accountPanel;
    private XButton loginButton;
    private TextView otherLoginText;

    /**
     * LoginClickListener reads this field on every click, so a callback set after createView still
     * takes effect.
     */
    AccountSelectCallback callback;

    public CloseLoginView(Context context, int index) {
        super(context, 0, "", "", index, "关闭登录页", "closelogin");
    }

    private TextView createOtherLoginText(Context context) {
        TextView tx = new TextView(context);
        tx.setText("其他账号登录");
        tx.setPadding(dp(10), dp(10), dp(10), dp(10));
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tx.setTextColor(0xFFF5A623);
        tx.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the link under the view with id 2, which is the login button set in
        // createView. Changing that id breaks this rule.
        params.addRule(RelativeLayout.BELOW, 2);
        params.topMargin = dp(30);
        tx.setLayoutParams(params);
        tx.setGravity(Gravity.CENTER_HORIZONTAL);
        return tx;
    }

    @SuppressLint("ResourceType")
    @Override
    public View createView(Context context, String... otherParams) {

        loginButton = new XButton(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(context, 40));
        // Side margins of 24dp inset the full-width, 40dp-tall button, and the fixed 121dp top
        // margin sets its vertical position.
        params.setMargins(DisplayUtil.dpToPx(context, 24), DisplayUtil.dpToPx(context, 121),
                DisplayUtil.dpToPx(context, 24), 0);
        loginButton.setText("登录");
        loginButton.setId(2);
        loginButton.setLayoutParams(params);
        // The listener holds this view rather than a callback, so it always uses whatever callback
        // is current.
        loginButton.setOnClickListener(new LoginClickListener(this));

        otherLoginText = createOtherLoginText(context);

        // The panel is added last, so it draws above the button and the link wherever they
        // overlap.
        accountPanel = new AccountSelectorView(context, DisplayUtil.dpToPx(context, 56));
        // Id 5 keeps the panel distinct from the login button's id 2, which the link's BELOW rule
        // relies on.
        accountPanel.setId(5);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.addView(loginButton);
        relativeLayout.addView(otherLoginText);
        relativeLayout.addView(accountPanel);
        return relativeLayout;
    }

    /**
     * accountPanel exists only after createView has run. This method, fillAccounts and
     * setAccountListener depend on it.
     */
    public void clearInput() {
        accountPanel.clearInput();
    }


    public void fillAccounts(Accounts accounts) {
        accountPanel.setSelectedAccount(accounts);
    }

    public void setCallback(AccountSelectCallback accountSelectCallback) {
        this.callback = accountSelectCallback;
    }

    public void setAccountListener(ConfirmCallback accountListener) {
        accountPanel.setSelectionListener(accountListener);
    }

    /**
     * otherLoginText is created in createView. Each call replaces the previous listener.
     */
    public void setCloseListener(ResultCallback closeListener) {
        otherLoginText.setOnClickListener(new CloseLoginClickListener(this, closeListener));
    }
}
