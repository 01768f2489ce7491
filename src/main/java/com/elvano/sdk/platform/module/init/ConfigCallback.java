/*
 * Receives the result of the config request that InitManager sends. On success or failure it
 * settles on a config and caches it in preferences, pushes a successful config into ConfigManager,
 * sets the owner's initialized flag and calls onCompleted. If the reply is missing or
 * unsuccessful, it first tries the cached config, then the bundled asset. Only the success path
 * calls owner.setup.
 */
package com.elvano.sdk.platform.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.response.ConfigResponse;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

 class ConfigCallback extends RequestCallBack<ConfigResponse> {


        final InitManager owner;
        final Context context;
        final InitCallback callback;

        /**
         * InitManager passes its context as the request tag.
         */
        ConfigCallback(InitManager owner, Object tag,Context context, InitCallback callback) {
            super(tag);
            this.owner = owner;
            this.context = context;
            this.callback = callback;
        }

        /**
         * Sizes the buffer from available() and reads once. Any exception is printed and "" is
         * returned.
         */
        private String readDefaultConfig() {
            String defaultConfig = "";
            try {
                InputStream in = context.getResources().getAssets().open("yz_default_config");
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
         * When there is no successful reply, it uses the cached "yzsdk_config" string, or the
         * asset text if the cache is empty. For example, after a network failure on a first
         * launch, the asset is parsed, stored under "yzsdk_config" and applied if it reports
         * success. The chosen config is always written back, so the next fallback finds it in the
         * cache.
         */
        private void applyConfig(ConfigResponse response) {
            if ((response == null) || !response.isSuccess()) {
                String config = PreferenceUtils.getString4(context, "yzsdk_config");
                if (TextUtils.isEmpty(config)) {
                    config = readDefaultConfig();
                }
                response = JsonUtils.parseObject(config, ConfigResponse.class);
            }
            PreferenceUtils.putString4(context, "yzsdk_config", JsonUtils.toJSONString(response));
            if ((response != null) && response.isSuccess()) {
                ConfigManager.getInstance().updateConfigs(response);
            }
        }


        /**
         * Config is applied before setup runs. initialized is set before onCompleted, so code run
         * by the callback already sees isInitialized() as true.
         */
        public void handleResponse(ConfigResponse response) {
            super.onSuccess(response);
            applyConfig(response);
            owner.setup(context);
            owner.initialized = true;
            callback.onCompleted();
        }

        @Override
        public void onSuccess(ConfigResponse objResult) {
            handleResponse((ConfigResponse) objResult);
        }

        /**
         * This path skips owner.setup, so no database open, account migration or sync takes place,
         * yet init still reports that it has finished.
         */
        @Override
        public void onFailure(HttpException exception, String msg) {
            super.onFailure(exception, msg);
            applyConfig(null);
            owner.initialized = true;
            callback.onCompleted();
        }
}
