/*
 * Singleton that drives registration: it opens SdkActivity screens and sends the account-check,
 * mobile-check and register requests. Each screen launcher builds an Intent whose "model" extra
 * names a class in this package, plus optional mobile and type extras. Each request builds POST
 * parameters and adds channel_id only when the configured channel is non-empty. It appends
 * DeviceUtils.addCommonParams last and sends through a new HttpSender, with a callback class that
 * handles the reply. startRegistMobile stores a code in the shared pendingCode field, and
 * getPendingCode reads it back.
 */
package com.elvano.sdk.platform.module.regist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.AccountStatus;
import com.elvano.sdk.platform.module.base.sendcode.Callback;

/**
 * 允许用户注册时单例 注册的流程控制--功能实现
 */
public final class RegistController {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static RegistController instance = null;

    /**
     * Holds the code from the most recent startRegistMobile call. It stays null until that method
     * runs and is replaced on each later call.
     */
    private String pendingCode;

    private RegistController() {
        // 私有构造方法，防止外部实例化
    }

    /**
     * synchronized so that two threads making the first call at once cannot create two instances.
     */
    public synchronized static RegistController getInstance() {
        if (instance == null) {
            instance = new RegistController();
        }
        return instance;
    }

    /**
     * 启动注册账号Activity
     */
    public void startRegistAccount(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.regist.RegistAccountModel");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, which
        // Android otherwise refuses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动填写短信验证码界面
     */
    public void startRegistCaptcha(Context context, String mobile) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.regist.RegistCaptchaModel");
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 账号检测
     */
    public void checkAccount(Context context, String username, Callback<AccountStatus> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        String channel = ConfigManager.getInstance().getGameConfig().getChannel();
        // TextUtils.isEmpty treats both null and "" as empty, so no channel_id is sent in either
        // case.
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        DeviceUtils.addCommonParams(params);
        HttpSender httpSender = new HttpSender();
        // CheckAccountCallback receives this context twice, once for progress and once for toasts.
        // It forwards the parsed status, or the failure description, to callback.
        httpSender.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/V4s/checkAccount", params,
                new CheckAccountCallback(this, context, "正在检测账号...", context, callback));

    }

    /**
     * 启动注册输入手机号码界面
     */
    public void startRegistMobile(Context context, String mobile, String code) {
        // Kept on the singleton until getPendingCode reads it back. A later call with another code
        // overwrites it.
        this.pendingCode = code;

        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.regist.RegistMobileModel");
        intent.putExtra("mobile", mobile);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getPendingCode() {
        return pendingCode;
    }

    /**
     * 手机检测
     */
    public void getUserTypeByMobile(Context context, String mobile, Callback<AccountStatus> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        // Unlike checkAccount, this request also sends the OS and the device id along with the
        // number.
        params.addBodyParameter("os", DeviceUtils.getOs());
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        String channel = ConfigManager.getInstance().getGameConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        DeviceUtils.addCommonParams(params);
        HttpSender httpSender = new HttpSender();
        // UserTypeByMobileCallback passes only successful statuses to callback. Null or failed
        // replies end with a toast.
        httpSender.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/V4s/getUserTypeByMobile", params,
                new UserTypeByMobileCallback(this, context, "正在检测账号...", context, callback));
    }

    /**
     * 账号注册-手机验证码
     */
    public void register(Context context, String account, String pass) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", account);
        // The account goes as username with a fixed type of "10". pass is sent under
        // mobile_code_key, not as a password field.
        params.addBodyParameter("type", "10");
        params.addBodyParameter("mobile_code_key", pass);
        params.addBodyParameter("device_id", DeviceUtils.getDeviceId(context));
        String channel = ConfigManager.getInstance().getGameConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        DeviceUtils.addCommonParams(params);
        HttpSender httpSender = new HttpSender();
        // No caller callback is taken here. MobileRegisterCallback handles every outcome itself.
        httpSender.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/V4s/register", params,
                new MobileRegisterCallback(this, context, "正在注册...", context));
    }

    /**
     * 手机号码检测
     */
    public void getMobileUser(Context context, String mobile, Callback<AccountStatus> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        // The same number is sent as both mobile and username.
        params.addBodyParameter("username", mobile);
        String channel = ConfigManager.getInstance().getGameConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        DeviceUtils.addCommonParams(params);
        HttpSender httpSender = new HttpSender();
        httpSender.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/V4s/getMobileUser", params,
                new MobileUserCallback(this, context, "正在检测账号...", context, callback));
    }

}
