package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.view.View;

/**
 * The links under the account login button: register on the left, forgotten password on the
 * right.
 */
public class AccountActionView extends DualLinkView {

    public AccountActionView(Context context) {
        super(context, "注册账号", "忘记密码");
    }

    public void setOtherAccountClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setLoginClickListener(View.OnClickListener listener) {
        setRightClickListener(listener);
    }

    /**
     * Greys the links out or lights them up; they stay clickable either way.
     */
    public void setButtonsEnabled(boolean enabled) {
        leftLink.setTextColor(enabled ? 0xFFF5A623 : 0xFF9B9B9B);
        rightLink.setTextColor(enabled ? 0xFFF5A623 : 0xFF9B9B9B);
    }
}
