package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformConfig;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.common.other.PlatformClass;
import com.mellerel.bcore.platform.internal.common.screenutil.INotchScreen;
import com.mellerel.bcore.platform.internal.common.screenutil.NotchScreenManager;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.userAgreement.UserAgreementDialog;
import com.mellerel.framework.util.DeviceUtil;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.callback.DataReportListener;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.callback.PayCallback;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The join between the game and the platform SDK (SdkManager). PlatformModule hands it the
 * lifecycle and every game action: the public methods taking one Map. Results go to the game only
 * through PlatformCallback.
 */
public class PlatformHandler {

    /**
     * sdk_type of the sdk_list entry that logs in and pays (the platform SDK).
     */
    private static final String LOGIN_SDK_TYPE = "login";

    /**
     * The sdk_list entries' objects (their getInstance()), where getFuncClass looks for actions.
     */
    private final List<Object> mSdks = new ArrayList<Object>();
    /**
     * Pay function switches by group: function name to 1 (on) or 0.
     */
    private final Map<String, JSONObject> mPayFuncs = new ConcurrentHashMap<String, JSONObject>();

    PlatformHandler() {
    }

    public static final PlatformHandler getInstance() {
        return PlatformHandlerInstanceHolder.mInstance;
    }

    private static Activity activity() {
        return PlatformModule.getInstance().getActivity();
    }

    /**
     * Runs on the game activity's UI thread; a failure is logged, not thrown at the game.
     */
    private static void onUiThread(Runnable runnable) {
        PlatformClass.funcHandler(SdkManager.getInstance(), null, runnable);
    }

    void appOnCreate(Context context) {
        // nothing to start before the activity: the SDK starts in init
    }

    /**
     * Keeps each sdk_list entry of the platform block under its sdk_id: its fields with those of
     * its extr object (e.g. app_id, app_key), and creates the entry's class.
     */
    void attachBaseContext(Context context, String config) {
        JSONObject block = JsonUtils.parseObject(config);
        JSONArray list = block == null ? null : block.getJSONArray("sdk_list");
        if (list == null) {
            BCoreLog.w("platform sdk_list is empty");
            return;
        }
        mSdks.clear();
        for (Object item : list) {
            JSONObject sdk = JsonUtils.parseObject(StringUtil.toString(item));
            if (sdk == null) continue;
            Map<String, String> fields = StringUtil.jsonToMap(sdk);
            fields.putAll(StringUtil.jsonToMap(sdk.getJSONObject("extr")));
            PlatformConfig.getInstance().setMap(fields, sdk.getString("sdk_id"));
            Object instance = ClassUtils.getInstance(sdk.getString("jar_name"), Object.class);
            if (instance != null) mSdks.add(instance);
        }
    }

    /**
     * Shows the splash logo unless the game's init params say close_logo "1".
     */
    void closeLogo(Map<String, String> params) {
        boolean close = params != null && "1".equals(params.get("close_logo"));
        PlatformUtils.showLogo(activity(), "sdk_logo.png", !close);
    }

    /**
     * Starts the SDK with the login entry's app id and key, the consume-mode poll and the fetch of
     * the agreement URLs. The SDK always completes its init (with its stored or bundled config when
     * offline), so init always answers 1.
     */
    void init(final Activity activity) {
        Map<String, String> sdk = PlatformConfig.getInstance().getMapBySdkType(LOGIN_SDK_TYPE);
        GameConfig config = new GameConfig().setAppId(sdk.get("app_id")).setAppKey(sdk.get("app_key"))
                .setOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        config.setGameId(ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
        config.setOpId(PlatformData.getInstance().getStatsData().get("op_id"));
        SdkManager.getInstance().setMelleRelReport(new DataReportListener() {
            @Override
            public void report(String eventType, String reportData, String msg, Map<String, String> extra) {
                Map<String, String> stats = PlatformData.getInstance().getStatsData();
                if (extra != null) stats.putAll(extra);
                StatsInternal.getInstance().report(eventType, reportData, msg, stats);
            }
        });
        SdkManager.getInstance().init(activity, config, new InitCallback() {
            @Override
            public void onCompleted() {
                PlatformCallback.getInstance().initResult("init success", 1);
            }
        });
        PayApi.get().init();
        PlatformHttp.getUserAgreementUrl(activity);
    }

    /**
     * The SDK's login entry's id, "" when there is none.
     */
    public String getLoginSdkId() {
        Map<String, String> sdk = PlatformConfig.getInstance().getMapBySdkType(LOGIN_SDK_TYPE);
        String id = PlatformConfig.getInstance().getSdkIdByName(sdk.get("jar_name"));
        return id == null ? "" : id;
    }

    /**
     * The sdk_list object with a public func(Map), null when none has one.
     */
    Object getFuncClass(String func) {
        for (Object sdk : mSdks) {
            try {
                sdk.getClass().getMethod(func, Map.class);
                return sdk;
            } catch (NoSuchMethodException e) {
                // not this one
            }
        }
        return null;
    }

    public boolean getPayFunc(String groupName, String value) {
        JSONObject funcs = mPayFuncs.get(groupName);
        return funcs != null && funcs.getIntValue(value) == 1;
    }

    /**
     * Null values turn the whole group off.
     */
    public void setPayFuncList(String key, JSONObject values) {
        if (values == null) {
            mPayFuncs.remove(key);
        } else {
            mPayFuncs.put(key, values);
        }
    }

    /**
     * Asks the player to accept the user agreement first, unless it was accepted for the current
     * privacy version.
     */
    public void login(Map<String, Object> params) {
        if (PreferenceTools.getBoolean(activity(), "isRead")) {
            loginReal(null);
            return;
        }
        onUiThread(new Runnable() {
            @Override
            public void run() {
                new UserAgreementDialog(activity()).show();
            }
        });
    }

    /**
     * Privacy agreement status: once the player has accepted the platform's agreement, the SDK's
     * own privacy notice counts as read too, so the player is not asked twice.
     */
    public void checkPAStatus(Map<String, Object> params) {
        Activity activity = activity();
        if (PreferenceTools.getBoolean(activity, "isRead")) {
            PreferenceUtils.putBoolean2(activity, "isRead", true);
            InitConfig privacy = ConfigManager.getInstance().getPrivacyConfig();
            if (privacy != null) PreferenceUtils.putString4(activity, "privacyVersion", privacy.getDesc());
        }
    }

    /**
     * SDK login, then the platform's verify of an RSA token of the SDK's login data; the verify
     * reply (or the SDK's failure) is the login result.
     */
    public void loginReal(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().login(activity(), new AccountCallback() {
                    @Override
                    public void onLoginSuccess(AuthInfo info) {
                        JSONObject data = new JSONObject();
                        data.put("uuid", info.getUuid());
                        data.put("token", info.getToken());
                        data.put("login_ts", info.getLoginTs());
                        data.put("guest", info.isGuest());
                        String token = PlatformHttp.generateToken(data.toJSONString());
                        if (TextUtils.isEmpty(token)) {
                            PlatformCallback.getInstance().loginResult("login verify token is empty", -10107);
                            return;
                        }
                        PlatformHttp.loginVerify(info.getUuid(), token, new IVerifyCallback() {
                            @Override
                            public void onFinish(int status, String msg) {
                                PlatformCallback.getInstance().loginResult(msg, status);
                            }
                        });
                    }

                    @Override
                    public void onLoginFailed(int code, String msg) {
                        PlatformCallback.getInstance().loginResult(msg, code);
                    }
                });
            }
        });
    }

    /**
     * Leaves the account: the SDK offers its account switch, whose login answers the game's login
     * again.
     */
    public void logout(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().changeAccount(activity());
                PlatformCallback.getInstance().logoutResult("logout success", 1, 110);
            }
        });
    }

    /**
     * Params product_id, product_name, product_desc, amount (yuan) and custom_data. The platform
     * order comes first (payOrderId), then the SDK's cashier pays it; SDK code 0 is success (1).
     */
    public void pay(final Map<String, Object> params) {
        PlatformData.getInstance().updatePayData(params);
        GameParams data = PlatformData.getInstance().getGameData();
        final String productId = StringUtil.toString(params.get("product_id"));
        final String productName = StringUtil.toString(params.get("product_name"));
        final String amount = StringUtil.toString(params.get("amount"));
        PlatformHttp.getOrderId(Float.parseFloat(amount), data.getAccountId(), getLoginSdkId(), data.getServerId(), 0,
                DeviceUtil.getDeviceID(activity()), productId, productName, data.getRoleId(),
                String.valueOf(System.currentTimeMillis() / 1000), StringUtil.toString(params.get("custom_data")),
                new IOrderCallback() {
                    @Override
                    public void onFinish(int status, String result, final String orderId) {
                        if (status != 1) {
                            PlatformCallback.getInstance().payResult(result, status);
                            return;
                        }
                        PlatformCallback.getInstance().orderIdResult(orderId);
                        onUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SdkManager.getInstance().pay(activity(), productId, productName,
                                        StringUtil.toString(params.get("product_desc")), amount, orderId, new PayCallback() {
                                            @Override
                                            public void payResult(int code, String productId, String message) {
                                                PlatformCallback.getInstance().payResult(message, code == 0 ? 1 : code);
                                            }
                                        });
                            }
                        });
                    }
                });
    }

    /**
     * The SDK has no exit screen, so the platform's exit confirm is shown (code 105).
     */
    public void exit(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformCallback.getInstance().exitResult("exit", 105);
            }
        });
    }

    void exitGame() {
        Activity activity = activity();
        if (activity != null) activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Role params (role_id, role_name, level, server_id, server_name, vip_grade...) for the stats
     * and platform requests, and for the SDK's pages.
     */
    public void submitRoleData(Map<String, Object> params) {
        PlatformData.getInstance().updateRoleData(params);
        GameParams data = PlatformData.getInstance().getGameData();
        GameConfig config = ConfigManager.getInstance().getGameConfig();
        if (config != null) {
            config.setServerId(data.getServerId());
            config.setServerName(data.getServerName());
            config.setRoleId(data.getRoleId());
            config.setRoleName(data.getRoleName());
            config.setGrade(data.getRoleLevel());
            config.setVipGrade(data.getData("vip_grade", ""));
        }
    }

    /**
     * The role entering the game: its data, the consume-mode poll and the SDK's toolbar menu.
     */
    public void enterGame(Map<String, Object> params) {
        submitRoleData(params);
        PayApi.get().enterGame();
        onUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().enterGame(activity());
            }
        });
    }

    /**
     * Param orders: the delivered order ids, "|" between them (consume mode).
     */
    public void consume(Map<String, Object> params) {
        PayApi.get().consume(StringUtil.toString(params.get("orders")));
    }

    /**
     * Param order_id: the state of the player's order.
     */
    public void orderFinishCheck(Map<String, Object> params) {
        PlatformHttp.orderFinishCheck(StringUtil.toString(params.get("order_id")),
                PlatformData.getInstance().getGameData().getAccountId());
    }

    public void orderListCheck(Map<String, Object> params) {
        PlatformHttp.orderListCheck(ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""),
                PlatformData.getInstance().getGameData().getAccountId());
    }

    /**
     * The SDK's guest upgrade (binding a phone or account); 1 when the account ends up bound.
     */
    public void guestUpgrade(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().bind(activity(), new BindCallback() {
                    @Override
                    public void onComplete(BindInfo info, boolean bind) {
                        PlatformCallback.getInstance().upGradeGuestResult(bind ? "upgrade success" : "upgrade failed", bind ? 1 : 0);
                    }
                });
            }
        });
    }

    /**
     * Callback getNotchInfo: data {hasNotch, notchRects: [[left, top, right, bottom]...]}.
     */
    public void getNotchInfo(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                NotchScreenManager.getInstance().getNotchInfo(activity(), new INotchScreen.NotchScreenCallback() {
                    @Override
                    public void onResult(INotchScreen.NotchScreenInfo info) {
                        JSONArray rects = new JSONArray();
                        if (info.notchRects != null) {
                            for (Rect rect : info.notchRects) {
                                JSONArray ltrb = new JSONArray();
                                ltrb.add(rect.left);
                                ltrb.add(rect.top);
                                ltrb.add(rect.right);
                                ltrb.add(rect.bottom);
                                rects.add(ltrb);
                            }
                        }
                        JSONObject data = new JSONObject();
                        data.put("hasNotch", info.hasNotch);
                        data.put("notchRects", rects);
                        PlatformCallback.getInstance().extraResult("getNotchInfo", 1, "success", data);
                    }
                });
            }
        });
    }

    /**
     * The SDK's toolbar, once the SDK is initialised.
     */
    public boolean hasFloatWindow(Map<String, Object> params) {
        return SdkManager.getInstance().createToolbar() != null;
    }

    public void openFloatWindow(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                ToolBar toolBar = SdkManager.getInstance().createToolbar();
                if (toolBar != null) toolBar.open(activity());
            }
        });
    }

    public void closeFloatWindow(Map<String, Object> params) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                ToolBar toolBar = SdkManager.getInstance().createToolbar();
                if (toolBar != null) toolBar.close();
            }
        });
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    void onDestroy() {
        PayApi.get().exit();
        ToolBar toolBar = SdkManager.getInstance().createToolbar();
        if (toolBar != null) toolBar.destroy();
    }

    // The SDK has no hook for the rest of the lifecycle, and the module reads its activity afresh
    // on every call.

    void onConfigurationChanged(Configuration newConfig) {
    }

    void onNewIntent(Intent intent) {
    }

    void onPause() {
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    void onRestart() {
    }

    void onResume() {
    }

    void onSaveInstanceState(Bundle outState) {
    }

    void onStart() {
    }

    void onStop() {
    }

    void resetActivity(Activity activity) {
    }
}
