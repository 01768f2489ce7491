package com.elvano.sdk.platform.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.ExtRealNameCallback;
import com.elvano.sdk.platform.callback.OnGuestModeFCMResultListener;
import com.elvano.sdk.platform.callback.RealNameCallback;
import com.elvano.sdk.platform.common.util.AccountCache;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.constants.ApiUrls;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.base.Action;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.BaseResponse;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.response.Session;
import com.elvano.sdk.platform.module.base.response.SessionResponse;
import com.elvano.sdk.platform.module.upgrade.UpgradeManager;

/**
 * The login hub: it sends the login, account status and real-name requests (their callbacks in
 * this package handle the replies), opens the login screens in SdkActivity, keeps the login state
 * with the game's AccountCallback and saves the accounts that logged in.
 */
public class LoginManager {

    /**
     * The SMS code type of a code login (1 register, 2 bind, 3 password, 5 old number).
     */
    private static final int SMS_LOGIN_TYPE = 4;

    private static LoginManager instance;

    /**
     * How the last login went: 0 auto, 1 guest, 2 account, 3 mobile, 4 third party; the real-name
     * prompts reuse it for their type.
     */
    public int loginState;
    /**
     * The game's context and callback, from the last entry the game called.
     */
    Context context;
    AccountCallback accountCallback;
    boolean autoLogin;
    boolean realNameChecked;
    boolean adCheckPassed;
    private RealNameCallback realNameCallback;
    private String selectedKey;
    private String accountModelParam;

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

    /**
     * A game entry with a callback takes over context and callback; a screen passing null keeps
     * the game's.
     */
    private void keep(Context context, AccountCallback callback) {
        if (callback != null || this.context == null) {
            this.context = context;
        }
        if (callback != null) {
            accountCallback = callback;
        }
    }

    /**
     * Opens a login screen. An SDK screen that opens another is replaced by it; the way back is
     * the new screen's back target.
     */
    private void open(Context context, String model, Intent extras) {
        Intent intent = new Intent(context, SdkActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("model", model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof SdkActivity) {
            ((SdkActivity) context).finish();
        }
    }

    private DbUtils db() {
        return DbUtils.create(ConfigManager.getInstance().getContext(), "yzsdk.db");
    }

    private void post(String url, RequestParams params, RequestCallBack<?> callBack) {
        String channel = ConfigManager.getInstance().getGameConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        DeviceUtils.addCommonParams(params);
        new HttpSender().send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * The logged-in account's uuid and session.
     */
    private RequestParams sessionParams() {
        Accounts accounts = ConfigManager.getInstance().getAccounts();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", accounts.getUuid());
        params.addBodyParameter("session_id", accounts.getSessionId());
        return params;
    }

    /**
     * Auto login when the last account is still flagged as logged in, else the list of earlier
     * accounts, else the login screen.
     */
    public void startLogin(Context context, AccountCallback callback) {
        keep(context, callback);
        try {
            Accounts latest = db().findFirst(Selector.from(Accounts.class).orderBy("login_time", true));
            InitConfig fastLogin = ConfigManager.getInstance().getFastLoginConfig();
            if (latest != null && PreferenceUtils.getBoolean2(context, "login_flag", true)
                    && (fastLogin == null || fastLogin.isOpen())) {
                Intent extras = new Intent();
                extras.putExtra("account", latest);
                open(context, "com.elvano.sdk.platform.module.login.VerifyModel", extras);
                return;
            }
            if (db().count(Selector.from(Accounts.class).where("type", "<>", 11)) > 0) {
                open(context, "com.elvano.sdk.platform.module.login.ChangeModel",
                        new Intent().putExtra("inner_real_type", loginState));
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        showSelectModel(context, null);
    }

    /**
     * Logs the stored guest in (the shared one of the maker's other apps when this app has none),
     * else registers a new guest.
     */
    public void loginDefault(Context context, AccountCallback callback) {
        keep(context, callback);
        Accounts guest = null;
        try {
            guest = db().findFirst(Selector.from(Accounts.class).where("is_guest", "=", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (guest == null) {
            guest = AccountCache.getGuestAccount(context);
        }
        if (guest != null) {
            guestLogin(context, new User(guest.getUsername(), guest.getPassword()), accountCallback);
        } else {
            new AccountLoginHelper().loginWithCallback(context, accountCallback);
        }
    }

    public void guestLogin(Context context, User user, AccountCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", user.getUsername());
        params.addBodyParameter("password", user.getPassword());
        params.addBodyParameter("os", DeviceUtils.getOs());
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        post(ApiUrls.tLoginUrl, params, new GuestLoginCallback(this, context, "正在登录...", context, callback, user));
    }

    public void login(Context context, String account, String password, String captcha, String captchaKey,
            ErrorCallback callback) {
        loginWithCaptcha(context, account, password, captcha, captchaKey, true, 0, callback);
    }

    /**
     * isMd5: the password is sent as its MD5, as the account stores it. mode: 0 login, 1 after
     * registering, 2 mobile.
     */
    public void loginWithCaptcha(Context context, String username, String password, String captcha,
            String captchaKey, boolean isMd5, int mode, ErrorCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", isMd5 ? CryptUtils.getMD5(password) : password);
        if (!TextUtils.isEmpty(captcha)) {
            params.addBodyParameter("captcha", captcha);
            params.addBodyParameter("captcha_key", captchaKey);
        }
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        post(ApiUrls.loginUrl, params, new RegularLoginCallback(this, context, "正在登录...", context,
                mode == 2 ? 2 : 3, username, mode, null, username, callback));
    }

    /**
     * Login with a checked SMS code.
     */
    public void verifyBySms(Context context, String mobile, String mobileCodeKey, ErrorCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("mobile_code_key", mobileCodeKey);
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        post(ApiUrls.verifyBySmsUrl, params, new LoginSessionCallback(this, context, "正在登录...", context, mobile));
    }

    /**
     * From the SMS code screen to the password screen of the same number; the code's countdown
     * goes on by its send time.
     */
    public void verifyBySms(Context context, String mobile, int type, int countdown) {
        Intent extras = new Intent();
        extras.putExtra("mobile", mobile);
        extras.putExtra("type", type);
        open(context, "com.elvano.sdk.platform.module.login.MobilePswModel", extras);
    }

    /**
     * Login with a WeChat code or a QQ token (platform "wxuser" or "qquser").
     */
    public void loginWithOpenToken(Context context, String tokenJson, String platform, ActionCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", platform);
        params.addBodyParameter("token", tokenJson);
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        post(ApiUrls.otherRegisterUrl, params, new ThirdPartyLoginCallback(this, context, "正在登录...", context,
                callback, platform));
    }

    /**
     * Renews the stored account's session: the request is signed with its session key and counts
     * its sequence on.
     */
    public void autoLoginAccount(Context context, Accounts accounts) {
        verify(context, accounts, new AutoLoginCallback(this, context, context, accounts, loginState));
    }

    public void verifyAccountSequence(Context context, Accounts accounts, int loginType) {
        verify(context, accounts, new AutoLoginWithModeCallback(this, context, "正在登录...", context, accounts,
                loginType, loginType));
    }

    private void verify(Context context, Accounts accounts, RequestCallBack<SessionResponse> callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", accounts.getUuid());
        params.addBodyParameter("sessionId", accounts.getSessionId());
        params.addBodyParameter("sequence", String.valueOf(accounts.getSequence() + 1));
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        String channel = ConfigManager.getInstance().getGameConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        DeviceUtils.signWithKey(params, accounts.getSessionKey());
        new HttpSender().send(HttpRequest.HttpMethod.POST, ApiUrls.verifyUrl, params, callBack);
    }

    /**
     * Activates the logged-in account with a code the server answered 109 for.
     */
    public void activateUser(Context context, String code, String captcha, String captchaKey, ErrorCallback callback) {
        RequestParams params = sessionParams();
        params.addBodyParameter("cdkey", code);
        if (!TextUtils.isEmpty(captcha)) {
            params.addBodyParameter("captcha", captcha);
            params.addBodyParameter("captcha_key", captchaKey);
        }
        post(ApiUrls.activeUserUrl, params, new SessionCallback(this, context, "正在激活...", context, callback,
                ConfigManager.getInstance().getAccounts().getUsername()));
    }

    /**
     * Leaves the account and offers the earlier ones; their sessions stay, so that one of them
     * logs in again without its password.
     */
    public void logout(Context context, int loginType) {
        ConfigManager.getInstance().setAccounts(null);
        open(context, "com.elvano.sdk.platform.module.login.ChangeModel",
                new Intent().putExtra("inner_real_type", loginType));
    }

    public void showSelectModel(Context context, String backClass) {
        selectedKey = backClass;
        open(context, "com.elvano.sdk.platform.module.login.SelectModelNew", null);
    }

    /**
     * The screen the login screen goes back to.
     */
    public String getSelectedKey() {
        return selectedKey;
    }

    public void showAccountModel(Context context, String backClass) {
        accountModelParam = backClass;
        open(context, "com.elvano.sdk.platform.module.login.AccountModel", null);
    }

    /**
     * The screen the account screen goes back to.
     */
    public String getAccountModelParam() {
        return accountModelParam;
    }

    public void showMobileModel(Context context, String mobile) {
        Intent extras = new Intent();
        extras.putExtra("mobile", mobile);
        extras.putExtra("type", SMS_LOGIN_TYPE);
        open(context, "com.elvano.sdk.platform.module.login.MobileModel", extras);
    }

    public void showCDKeyModel(Context context) {
        open(context, "com.elvano.sdk.platform.module.login.CDKeyModel", null);
    }

    public boolean hasGuestAccount(Context context) {
        try {
            return db().count(Selector.from(Accounts.class).where("is_guest", "=", true)) > 0;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whether the next start logs the last account in by itself.
     */
    public void setLoginFlag(Context context, boolean loggedIn) {
        PreferenceUtils.putBoolean3(context, "login_flag", loggedIn, true);
    }

    /**
     * Stores the account under its user name (a guest keeps its password for the next guest
     * login) and makes it the logged-in one.
     */
    public void saveAccount(Session session, User user, boolean isGuest) throws DbException {
        store(db().<Accounts>findFirst(Selector.from(Accounts.class).where("username", "=", user.getUsername())),
                session, user, isGuest);
    }

    /**
     * As saveAccount, keyed by uuid: a third-party account's name follows its nickname.
     */
    public void saveAccountByUuid(Session session, User user, boolean isGuest) throws DbException {
        store(db().<Accounts>findFirst(Selector.from(Accounts.class).where("uuid", "=", session.getUuid())),
                session, user, isGuest);
    }

    private void store(Accounts accounts, Session session, User user, boolean isGuest) throws DbException {
        if (accounts == null) {
            accounts = new Accounts();
        }
        accounts.setUsername(user.getUsername());
        if (user.getPassword() != null) {
            accounts.setPassword(user.getPassword());
        }
        accounts.setGuest(isGuest);
        renew(accounts, session);
    }

    private void renew(Accounts accounts, Session session) throws DbException {
        accounts.setUuid(session.getUuid());
        accounts.setSessionId(session.getSessionId());
        accounts.setSessionKey(session.getSessionKey());
        accounts.setToken(session.getToken());
        accounts.setType(session.getType());
        accounts.setSequence(0);
        accounts.setLoginTime(System.currentTimeMillis());
        db().saveOrUpdate(accounts);
        AccountCache.saveAccount(ConfigManager.getInstance().getContext(), accounts);
        ConfigManager.getInstance().setAccounts(accounts);
    }

    /**
     * Gives the stored account of this name the renewed session; false when it cannot.
     */
    public boolean isSaveForUuid(String username, Session session, int loginType) {
        try {
            Accounts accounts = db().findFirst(Selector.from(Accounts.class).where("username", "=", username));
            if (accounts == null) {
                return false;
            }
            renew(accounts, session);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Once a day an account (not a guest, whose account stays on its device) hears of logins
     * from other devices, when the "abnormal" config is on.
     */
    public void checkAbnormalFlag(Context context, String uuid, boolean isGuest) {
        InitConfig config = ConfigManager.getInstance().getAbnormalConfig();
        long today = System.currentTimeMillis() / 1000L / 60L / 60L / 24L;
        if (isGuest || config == null || !config.isAbnormal()
                || PreferenceUtils.getLong2(context, "abnormal_flag" + uuid, true) == today) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        post(ApiUrls.abnormalLoginUrl, params, new AbnormalFlagCallback(this, uuid));
    }

    /**
     * After a login: the account's status sets the flags and leads to the real-name step.
     */
    public void loginByCode(Context context, String sessionId, String token, String account) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", ConfigManager.getInstance().getAccounts().getUuid());
        params.addBodyParameter("session_id", sessionId);
        if (!TextUtils.isEmpty(token)) {
            params.addBodyParameter("token", token);
        }
        if (!TextUtils.isEmpty(account)) {
            params.addBodyParameter("username", account);
        }
        post(ApiUrls.chkAdUserUrl, params, new CheckAccountStatusCallback(this, context,
                new LoginStatusCallback(this, context)));
    }

    /**
     * Asks the logged-in account's real-name status; the flags follow it (the session is the
     * current one when sessionId is null).
     */
    void checkRealName(Context context, String sessionId, AccountStatusCallback callback) {
        RequestParams params = sessionParams();
        if (sessionId != null) {
            params.addBodyParameter("session_id", sessionId);
        }
        post(ApiUrls.chkRealNameUrl, params, new CheckAccountBasicCallback(this, context, callback));
    }

    /**
     * The real-name form when the config asks for real names (the ad config for ad devices).
     */
    void checkRealNameStatus() {
        InitConfig config = adCheckPassed ? ConfigManager.getInstance().getAdAuthConfig()
                : ConfigManager.getInstance().getAuthenticateConfig();
        if (config != null && !config.isReal()) {
            showRealNameModel(context, 1);
        }
    }

    /**
     * Shows what the server asked for with the session; true when something was shown.
     */
    public boolean handleAction(Context context, Action action, boolean isGuest) {
        if (action == null) {
            return false;
        }
        if (action.showBulletin()) {
            Intent extras = new Intent();
            extras.putExtra("login_action", action);
            open(context, "com.elvano.sdk.platform.module.login.BulletinModel", extras);
            return true;
        }
        if (action.showUpgrade() && isGuest) {
            UpgradeManager.getInstance().openGuestTips(context);
            return true;
        }
        if (action.showBind()) {
            UpgradeManager.getInstance().upgrade(context, 2);
            return true;
        }
        return false;
    }

    /**
     * A stored guest the server no longer knows is forgotten and a new guest registered; true
     * when handled so.
     */
    public boolean handleLoginResponse(Context context, String username, AccountCallback callback,
            SessionResponse response) {
        if (response == null || response.getStatus() != BaseResponse.STATUS_ACCOUNT_UNEXIST) {
            return false;
        }
        try {
            Accounts guest = db().findFirst(Selector.from(Accounts.class).where("username", "=", username));
            if (guest != null) {
                db().delete(guest);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        AccountCache.removeAccount(context, username);
        new AccountLoginHelper().loginWithCallback(context, callback);
        return true;
    }

    public void httpExceptionFailed(Context context, String msg, int code) {
        LogUtils.e("login request failed (" + code + "): " + msg);
    }

    public void setRealNameCallback(RealNameCallback callback) {
        realNameCallback = callback;
    }

    /**
     * Tells the callback set by setRealNameCallback, once.
     */
    public void notifyRealNameResult(boolean success, String name, String idCode) {
        RealNameCallback callback = realNameCallback;
        realNameCallback = null;
        if (callback != null) {
            callback.onResult(success, name, idCode);
        }
    }

    public void showRealNameModel(Context context, int realType) {
        open(context, "com.elvano.sdk.platform.module.login.RealNameModel",
                new Intent().putExtra("real_type", realType));
    }

    public void showRealNameSuccess(Context context, String realName, int idType, String card) {
        Intent extras = new Intent();
        extras.putExtra("real_name", realName);
        extras.putExtra("id_type", idType);
        extras.putExtra("real_card", card);
        open(context, "com.elvano.sdk.platform.module.login.RealNameSuccessModel", extras);
    }

    public void setRealName(Context context, String name, String card, int idType, LoginActionCallback callback) {
        post(ApiUrls.setRealNameUrl, realNameParams(name, card, idType),
                new RealNameVerifyCallback(this, context, context, callback, name, card));
    }

    /**
     * The game's own real-name form (an id card).
     */
    public void setRealNameWithCallback(Context context, String name, String idCard, ExtRealNameCallback callback) {
        post(ApiUrls.setRealNameUrl, realNameParams(name, idCard, 1),
                new ExtRealNameVerifyCallback(this, context, context, callback, name, idCard));
    }

    private RequestParams realNameParams(String name, String card, int idType) {
        RequestParams params = sessionParams();
        params.addBodyParameter("real_name", name);
        params.addBodyParameter("card", card);
        params.addBodyParameter("id_type", String.valueOf(idType));
        return params;
    }

    public void queryRealName(Context context, RealNameCallback callback) {
        checkRealName(context, null, new RealNameStatusForwarder(this, callback));
    }

    /**
     * The real-name form unless the account has a real name, then its details.
     */
    public void refreshSession(Context context) {
        checkRealName(context, null, new RealNameStatusCallback(this, context));
    }

    public void refreshSessionWithKey(Context context, String key) {
        checkRealName(context, null, new SendCodeStatusCallback(this, context, key));
    }

    public void queryRealNameStatus(Context context) {
        checkRealName(context, null, new FcmStatusCallback(this, context));
    }

    /**
     * The anti-addiction state of the logged-in account (play time left to a guest); none while
     * no account is logged in.
     */
    public void queryFcmInfo(Context context, OnGuestModeFCMResultListener listener) {
        if (ConfigManager.getInstance().getAccounts() == null) {
            if (listener != null) {
                listener.onResult(false, null);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", ConfigManager.getInstance().getAccounts().getUuid());
        post(ApiUrls.fcmInfoUrl, params, new GuestModeFcmRequestCallback(this, context, listener));
    }

    /**
     * The anti-addiction limits on buying this product.
     */
    public void queryPaymentInfo(Context context, String productCode, FcmPayStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("account", ConfigManager.getInstance().getAccounts().getUuid());
        params.addBodyParameter("product_code", productCode);
        post(ApiUrls.paymentInfoUrl, params, new PayInfoCallback(this, context, callback));
    }

    public void showScanError() {
        ToastUtils.showShortToast(context, "二维码无法识别，请重新扫描");
    }

    /**
     * A scanned desktop login: asks the user to confirm it.
     */
    public void handleScanResult(String qrText) {
        open(context, "com.elvano.sdk.platform.module.login.QRLoginModel", new Intent().putExtra("qr_result", qrText));
    }

    /**
     * Confirms the desktop login for the logged-in account.
     */
    public void handleQrAuth(String qrResult) {
        RequestParams params = sessionParams();
        params.addBodyParameter("qr_result", qrResult);
        post(ApiUrls.qrAuthUrl, params, new QrLoginReportCallback(this, context));
    }
}
