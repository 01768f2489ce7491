/*
 * Handles the config reply the same way as ConfigCallback but builds on ProgressRequestCallback,
 * and InitManager uses it when the game config's loading flag is set. A success applies the reply
 * or a fallback, runs owner.setup, sets initialized and calls onCompleted. A failure applies the
 * cached or bundled config and completes without setup.
 */
package com.elvano.sdk.platform.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.ConfigResponse;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

class ProgressConfigCallback extends ProgressRequestCallback<ConfigResponse> {

    final InitManager owner;
    final Context context2;
    final InitCallback callback;

    /**
     * InitManager passes the same context twice. The first goes to the base class, and context2 is
     * used for assets, preferences and setup.
     */
    ProgressConfigCallback(InitManager owner, Context context, Context context2, InitCallback callback) {
        super(context);
        this.owner = owner;
        this.context2 = context2;
        this.callback = callback;
    }

    /**
     * Reads the bundled asset in one read sized by available(); on any exception it prints the
     * error and returns "".
     */
    private String readDefaultConfig() {
        String defaultConfig = "";
        try {
            InputStream in = context2.getResources().getAssets().open("yz_default_config");
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            defaultConfig = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultConfig;
    }

    /**
     * If the reply failed, it uses the cached "yzsdk_config" string, or the asset when the cache
     * is empty. The chosen config is cached again and reaches ConfigManager only if it is non-null
     * and reports success.
     */
    private void applyConfig(ConfigResponse response) {
        if ((response == null) || !response.isSuccess()) {
            String config = PreferenceUtils.getString4(context2, "yzsdk_config");
            if (TextUtils.isEmpty(config)) {
                config = readDefaultConfig();
            }
            response = JsonUtils.parseObject(config, ConfigResponse.class);
        }
        PreferenceUtils.putString4(context2, "yzsdk_config", JsonUtils.toJSONString(response));
        if ((response != null) && response.isSuccess()) {
            ConfigManager.getInstance().updateConfigs(response);
        }
    }


    /**
     * initialized is set before onCompleted, so the callback already sees isInitialized() as true.
     */
    public void handleResponse(ConfigResponse response) {
        super.onSuccess(response);
        applyConfig(response);
        owner.setup(context2);
        owner.initialized = true;
        callback.onCompleted();
    }

    @Override
    public void onSuccess(ConfigResponse objResult) {
        handleResponse((ConfigResponse) objResult);
    }

    /**
     * Unlike success, this skips owner.setup, so no database work runs, but completion is still
     * reported.
     */
    @Override
    public void onFailure(HttpException exception, String msg) {
        super.onFailure(exception, msg);
        applyConfig(null);
        owner.initialized = true;
        callback.onCompleted();
    }
}
