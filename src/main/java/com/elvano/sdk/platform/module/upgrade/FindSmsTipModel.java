/*
 * Shows the service tip screen for users who cannot receive SMS. The constructor takes the hotline
 * from the service-phone config when that config has a non-empty value, and otherwise keeps the
 * built-in default. It shows the hotline on a ServiceTipView and hooks the back action to
 * CallCentreListener, which dials that number. getModelName and getExtras point to
 * ChangeMobileModel with the same mobile and type 5.
 */
package com.elvano.sdk.platform.module.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.EventReporter;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.upgrade.dialog.BackCallback;
import com.elvano.sdk.platform.module.upgrade.dialog.ServiceTipView;

public class FindSmsTipModel extends BaseModule {

    protected String mobile;
    /**
     * Default kept when the config is null or its value is empty.
     */
    String serviceHotline = "4000000000";

    /**
     * Created before the constructor runs, so it reads serviceHotline when tapped and sees any
     * configured value.
     */
    BackCallback callCentreListener = new CallCentreListener(this);

    public FindSmsTipModel(SdkActivity activity, Intent intent) {
        super();
        this.activity = activity;
        mobile = intent.getStringExtra("mobile");
        InitConfig config = ConfigManager.getInstance().getKfTelConfig();
        ServiceTipView view = new ServiceTipView(activity);
        if (null != config) {
            if (!TextUtils.isEmpty(config.getValue())) {
                serviceHotline = config.getValue();
            }
        }
        view.setServicePhone(serviceHotline);
        this.activity.setContentView(view);
        EventReporter.reportChangeMobile(this.activity,"无法接收短信", "nosms");
        view.setBackListener(callCentreListener);
    }

    @Override
    protected String getModelName() {
        return "com.elvano.sdk.platform.module.upgrade.ChangeMobileModel";
    }

    @Override
    protected Intent getExtras() {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", 5);
        return intent;
    }
}
