/*
 * Resolves view ids and layout names to runtime resource ids by name, through
 * Resources.getIdentifier in the calling activity's package; the nested classes hold the names
 * used.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;

public class ResourceKey {
    public static final String ID = "id";
    public static final String LAYOUT = "layout";

    public static int getIdIdentifier(final Activity activity, final String name) {
        // Returns 0 when no resource with this name exists in the activity's package, so each name
        // below must match the app's resources exactly.
        return activity.getResources().getIdentifier(name, ID, activity.getPackageName());
    }

    public static int getLayoutIdentifier(final Activity activity, final String name) {
        return activity.getResources().getIdentifier(name, LAYOUT, activity.getPackageName());
    }

    /**
     * These strings must match ids declared in the layouts; a mismatch shows up only at runtime,
     * as id 0.
     */
    public static class id {
        //这里是对应webActivity中控件的id
        public static final String H5SDK_WEBAC_LLAY_CONTROL = "h5sdk_webAc_lLay_control";
        public static final String H5SDK_WEBAC_CLOSEBT = "h5sdk_webAc_closeBt";
        public static final String H5SDK_WEBAC_BACKBT = "h5sdk_webAc_backBt";
        public static final String H5SDK_WEBAC_FORWARDBT = "h5sdk_webAc_forwardBt";
        public static final String H5SDK_WEBAC_REFRESHBT = "h5sdk_webAc_refreshBt";
        public static final String H5SDK_WEBAC_WV = "h5sdk_webAc_wv";
        public static final String H5SDK_WEBAC_NOTCH = "h5sdk_webAc_Notch";
        public static final String BACK_TO_GAME = "image_back_to_game";
        public static final String JC_VIDEO = "jc_video";

        // loading
        public static final String WEBVIEW_PROGRESS_BAR = "webview_progress_bar";

    }

    public static class layout {
        //    这里是对应activity的布局名
        public static final String H5SDK_WEBVIEW_ACTIVITY = "h5sdk_webview_activity";
        public static final String H5SDK_PLAYER_ACTIVITY = "h5sdk_player_activity";
    }
}
