package com.elvano.sdk.platform.module.login;

import android.content.Context;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;

import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.ExtRealNameCallback;
import com.elvano.sdk.platform.callback.OnGuestModeFCMResultListener;
import com.elvano.sdk.platform.callback.RealNameCallback;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.constants.ApiUrls;

/**
 * The login hub, so far only with the members that init, the account store and the screen host
 * reach. The account flags come from the account status replies; the login screens and requests
 * are not in this build yet, so the login, real-name and scan entries do nothing.
 */
public class LoginManager {

    private static LoginManager instance;

    boolean autoLogin;
    boolean realNameChecked;
    boolean adCheckPassed;
    private RealNameCallback realNameCallback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The account's is_charge flag.
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isAdCheckPassed() {
        return adCheckPassed;
    }

    public boolean isRealNameChecked() {
        return realNameChecked;
    }

    public void setRealNameCallback(RealNameCallback callback) {
        realNameCallback = callback;
    }

    public void startLogin(Context context, AccountCallback callback) {
    }

    public void login(Context context, AccountCallback callback) {
    }

    public void loginDefault(Context context, AccountCallback callback) {
    }

    public void loginWithCaptcha(Context context, String username, String password, String captcha,
            String captchaKey, boolean isMd5, int mode, ErrorCallback callback) {
    }

    public void logout(Context context, int loginState) {
    }

    public void showScanError() {
    }

    public void handleScanResult(String qrText) {
    }

    public void queryFcmInfo(Context context, OnGuestModeFCMResultListener listener) {
    }

    /**
     * The anti-addiction limits on buying this product.
     */
    public void queryPaymentInfo(Context context, String productCode, FcmPayStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", ConfigManager.getInstance().getAccounts().getUuid());
        params.addBodyParameter("product_code", productCode);
        params.addBodyParameter("channel_id", ConfigManager.getInstance().getGameConfig().getChannel());
        DeviceUtils.addCommonParams(params);
        new HttpSender().send(HttpRequest.HttpMethod.POST, ApiUrls.paymentInfoUrl, params, new PayInfoCallback(this, context, callback));
    }

    public void queryRealNameStatus(Context context) {
    }

    public void queryRealName(Context context, RealNameCallback callback) {
    }

    public void refreshSession(Context context) {
    }

    public void refreshSessionWithKey(Context context, String key) {
    }

    public void setRealNameWithCallback(Context context, String name, String idCard, ExtRealNameCallback callback) {
    }
}
