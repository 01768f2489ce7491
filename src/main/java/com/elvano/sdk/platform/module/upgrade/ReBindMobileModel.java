/*
 * Runs the screen for binding a new phone number once the old one has been verified. The
 * constructor takes a code key, the old mobile and the type from the intent and wires a
 * NewPhoneVerifyView. The phone-next action goes through ReBindCallback to requestSmsCode, which
 * checks the new number with RegistController, and the confirm and code-editor actions go to
 * ReBindCaptchaCallback. submitRebind then asks UpgradeManager to change the mobile using the new
 * number, the entered code and the key from the intent.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.regist.RegistController;
import com.elvano.sdk.platform.module.upgrade.dialog.CodeCallback;
import com.elvano.sdk.platform.module.upgrade.dialog.PhoneCallback;
import com.elvano.sdk.platform.module.upgrade.dialog.NewPhoneVerifyView;

public class ReBindMobileModel extends BaseModule {

    protected String mobile;
    /**
     * New number set by ReBindCallback on submit; while it is empty, submitRebind only shows a
     * toast.
     */
    protected String mobileNumber;
    /**
     * Code key from the intent, reused unchanged in the final change call.
     */
    protected String mobileCodeKey;
    protected String pendingMobile;
    protected int type;
    NewPhoneVerifyView view;

    private PhoneCallback mobileChangeListener = new ReBindCallback(this);

    private CodeCallback codeListener = new ReBindCaptchaCallback(this);

    public ReBindMobileModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        mobileCodeKey = intent.getStringExtra("mobile_code_key");
        mobile = intent.getStringExtra("mobile");
        type = intent.getIntExtra("type", -1);
        view = new NewPhoneVerifyView(activity);
        this.activity.setContentView(view);
        EventReporter.reportChangeMobile(this.activity, "到达更换绑定手机号页", "chmb");
        view.setPhoneNextListener(mobileChangeListener);
        view.setConfirmListener(codeListener);
        view.setCodeEditorListener(this.activity, codeListener);
    }


    @Override
    protected String getModelName() {
        return "com.elvano.sdk.platform.module.upgrade.ChangeMobileModel";
    }

    /**
     * @param text 输入的手机号
     */
    public void requestSmsCode(String text) {
        // The typed number is handed to BindCheckCallback as well, so the reply can refer to it.
        RegistController.getInstance().getMobileUser(activity, text, new BindCheckCallback(this, text));
    }

    @Override
    protected Intent getExtras() {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", 5);
        return intent;
    }

    public void submitRebind(String text) {
        DeviceUtils.hideSoftInput(activity);
        // Stops a confirm before any new number has been submitted.
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.showShortToast(activity, "请验证手机号");
            return;
        }
        UpgradeManager.getInstance().changeMobile(activity, mobileNumber, text, mobileCodeKey);
    }
}
