/*
 * Single entry point through which a game drives the SDK. init resolves a channel id and starts
 * the config and init managers, and later calls are routed to LoginManager, UiManager, PayManager
 * and UpgradeManager. Many public calls first pass isInited, and account-bound ones also require
 * ConfigManager to hold accounts; they skip their work when these checks fail. Login keeps a
 * pending AccountCallback while the privacy screen is shown, and readAfterLogin resumes login with
 * it. Pay checks the ad, normal and real-name rules in turn, and the external pay path reports
 * results through PayResultReporter.
 */
package com.elvano.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.DataReportListener;
import com.elvano.sdk.platform.callback.ExtRealNameCallback;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.callback.OnGuestModeFCMResultListener;
import com.elvano.sdk.platform.callback.PayCallback;
import com.elvano.sdk.platform.callback.RealNameCallback;
import com.elvano.sdk.platform.callback.SuperPayListener;
import com.elvano.sdk.platform.common.util.YZLogType;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ClientType;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.init.InitManager;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.pay.Base64Codec;
import com.elvano.sdk.platform.module.pay.PayManager;
import com.elvano.sdk.platform.module.toolbar.ToolBar;
import com.elvano.sdk.platform.module.toolbar.TapTapManager;
import com.elvano.sdk.platform.module.upgrade.UpgradeManager;
import com.elvano.sdk.platform.third.CaptureLauncher;

import java.util.Map;
import java.util.TreeMap;

public final class SdkManager {

    private static SdkManager sSdkManager;
    /**
     * Login callback held while the privacy screen is shown, so that readAfterLogin can continue
     * the login. It is overwritten by each deferred login and is never cleared in this class.
     */
    private AccountCallback callback;
    private DataReportListener dataReportListener;
    private ToolBar mToolBar;
    private SuperPayListener superPayListener;
    /**
     * Messages shown by PayForbidListener, indexed by FCMPayStatus.forbid_status. Index 0 is empty
     * and indices 1 to 5 hold age-based recharge limit texts.
     */
    String[] payTips = {"",
            "由于您未满8周岁，已被纳入防沉迷系统，限制充值。",
            "由于您未满16周岁，已被纳入防沉迷系统，单笔充值金额不可高于50元。",
            "由于您未满16周岁，已被纳入防沉迷系统，月累充最多200元。",
            "由于您未满18周岁，已被纳入防沉迷系统，单笔充值金额不可高于100元。",
            "由于您未满18周岁，已被纳入防沉迷系统，月累充最多400元。"
    };

    /**
     * Lazily creates the shared instance. The method is synchronized so that concurrent first
     * calls receive the same object.
     */
    public static synchronized SdkManager getInstance() {
        if (sSdkManager == null)
            sSdkManager = new SdkManager();
        return sSdkManager;
    }

    /**
     * Reports a new version when the privacy config's desc differs from the stored
     * "privacyVersion" value. With no privacy config it returns false, so login does not reshow
     * the privacy screen for this reason.
     */
    private boolean hasNewPrivacy(Context context) {
        boolean isNew = false;
        InitConfig config = ConfigManager.getInstance().getPrivacyConfig();
        if (config != null) {
            String lastVersion = PreferenceUtils.getString4(context, "privacyVersion");
            if (!config.getDesc().equals(lastVersion)) {
                isNew = true;
            }
        }
        return isNew;
    }

    /**
     * The authenticate config's isChare flag decides the result. A missing config counts as true,
     * and a false flag still passes when LoginManager reports auto-login.
     */
    private boolean isAdUse() {
        boolean isAdUse = false;
        InitConfig config = ConfigManager.getInstance().getAuthenticateConfig();
        if (config != null) {
            isAdUse = config.isChare();
        } else {
            isAdUse = true;
        }

        if (!isAdUse) {
            isAdUse = LoginManager.getInstance().isAutoLogin();
        }

        return isAdUse;
    }

    /**
     * Shows a toast when init has not finished. AccountDbManager.syncAccounts runs on every call
     * whether or not init has finished, so each gated method triggers a sync.
     */
    private boolean isInited(Context context) {
        boolean isInited = InitManager.getInstance().isInitialized();
        if (!isInited) {
            ToastUtils.showShortToast(context, "未初始化");
        }
        AccountDbManager.getInstance().syncAccounts(context);
        return isInited;
    }

    private boolean isRead(Context context) {
        return PreferenceUtils.getBoolean3(context, "isRead");
    }

    /**
     * 是否可支付
     */
    private boolean payable() {
        // Follows the same rule as isAdUse but reads the limit-purchase config: isChare decides, a
        // missing config allows payment, and auto-login overrides a false flag.
        boolean isPayable = false;
        InitConfig config = ConfigManager.getInstance().getLimitPurchaseConfig();
        if (config != null) {
            isPayable = config.isChare();
        } else {
            isPayable = true;
        }
        if (!isPayable) {
            isPayable = LoginManager.getInstance().isAutoLogin();
        }
        return isPayable;
    }

    /**
     * Passes only after LoginManager's ad check has passed. adAuthenticate then decides, and a
     * missing ad-auth config allows payment.
     */
    private boolean payableWithAd() {
        boolean isPayable = false;
        if (LoginManager.getInstance().isAdCheckPassed()) {
            InitConfig config = ConfigManager.getInstance().getAdAuthConfig();
            if (config != null) {
                isPayable = config.adAuthenticate();
            } else {
                isPayable = true;
            }
        } else {
            isPayable = false;
        }

        return isPayable;
    }

    /**
     * Uses the authenticate config's isReal flag; without that config payment is allowed, so pay
     * starts the top-up directly.
     */
    private boolean payableWithNormal() {
        boolean isPayable = false;
        InitConfig config = ConfigManager.getInstance().getAuthenticateConfig();
        if (config != null) {
            isPayable = config.isReal();
        } else {
            isPayable = true;
        }

        return isPayable;
    }

    /**
     * 检查是否设置TAPITK。
     * 返回值：true表示有设置，false为未设置。
     */
    public boolean hasTapitk() {
        return TapTapManager.getInstance().hasAppId();
    }

    /**
     * 隐私协议
     *
     * @param activity
     */
    public void privacy(Context activity) {
        // Nothing is opened when no privacy config is loaded; otherwise the config's value is
        // loaded as a web page.
        InitConfig config = ConfigManager.getInstance().getPrivacyConfig();
        if (config != null) {
            UiManager.getInstance().loadWeb(activity, config.getValue());
        }
    }

    /**
     * 初始化
     *
     * @param context        context
     * @param gameConfig     初始化参数
     * @param initCallback   初始化结果回调
     */
    public void init(Context context,
                     GameConfig gameConfig,
                     InitCallback initCallback) {
        // Without a config nothing is started and initCallback is never called.
        if (gameConfig == null) {
            ToastUtils.showShortToast(context, "请进行必要的初始化配置");
            return;
        }
        ReportUtils.initAnalysis(context);
        // Channel id fallback: a primary id that is empty or "0" is replaced by the backup id, and
        // if that is also empty, the app id plus "_0_0" is used. For example, app id 1001 with
        // both ids empty gives 1001_0_0, while a backup id of "0" is kept as it is.
        String cpsId = DeviceUtils.getCpsId(context);
        if (TextUtils.isEmpty(cpsId) || "0".equals(cpsId)) {
            cpsId = DeviceUtils.getBackupCpsId(context);
        }

        if (TextUtils.isEmpty(cpsId)) {
            cpsId = gameConfig.getAppId() + "_0_0";
        }
        LogUtils.d("cpsId=" + cpsId);
        // The channel is set on gameConfig before ConfigManager.init, so the stored config already
        // carries it.
        gameConfig.setChannel(cpsId);

        ConfigManager.getInstance().init(gameConfig, context);
        InitManager.getInstance().init(context, initCallback);
        TapTapManager.getInstance().init(context);
        LogUtils.allowE = true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 256 is handled. A result_type of 1 carries a Base64 string to decode,
        // 2 reports a scan error, and any other type is ignored.
        if (requestCode == 256) {
            if (data == null) {
                return;
            }
            Bundle resultBundle = data.getExtras();
            if (resultBundle != null) {
                if (resultBundle.getInt("result_type") == 1) {
                    String encodeStr = resultBundle.getString("result_string");
                    LogUtils.d("二维码源码:" + encodeStr);
                    byte[] decoded = Base64Codec.decode(encodeStr);
                    // A null decode result is shown to the user as the same scan error that
                    // result_type 2 produces.
                    if (decoded == null) {
                        LogUtils.e("二维码扫码encode为空");
                        LoginManager.getInstance().showScanError();
                    } else {
                        // The bytes are turned into text with the platform default charset before
                        // being passed to LoginManager.
                        String str = new String(decoded, 0, decoded.length);
                        LogUtils.d("二维码扫描结果：" + str);
                        LoginManager.getInstance().handleScanResult(str);
                    }
                } else if (resultBundle.getInt("result_type") == 2) {
                    LoginManager.getInstance().showScanError();
                }
            }
        }
    }

    /**
     * 游客模式下防沉迷信息检查
     *
     * @param context
     * @param callback
     */
    public void checkGuestModeFCM(Context context, final OnGuestModeFCMResultListener callback) {
        LoginManager.getInstance().queryFcmInfo(context, callback);
    }

    /**
     * 创建ToolBar
     *
     * @return 未初始化时返回null
     */
    public synchronized ToolBar createToolbar() {
        // Returns null until init has finished. After that, every call returns the one lazily
        // created ToolBar, so the two calls in enterGame share it.
        if (!InitManager.getInstance().isInitialized()) {
            return null;
        }
        if (mToolBar == null) {
            mToolBar = new ToolBar();
        }
        return mToolBar;

    }

    /**
     * 认证，实名
     *
     * @param context
     * @param name    姓名
     * @param idCard  身份证号
     */
    public void realNameAuthentication(final Context context, String name, String idCard, ExtRealNameCallback callback) {
        // Unlike the other account-gated methods, this one reports failure through the callback,
        // with a not-logged-in message, when init or login is missing.
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            LoginManager.getInstance().setRealNameWithCallback(context, name, idCard, callback);
        } else {
            callback.onResult(false, null, null, "当前未登录，请先登录");
        }
    }

    public void isBind(Context context, BindCallback callback) {
        // When the SDK is not initialized or no account is held, the callback is never called.
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            UpgradeManager.getInstance().checkBind(context, callback);
        }
    }

    /**
     * 设置支付回调监听
     *
     * @param listener
     */
    public void setMelleRelPay(SuperPayListener listener) {
        superPayListener = listener;
    }

    /**
     * 设置数据上报监听
     *
     * @param listener
     */
    public void setMelleRelReport(DataReportListener listener) {
        dataReportListener = listener;
    }

    /**
     * 提交上报数据
     *
     * @param category
     * @param action
     * @param label
     * @param payload
     */
    public void melleRelReport(String category, String action, String label, Map<String, String> payload) {
        // Reports are dropped when no listener has been set with setMelleRelReport.
        if (dataReportListener != null) {
            dataReportListener.report(category, action, label, payload);
        }
    }

    /**
     * 支付请求
     *
     * @param outerOrderId 游戏外部订单号
     * @param playerId     玩家Id
     * @param regionId     游戏区号ID
     * @param serverId     区服ID
     * @param roleId       角色ID
     * @param goodId       道具ID
     * @param goodName     道具名称
     * @param goodPrice    价格
     * @param goodNum      数量
     * @param exchangeRate 兑换比例
     * @param extra2       透传字段
     * @param exceptUrl    异常回调地址
     */
    public void melleRelPay(String outerOrderId, String playerId, String regionId, String serverId, String roleId
            , String goodId, String goodName, int goodPrice, String goodNum, String exchangeRate, String extra2
            , String exceptUrl) {
        // outerOrderId is not passed to the listener. It travels inside PayResultReporter, which
        // reports the outcome for that order when the listener delivers a result. Without a
        // listener set through setMelleRelPay, the call does nothing.
        if (superPayListener != null) {
            superPayListener.pay(playerId, regionId, serverId, roleId
                    , goodId, goodName, goodPrice, goodNum, exchangeRate, extra2
                    , exceptUrl, new PayResultReporter(this, outerOrderId));
        }
    }

    /**
     * 查询此角色是否是实名
     *
     * @param context
     */
    public void hasRealNameAccount(final Context context, RealNameCallback callback) {
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            LoginManager.getInstance().queryRealName(context, callback);
        }
    }

    /**
     * 实名认证弹窗
     *
     * @param context
     */
    public void showRealNameView(final Context context, RealNameCallback callback) {
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            // The callback is registered with LoginManager first, and only then is the session
            // refresh started.
            LoginManager.getInstance().setRealNameCallback(callback);
            LoginManager.getInstance().refreshSession(context);
        }
    }

    /**
     * 带key的实名认证弹窗
     *
     * @param context
     */
    public void showAuthenticationFore(final Context context, String key, RealNameCallback callback) {
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            LoginManager.getInstance().setRealNameCallback(callback);
            LoginManager.getInstance().refreshSessionWithKey(context, key);
        }
    }

    /**
     * 扫描二维码
     */
    public void scanQRCode(final Activity activity) {
        if (isInited(activity)) {
            CaptureLauncher.startCapture(activity);
        } else {
            LogUtils.e("qrcode is not init");
        }
    }

    public void login(Context context, AccountCallback callback) {
        if (isInited(context)) {
            // Login is deferred when the privacy terms have not been read or a newer privacy
            // version exists. In that case the callback is kept and the privacy screen is shown,
            // and readAfterLogin continues the login later.
            if (!isRead(context)) {
                this.callback = callback;
                UiManager.getInstance().readMe(context);
            } else if (hasNewPrivacy(context)) {
                this.callback = callback;
                UiManager.getInstance().readMe(context);
            } else {
                UiManager.getInstance().login(context, callback);
            }
        }
    }

    /**
     * 游客登录
     * @param context
     * @param callback
     */
    public void guestLogin(Context context, AccountCallback callback) {
        if (isInited(context)) {
            UiManager.getInstance().guestLogin(context, callback);
        }
    }

    public void readAfterLogin(Context context) {
        // Does nothing unless an earlier login call deferred and stored a callback. The stored
        // callback is not cleared, so a second call starts login again.
        if (callback != null) {
            UiManager.getInstance().login(context, callback);
        }
    }

    public void fastLogin(Context context, AccountCallback callback) {
        // Skips the init and privacy checks that login performs.
        LoginManager.getInstance().loginDefault(context, callback);
    }

    /**
     * Builds the customer service address: the account uuid (empty when not logged in) and the
     * game, op, role and server ids are added as body parameters, signed and appended to a base
     * address. Returns an empty string when no game config exists.
     */
    private String setPrvMap() {
        String accountUuid = "";
        String gameId = "";
        String productId = "";
        String propsId = "";
        String zoneId = "";
        RequestParams params = new RequestParams();
        GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
        if (gameConfig == null) {
            return "";
        }
        // TreeMap orders its keys alphabetically, so parameters are always added as account,
        // game_id, op_id, role_id, server_id, which keeps the signed text stable.
        Map<String, String> prvMap = new TreeMap<>();
        if (ConfigManager.getInstance().getAccounts() != null) {
            accountUuid = ConfigManager.getInstance().getAccounts().getUuid();
        }
        gameId = gameConfig.getGameId();
        new TreeMap<>();
        productId = gameConfig.getOpId();
        propsId = gameConfig.getRoleId();
        zoneId = gameConfig.getServerId();

        prvMap.put("account", accountUuid);
        prvMap.put("game_id", gameId);
        prvMap.put("op_id", productId);
        prvMap.put("role_id", propsId);
        prvMap.put("server_id", zoneId);

        prvMap.toString();
        for (Map.Entry<String, String> entry : prvMap.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // The signed text is the parameter string with every "?" removed, or empty when it
        // contains none. Its MD5, taken with a fixed suffix appended, is added as the sign
        // parameter.
        String prvStr = params.toString().contains("?") ? params.toString().replace("?", "") : "";
        String sign = CryptUtils.getMD5(prvStr + "service");
        params.addBodyParameter("sign", sign);

        return "https://service.example/" + params.toString();
    }

    /**
     * 自定义客服
     * @param context
     */
    public void customService(Context context) {
        // Loads whatever setPrvMap returns, including the empty string when no game config exists.
        UiManager.getInstance().loadWeb(context, setPrvMap());
    }


    public void setReportEnable(boolean ableReport) {
        AnalysisSDK.getInstance().setHttpReport(ableReport);
    }

    public void submitExtendData(Context context, YZLogType type, Map<String, String> extendDataMap) {
        if (isInited(context)) {
            ReportUtils.reportExtendData(context, type, extendDataMap);
        }
    }

    /**
     * 切号
     *
     * @param context
     */
    public void changeAccount(Context context) {
        if (isInited(context)) {
            UiManager.getInstance().changeAccount(context);
        }
    }

    public void bind(Context context, BindCallback callback) {
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            // Sets the event reporter's coupon mode to GAME before the bind check; isBind does not
            // set it.
            EventReporter.couponMode = ClientType.GAME;
            UpgradeManager.getInstance().checkBindWithCallback(context, callback);
        }
    }

    public void pay(final Context context,
                    final String productCode,
                    final String productName,
                    final String productDesc,
                    final String amount,
                    final String cpOrderId,
                    final PayCallback payCallback) {
        if (isInited(context) && ConfigManager.getInstance().getAccounts() != null) {
            // Payment order: passing the ad check starts the top-up; otherwise the normal
            // real-name rule is tried; then, if real name was checked, a payment-limit query goes
            // through PayForbidListener. Failing all of these, only the real-name status query
            // runs and payCallback is not called here. Example: with no authenticate config and
            // the ad check not passed, payableWithNormal returns true and the top-up starts.
            if (payableWithAd()) {
                PayManager.startTopUp(context, productCode, productName, productDesc, amount, cpOrderId, payCallback);
            } else {
                if (payableWithNormal()) {
                    PayManager.startTopUp(context, productCode, productName, productDesc, amount, cpOrderId, payCallback);
                } else if (LoginManager.getInstance().isRealNameChecked()) {
                    // 查询支付限制后再决定是否支付
                    LoginManager.getInstance().queryPaymentInfo(context, productCode, new PayForbidListener(this, context, productCode,
                            productName, productDesc, amount, cpOrderId, payCallback));
                } else {
                    LoginManager.getInstance().queryRealNameStatus(context);
                }
            }
        }
    }

    public void enterGame(Activity activity) {
        if (createToolbar() != null) {
            createToolbar().showYmhy(activity);
        }
    }

    /**
     * 显示隐私政策
     * @param activity
     */
    public void showPrivacyPolicyView(Context activity) {
        // Shows the privacy screen directly without storing a login callback, so readAfterLogin
        // only resumes a login that was deferred earlier.
        UiManager.getInstance().readMe(activity);
    }

    /**
     * 展示TapTap界面
     *
     * @param activity
     */
    public void showTapitk(Activity activity) {
        TapTapManager.getInstance().openForum(activity);
    }
}
