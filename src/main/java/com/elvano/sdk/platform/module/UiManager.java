/*
 * Gives one place to start account actions and SDK screens. Login, guest login and logout calls go
 * to LoginManager, registration goes to RegistController, and the remaining screens open
 * SdkActivity with a module class name under the "model" extra. getInstance lazily builds one
 * shared instance, and the class keeps no other state.
 */
package com.elvano.sdk.platform.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.AccountCallback;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.regist.RegistController;

public class UiManager {

    private static UiManager sUiManager;

    /**
     * Creates the instance on the first call only; later calls return the same object.
     */
    public static UiManager getInstance() {
        if (sUiManager == null) {
            sUiManager = new UiManager();
        }
        return sUiManager;
    }

    /**
     * 切换账号
     * @param context
     */
    public void changeAccount(Context context) {
        // Switching account is done by logging out; the meaning of the 0 argument is set inside
        // LoginManager.
        LoginManager.getInstance().logout(context,0);
    }


    /**
     * 游客模式登录
     * @param context
     * @param callback
     */
    public void guestLogin(Context context, AccountCallback callback) {
        LoginManager.getInstance().loginDefault(context, callback);
    }

    /**
     * 直接加载web页面
     * @param context
     * @param url
     */
    public void loadWeb(Context context,String url) {
        // Same as passing receivedTitle false and orientation -1: no SINGLE_TOP flag and no
        // orientation extra.
        loadWeb(context,url, false);
    }

    /**
     * 直接加载web页面
     * @param context
     * @param url
     * @param receivedTitle 为真时以 SINGLE_TOP 方式启动
     */
    public void loadWeb(Context context,String url, boolean receivedTitle) {
        loadWeb(context,url, receivedTitle, -1);
    }

    /**
     * 直接加载web页面
     * @param context
     * @param url 要加载的url
     * @param receivedTitle 为真时以 SINGLE_TOP 方式启动
     * @param orientation    屏幕方向，-1 表示不设置
     */
    public void loadWeb(Context context,String url, boolean receivedTitle, int orientation) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model","com.elvano.sdk.platform.module.web.WebModel");
        intent.putExtra("url", url);
        intent.putExtra("theme_dialog", false);
        // -1 is the "not set" value, so SdkActivity gets no "orientation" extra in that case.
        if(orientation != -1){
            intent.putExtra("orientation", orientation);
        }
        // setFlags replaces all flags, so it must run before addFlags. NEW_TASK lets a
        // non-Activity context, such as an application context, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(receivedTitle) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);

    }


    /**
     * 登录
     * @param context
     * @param callback
     */
    public void login(Context context, AccountCallback callback) {
        LoginManager.getInstance().startLogin(context, callback);
    }

    /**
     * 使用账号密码登录
     *
     * @param username 账号
     * @param password 密码
     */
    public void loginRequest(Context context,String username, String password) {
        // Defaults to isMd5 false and room 0.
        loginRequest(context,username, password, false,0);
    }

    /**
     * 使用账号密码登录
     * @param context
     * @param username
     * @param password
     * @param isMd5
     * @param room
     */
    public void loginRequest(Context context,String username, String password, boolean isMd5, int room) {
        // Both empty strings and the null callback go to loginWithCaptcha as they are, so this
        // overload hands back no result.
        LoginManager.getInstance().loginWithCaptcha(context, username, password, "", "", isMd5, room, null);
    }

    /**
     * 请跳转到用户协议
     * @param context
     */
    public void readMe(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model","com.elvano.sdk.platform.module.notice.UserAgreementModel");
        context.startActivity(intent);
    }

    /**
     * 请跳转到注册页面
     * @param context
     */
    public void register(Context context, String mobile) {
        RegistController.getInstance().startRegistAccount(context);
    }

    /**
     * Opens the named module with the "mobile" and "type" extras. It then finishes the calling
     * activity, so the new screen takes its place in the back stack.
     */
    public void sendCode(final Activity context, String mobile, String model, int type) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",model);
        intent.putExtra("mobile",mobile);
        intent.putExtra("type",type);
        context.startActivity(intent);
        context.finish();
    }


}
