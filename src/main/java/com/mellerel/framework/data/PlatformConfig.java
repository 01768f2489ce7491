/*
 * Looks up string settings for a key in two sources, trying the SdkConfig chain first and
 * ConfigHandler second, and ends on the caller's default. Access goes through a singleton that is
 * created lazily.
 */
package com.mellerel.framework.data;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }
    PlatformConfig() {
    }

    /**
     * ConfigHandler is asked whenever the first value is empty or equals defstr. For example,
     * SdkConfig returning defstr and ConfigHandler returning "x" yields "x", while two empty
     * results yield defstr.
     */
    public String getData(String key, String defstr) {
        String str = SdkConfig.getInstance().getData(key, defstr);
        BCoreLog.d("getData: " + key + ", " + str);
        if (TextUtils.isEmpty(str)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            str = ConfigHandler.getInstance().getValue(params);
            BCoreLog.d("ConfigHandler: " + key + ", " + str);
            if (TextUtils.isEmpty(str)) {
                str = defstr;
            }
        } else if (str.equals(defstr)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            str = ConfigHandler.getInstance().getValue(params);
            BCoreLog.d("ConfigHandler: " + key + ", " + str);
            if (TextUtils.isEmpty(str)) {
                str = defstr;
            }
        }
        return str;
    }

    private static class InstanceImpl {

        /**
         * Created when InstanceImpl is first loaded, on the first getInstance call; class
         * initialisation runs this once across threads.
         */
        static final PlatformConfig mInstance;
        static {
            mInstance = new PlatformConfig();
        }

        private InstanceImpl() {
        }
    }
}
