/*
 * Drives account upgrade and phone binding for the current account, which is held in
 * ConfigManager. Screens are opened by starting SdkActivity with a model class name in the "model"
 * extra. Network calls send signed POST requests, and their reply callbacks call back into this
 * singleton, for example saveAccount and startGuestSuccess after changeAccount succeeds. Static
 * upgradeType and the bindCallback field carry the mode and listener of the latest call to those
 * callbacks.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.common.util.AccountCache;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;
import com.elvano.sdk.platform.module.regist.RegistController;

/**
 * 账号升级管理类
 */
public final class UpgradeManager {

    /**
     * Upgrade modes. STEP_CALLBACK (3) makes the check callbacks report through bindCallback
     * instead of opening screens.
     */
    static final int STEP_FIRST = 1;
    static final int STEP_SECOND = 2;
    public static final int STEP_CALLBACK = 3;

    private static UpgradeManager instance = null;

    /**
     * Set by openCaptcha and openUpgradeMobile to the type they were given.
     */
    public static int sourceType;
    /**
     * Mode of the latest upgrade call. UpgradeAccountRequestCallback compares it with
     * STEP_CALLBACK and sends it with the success event.
     */
    static int upgradeType;
    /**
     * Created by initDb and null until one of its callers runs.
     */
    private DbUtils dbUtils;
    /**
     * Listener set by checkBindWithCallback and read by the upgrade callbacks; it stays set after
     * it has been used.
     */
    BindCallback bindCallback;

    private UpgradeManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UpgradeManager getInstance() {
        if (instance == null)
            instance = new UpgradeManager();
        return instance;
    }

    // Replaces the current account with the upgraded one and returns the previous username
    String saveAccount(Context context, String username, String password,
                       int sequence, int type) {
        // Requires dbUtils from an earlier initDb call, which changeAccount makes before sending.
        // The shared Accounts object is changed in place, so ConfigManager sees the new name,
        // hashed password, non-guest flag, sequence and type at once.
        Accounts accounts = ConfigManager.getInstance().getAccounts();
        String oldUsername = accounts.getUsername();
        accounts.setUsername(username);
        accounts.setPassword(CryptUtils.getMD5(password));
        accounts.setGuest(false);
        accounts.setSequence(sequence);
        accounts.setType(type);
        try {
            // Copies the id of the row stored under the old username, so the update targets that
            // row.
            Accounts tempAccount = dbUtils.findFirst(Selector.from(
                    Accounts.class).where("username", "=", oldUsername));
            if (tempAccount != null) {
                accounts.setId(tempAccount.getId());
            }
            // Deletes the cached account file, then replaces the old-name entry in the account
            // cache with the updated account.
            AccountCache.deleteAccountFile(context);
            AccountCache.replaceAccount(context, oldUsername, accounts);
            dbUtils.update(accounts);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return oldUsername;
    }

    /**
     * Builds the helper once, from the application context rather than the passed Activity; later
     * calls reuse it.
     */
    private void initDb(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context.getApplicationContext(),
                    "yzsdk.db");
        }
    }

    /**
     * Opens the upgrade success screen for the new account name. NEW_TASK lets a context that is
     * not an Activity start it.
     */
    final void startGuestSuccess(Context context, String mobile) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeGuestSuccessModel");
        intent.putExtra("account", mobile);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Binds a phone number to the current account. The request carries the stored sequence plus
     * one (a stored 4 sends 5) and is signed with the session key. BindUpgradeCallback receives
     * the new sequence and the account.
     */
    public void bindMobile(Activity context, String mobileNumber,
                           String mobilecodeKey) {
        initDb(context);
        Accounts info = ConfigManager.getInstance().getAccounts();
        int newSequence = info.getSequence() + 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobileNumber);
        params.addBodyParameter("uuid", info.getUuid());
        params.addBodyParameter("sessionId", info.getSessionId());
        params.addBodyParameter("sequence", String.valueOf(newSequence));
        params.addBodyParameter("mobile_code_key", mobilecodeKey);
        String channelID = ConfigManager.getInstance().getGameConfig()
                .getChannel();
        // The channel id is sent only when the game config has a non-empty one.
        if (!TextUtils.isEmpty(channelID)) {
            params.addBodyParameter("channel_id", channelID);
        }
        DeviceUtils.signWithKey(params, info.getSessionKey());
        LogUtils.e("bind url == " + "https://sdk.example/V4s/bindMobile");
        HttpSender sender = new HttpSender();
        sender.send(
                HttpRequest.HttpMethod.POST,
                "https://sdk.example/V4s/bindMobile",
                params,
                new BindUpgradeCallback(this, context, context, mobileNumber,
                        newSequence, info));
    }

    /**
     * Changes the bound phone using the verification code and code key. Unlike bindMobile, it is
     * signed with signParams and sends no sequence in the body; the incremented sequence goes only
     * to RebindUpgradeCallback.
     */
    public void changeMobile(Activity context, String mobileNumber,
                             String captcha, String mobilecodeKey) {
        initDb(context);
        Accounts info = ConfigManager.getInstance().getAccounts();
        int newSequence = info.getSequence() + 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobileNumber);
        params.addBodyParameter("uuid", info.getUuid());
        params.addBodyParameter("sessionId", info.getSessionId());
        params.addBodyParameter("mobile_code_key", mobilecodeKey);
        params.addBodyParameter("code", captcha);
        String channelID = ConfigManager.getInstance().getGameConfig()
                .getChannel();
        if (!TextUtils.isEmpty(channelID)) {
            params.addBodyParameter("channel_id", channelID);
        }
        DeviceUtils.signParams(params);
        HttpSender sender = new HttpSender();
        sender.send(HttpRequest.HttpMethod.POST, "https://sdk.example/V4s/changeMobile",
                params, new RebindUpgradeCallback(this, context, context, mobileNumber,
                        newSequence));
    }

    /**
     * Stores type in sourceType, then opens the code entry screen with the account, the phone, the
     * code key under session_id, and the type.
     */
    public void openCaptcha(Activity context, String account, String mobile,
                            String mobilecodeKey, int type) {
        sourceType = type;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeCaptchaModel");
        intent.putExtra("mobile", mobile);
        intent.putExtra("account", account);
        intent.putExtra("session_id", mobilecodeKey);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With SINGLE_TOP, the tips screen is reused rather than stacked if it is already at the top
     * of its task.
     */
    public void openGuestTips(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeGuestTipsModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Entry point for an upgrade, which records type as upgradeType. Guests go straight to the
     * phone upgrade screen with type 1. Other accounts are first checked on the server by name, or
     * by uuid when the account type is 11, and UpgradeGuestCheckCallback routes the result.
     */
    public void upgrade(Context context, int type) {
        upgradeType = type;
        Accounts account = ConfigManager.getInstance().getAccounts();
        if (account.isGuest()) {
            openUpgradeMobile(context, 1);
        } else {
            String account_name = account.getUsername();
            if (account.getType() == 11) {
                account_name = account.getUuid();
            }
            RegistController.getInstance().checkAccount(context, account_name,
                    new UpgradeGuestCheckCallback(this, type, account, context));
        }
    }

    /**
     * 首先判断当前账号类型
     */
    public void checkBind(Context context, BindCallback bindCallback) {
        // Reports the bind state without opening any screen. A guest gets its uuid and name with
        // false at once, without a network call. Other accounts are checked by name, or by uuid
        // for type 11.
        Accounts account = ConfigManager.getInstance().getAccounts();
        final BindInfo info = new BindInfo();
        info.setUuid(account.getUuid());
        info.setUserName(account.getUsername());
        if (account.isGuest()) {
            bindCallback.onComplete(info, false);
        } else {
            String account_name = account.getUsername();
            if (account.getType() == 11) {
                account_name = account.getUuid();
            }
            RegistController.getInstance().checkAccount(context, account_name,
                    new UpgradeBindCheckCallback(this, info, bindCallback, context));
        }
    }

    /**
     * Opens the tips screen for an already bound number, passing that number.
     */
    public void openBindedTips(Context context, String mobile) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeBindedTipsModel");
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Creates the database helper first, then opens the change-phone screen with the type and
     * number.
     */
    public void openChangeMobile(Context context, String mobile, int type) {
        initDb(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.ChangeMobileModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Makes sure the database helper exists, then opens the rebind screen with the type, code key
     * and number.
     */
    public void openReBindMobile(Context context, String mobile,
                                 String mobilecodeKey, int type) {
        initDb(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.ReBindMobileModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("mobile_code_key", mobilecodeKey);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Upgrades the current account to the given username and password. The password is sent
     * MD5-hashed, the sequence is the stored one plus one, and the request is signed with the
     * session key. The callback shows a progress message while waiting, and it receives everything
     * it needs to save the account on success.
     */
    public void changeAccount(final Context context, final String username,
                              final String password, String mobilecodeKey, int type, final boolean isMobile) {
        initDb(context);
        Accounts info = ConfigManager.getInstance().getAccounts();
        final int newSequence = info.getSequence() + 1;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", info.getUuid());
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("mobile_code_key", mobilecodeKey);
        params.addBodyParameter("sessionId", info.getSessionId());
        params.addBodyParameter("sequence", String.valueOf(newSequence));
        String channelID = ConfigManager.getInstance().getGameConfig()
                .getChannel();
        if (!TextUtils.isEmpty(channelID)) {
            params.addBodyParameter("channel_id", channelID);
        }
        DeviceUtils.signWithKey(params, info.getSessionKey());
        HttpSender sender = new HttpSender();
        // The account is passed on so the callback can build BindInfo from its uuid.
        final Accounts tempAccouts = info;
        sender.send(
                HttpRequest.HttpMethod.POST,
                "https://sdk.example/V4s/changeAccount",
                params,
                new UpgradeAccountRequestCallback(this, context, "正在升级...",
                        context, username, password, newSequence, isMobile,
                        type, tempAccouts));
    }

    /**
     * Same as openUpgradeAccount with an empty preset number.
     */
    public void openUpgradeAccountDefault(Context context) {
        openUpgradeAccount(context, "");
    }

    /**
     * Stores the listener, then runs upgrade in mode 3 (STEP_CALLBACK), so a bound account is
     * reported through bindCallback. A guest still goes to the phone upgrade screen.
     */
    public void checkBindWithCallback(Context context, BindCallback bindCallback) {
        this.bindCallback = bindCallback;
        upgrade(context, 3);
    }

    /**
     * Opens the account upgrade screen with the number to preset; that number is empty when called
     * from openUpgradeAccountDefault.
     */
    public void openUpgradeAccount(Context context, String mobile) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeAccountModel");
        intent.putExtra("mobile", mobile);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the SMS tip screen with the number, and passes the caller's from value under type.
     */
    public void openFindSmsTip(Context context, String mobile, int from) {
        initDb(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.FindSmsTipModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", from);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * type becomes sourceType. It is 1 from upgrade for guests and from the guest tips login, and
     * 2 after a check finds an unbound account.
     */
    public void openUpgradeMobile(Context context, int type) {
        initDb(context);
        sourceType = type;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeMobileModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the protect tips screen with the number the account is already bound to.
     */
    public void openProtectTips(Context context, String binded) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.platform.module.upgrade.UpgradeProtectTipsModel");
        intent.putExtra("mobile", binded);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
