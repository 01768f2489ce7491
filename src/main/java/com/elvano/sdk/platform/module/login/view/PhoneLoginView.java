/*
 * Builds the phone-number login screen: a +86 phone field, a next button, a divider and a
 * LoginMethodsView with other login links. createView reads the third-party flags from
 * ConfigManager first, then hides the QQ and WeChat links of providers that are not enabled.
 * PhoneInputListener runs validatePhone before calling the TextSubmitListener. Most setters use
 * views made in createView without a null check, so they must run after it.
 */
package com.elvano.sdk.platform.module.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.ActionButtonBar;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.common.view.InputFieldView2;
import com.elvano.sdk.platform.common.view.XButton;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.base.response.InitConfig;

public class PhoneLoginView extends BaseView {

    private Context context;
    /**
     * Start false and turn true only in loadThirdLoginConfig.
     */
    private boolean wxLoginEnabled = false;
    private boolean qqLoginEnabled = false;

    /**
     * Package-private so PhoneInputListener can read the typed number.
     */
    InputFieldView2 phoneInput;
    private XButton nextButton;
    private ActionButtonBar stepButton;
    private LoginMethodsView thirdPartyLinks;

    public PhoneLoginView(Context context, String param) {
        super(context, new String[]{param});
        this.context = context;
    }

    /**
     * A provider is enabled only if its InitConfig exists with a non-empty value. It is called
     * only when a GameConfig exists and allows third-party login.
     */
    private void loadThirdLoginConfig() {
        InitConfig weixinConfig = ConfigManager.getInstance().getWeixinConfig();
        InitConfig qqConfig = ConfigManager.getInstance().getQqConfig();
        if (weixinConfig != null && !TextUtils.isEmpty(weixinConfig.getValue())) {
            wxLoginEnabled = true;
        }
        if (qqConfig != null && !TextUtils.isEmpty(qqConfig.getValue())) {
            qqLoginEnabled = true;
        }
    }

    private int toPx(final int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    /**
     * Checks run in order and stop at the first failure. A failure shows a toast and reports a
     * YZSDK_AccountFailed event with the same message. The checks are: empty or null input, then
     * fewer than 6 characters, then DeviceUtils.isValidPhone. For "12345" the length check fails
     * and isValidPhone is never called.
     */
    boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(getContext(), "请输入手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入手机号", 1);
            return false;
        }

        if (phone.length() < 6) {
            ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入正确的手机号", 1);
            return false;
        }

        if (!DeviceUtils.isValidPhone(phone)) {
            ToastUtils.showShortToast(getContext(), "请输入正确的手机号");
            ReportUtils.reportEventWithCode(getContext(), "YZSDK_AccountFailed", "账号不合法", 0, "请输入正确的手机号", 1);
            return false;
        }

        return true;
    }

    @Override
    public View createView(Context context, String... strings) {
        setBackVisible(true);

        GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
        if (gameConfig != null && gameConfig.isThirdLogin()) {
            loadThirdLoginConfig();
        }

        phoneInput = new InputFieldView2(context, DisplayUtil.dpToPx(context, 24.0F));
        phoneInput.setLabel("+86  ");
        phoneInput.setHint("请输入手机号");
        phoneInput.addLabel(context, "+86");
        phoneInput.setPhoneFormat(true);
        phoneInput.addClearButton(context);

        stepButton = new ActionButtonBar(context, scaleSize(60));
        stepButton.setButtonsVisible(true, false);
        stepButton.setLeftText("下一步");

        nextButton = new XButton(context);
        nextButton.setText("下一步");
        nextButton.setStyle(0);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout.addView(phoneInput);
        contentLayout.addView(nextButton);
        OtherLoginDividerView divider = new OtherLoginDividerView(context);
        thirdPartyLinks = new LoginMethodsView(context);
        contentLayout.addView(divider);
        contentLayout.addView(thirdPartyLinks);

        // The QQ and WeChat buttons stay in LoginMethodsView but are hidden for disabled
        // providers; the other links are left as LoginMethodsView sets them.
        if (!qqLoginEnabled) {
            thirdPartyLinks.getQqButton().setVisibility(View.GONE);
        }
        if (!wxLoginEnabled) {
            thirdPartyLinks.getWechatButton().setVisibility(View.GONE);
        }

        return contentLayout;
    }

    /**
     * The DONE action on the phone field submits through PhoneInputListener. The callback is not
     * checked for null and is called after each accepted number.
     */
    public void bindPhoneInput(Activity activity, final TextSubmitListener callback) {
        if (phoneInput != null) {
            phoneInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            phoneInput.getEditText().setOnEditorActionListener(new PhoneInputListener(this, callback));
        }
    }

    /**
     * Attaches the listener to LoginMethodsView's getYouziButton.
     */
    public void setFirstLinkListener(View.OnClickListener listener) {
        thirdPartyLinks.getYouziButton().setOnClickListener(listener);
    }

    /**
     * A null callback leaves the next button without a click listener.
     */
    public void setNextClickListener(final TextSubmitListener callback) {
        if (callback != null) {
            nextButton.setOnClickListener(new AccountSubmitListener(this, callback));
        }
    }

    /**
     * Attaches the listener to the guest button.
     */
    public void setSecondLinkListener(View.OnClickListener listener) {
        thirdPartyLinks.getGuestButton().setOnClickListener(listener);
    }

    public void setPhone(String phone) {
        phoneInput.setText(phone);
    }

    /**
     * Targets the WeChat button; setFourthLinkListener does the same for QQ.
     */
    public void setThirdLinkListener(View.OnClickListener listener) {
        if (thirdPartyLinks != null) {
            thirdPartyLinks.getWechatButton().setOnClickListener(listener);
        }
    }

    /**
     * Toggles the guest button, with the same effect as setLinkVisible.
     */
    public void setFirstLinkVisible(boolean visible) {
        thirdPartyLinks.getGuestButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFourthLinkListener(View.OnClickListener listener) {
        if (thirdPartyLinks != null) {
            thirdPartyLinks.getQqButton().setOnClickListener(listener);
        }
    }

    public void setLinkVisible(boolean visible) {
        thirdPartyLinks.getGuestButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
