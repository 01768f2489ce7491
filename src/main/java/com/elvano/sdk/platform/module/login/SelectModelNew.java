/*
 * Account-select screen built on PhoneLoginView. The constructor picks the view mode from whether
 * a guest account exists and sets the back arrow. It then wires one listener to the phone input
 * and next button and four listeners to the links. A static reference to the last built activity
 * lets sendWeChatResult start an open-token login from outside. onPause syncs stored accounts,
 * refreshes link visibility and hides the loading dialog.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.init.InitManager;
import com.elvano.sdk.platform.module.login.view.PhoneLoginView;
import com.elvano.sdk.platform.module.login.view.TextSubmitListener;
import com.elvano.sdk.platform.module.regist.RegistController;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectModelNew extends BaseModule {
    /**
     * Static so sendWeChatResult, which has no instance, can reach the last constructed screen.
     */
    private static Activity currentActivity;
    /**
     * True when no guest account exists. It picks view mode "1" or "0" at build time and sets link
     * visibility in onPause.
     */
    private boolean showQuickLogin = true;
    private PhoneLoginView view;
    /**
     * This one listener handles both the phone input and the next button.
     */
    private TextSubmitListener switchListener = new AccountInputListener(this);
    private LoadingDialog loadingDialog;
    private String mobile;
    /**
     * The four link listeners are bound, in field order, to the first through fourth links in the
     * constructor.
     */
    private View.OnClickListener weChatClickListener = new NewYzAccountClickListener(this);
    private View.OnClickListener qqClickListener = new NewGuestClickListener(this);
    private View.OnClickListener phoneClickListener = new NewWeChatClickListener(this);
    private View.OnClickListener registerClickListener = new NewQqClickListener(this);
    Tencent tencent;
    /**
     * Receives QQ results that onActivityResult passes to the Tencent SDK.
     */
    IUiListener qqListener = new NewQqAuthListener(this);
    /**
     * mobile may be null when the intent has no "mobile" extra; it is passed to setPhone
     * unchanged.
     */
    public SelectModelNew(SdkActivity activity, Intent intent) {
        this.activity = activity;
        currentActivity = activity;
        mobile = intent.getStringExtra("mobile");
        // The guest-account check runs before the view is built, so the view gets the matching mode.
        showQuickLogin = !LoginManager.getInstance().hasGuestAccount(activity);
        // "1" is passed when no guest account exists, and "0" otherwise.
        view = new PhoneLoginView(activity, showQuickLogin ? "1":"0");
        view.setPhone(mobile);
        // The back arrow is hidden when there is no pending code. The selected-key check below can
        // turn it back on, so that later check wins.
        if(TextUtils.isEmpty(RegistController.getInstance().getPendingCode())){
            view.setBackVisible(false);
        }
        activity.setContentView(view);
        if (!TextUtils.isEmpty(LoginManager.getInstance().getSelectedKey())) {
            view.setBackVisible(true);
        }
        view.bindPhoneInput(activity, switchListener);
        view.setNextClickListener(switchListener);
        view.setFirstLinkListener(weChatClickListener);
        view.setSecondLinkListener(qqClickListener);
        view.setThirdLinkListener(phoneClickListener);
        view.setFourthLinkListener(registerClickListener);
    }

    /**
     * Unlike AccountLoginHelper's dialog, this one is cancelable. A dialog that is already showing
     * only gets new text, and show() is skipped while the activity is finishing.
     */
    void showLoading(String msg) {
        if (activity != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setMessage(msg);
            } else {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setCancelable(true);
                loadingDialog.setMessage(msg);
                if (!activity.isFinishing())loadingDialog.show();
            }
        }
    }

    /**
     * Static entry for a WeChat authorization result. With no current screen, it only shows a
     * retry toast, and only when InitManager has a context. Otherwise code and state are packed
     * into JSON and sent to loginWithOpenToken as type "wxuser" with a null callback.
     */
    public static void sendWeChatResult(String code, String status) {
        if(currentActivity == null){
            if(InitManager.getInstance().getContext()!=null)ToastUtils.showShortToast(InitManager.getInstance().getContext(), "登录失败，请重试");
        }else{
            JSONObject object  = new JSONObject();
            try {
                object.put("code", code);
                object.put("state", status);
                LogUtils.e("state=" + status);
                LoginManager.getInstance().loginWithOpenToken((Context) currentActivity, object.toString(), "wxuser", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The module name is whatever key LoginManager has selected at call time.
     */
    @Override
    protected String getModelName() {
        return LoginManager.getInstance().getSelectedKey();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to the Tencent SDK, which reports QQ login results to
        // qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
    @Override
    public void onPause() {
        AccountDbManager.getInstance().syncAccounts(activity);
        showQuickLogin = !LoginManager.getInstance().hasGuestAccount(activity);
        view.setLinkVisible(showQuickLogin);
        dismissLoading();
    }

    /**
     * Skips the dismiss when the activity is gone or finishing, or the dialog is missing or
     * hidden; exceptions are printed, not rethrown.
     */
    protected void dismissLoading() {
        try {
            if(activity!=null&&!activity.isFinishing()&&loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
