/*
 * Lazy singleton that holds the TapTap app id read through DeviceUtils and opens the TapTap forum.
 * The value "0" marks an id that is not configured. openForum runs init first, so the id is loaded
 * and the forum listener registered before the forum config is built and the forum opened.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taptap.sdk.TapTapSdk;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.config.ConfigManager;

import java.util.Locale;

public class TapTapManager {

    private static final String TAG = "TapitkManager";
    /**
     * Empty means the id has not been read yet. init fills it only while it is still empty.
     */
    private String appId = "";
    private static TapTapManager instance;

    private TapTapManager() {
    }

    public static synchronized TapTapManager getInstance() {
        if (instance == null) {
            instance = new TapTapManager();
        }

        return instance;
    }

    public void openForum(Activity activity) {
        this.init(activity);
        if ("0".equals(appId)) {
            Log.e(TAG, "获取appId为空，请检查是否配置tapitk_appid");
        } else {
            TapTapSdk.Config config = new TapTapSdk.Config();
            config.appid = this.appId;
            // A game-config orientation of 1 selects portrait. Any other value, or a missing game
            // config, selects landscape.
            if (ConfigManager.getInstance().getGameConfig() != null && ConfigManager.getInstance().getGameConfig().getOrientation() == 1) {
                config.orientation = TapTapSdk.ORIENTATION_PORTRAIT;
            } else {
                config.orientation = TapTapSdk.ORIENTATION_LANDSCAPE;
            }

            config.uri = null;
            config.locale = Locale.CHINA;
            config.site = "cn";
            TapTapSdk.openTapTapForum(activity, config);
        }
    }

    public void init(Context context) {
        Log.e(TAG, "start init");
        // After the first successful read the cached id is reused, so later calls skip
        // DeviceUtils.
        if (appId.isEmpty()) {
            appId = DeviceUtils.getTapTapAppId(context);
        }

        if ("0".equals(appId)) {
            Log.e(TAG, "获取appId为空，请检查是否配置tapitk_appid");
        } else {
            // A new TapForumListener is registered on every init call, and that includes every
            // openForum.
            TapTapSdk.setListener(new TapForumListener(this));
        }
    }

    public boolean hasAppId() {
        // Also returns true before init has run, because the id is still empty then and not "0".
        return !appId.equals("0");
    }
}
