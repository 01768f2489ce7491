package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the QQ open SDK's entry (a sign-in SDK, not on Maven Central). Without the QQ app
 * (com.tencent.mobileqq) a login reports an error to its listener. With it, login starts the QQ
 * app's sign-in for a result: action "com.tencent.mobileqq.action.LOGIN" in that package,
 * request code 4701, extras "appid" and "scope". The QQ app answers RESULT_OK with the string
 * extras "access_token" and "openid" once its user allowed the sign-in, or RESULT_CANCELED;
 * onActivityResultData turns that into onComplete with the JSON {"access_token","openid"},
 * onCancel, or onError otherwise.
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String ACTION_LOGIN = QQ_PACKAGE + ".action.LOGIN";
    private static final int REQUEST_LOGIN = 4701;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", "app " + appId + " cannot sign in with QQ here"));
            return -1;
        }
        activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("appid", appId).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        String openId = data == null ? null : data.getStringExtra("openid");
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (resultCode == Activity.RESULT_OK && token != null && openId != null) {
            listener.onComplete(new JSONObject(Map.of("access_token", token, "openid", openId)));
        } else {
            listener.onError(new UiError(resultCode, "QQ sign-in failed", "no access token in the QQ app's answer"));
        }
        return true;
    }
}
