// Stand-in for the TapTap SDK (forum entry); not the real SDK.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/** Opens the game's TapTap page in the browser and tells the listener the forum was shown. */
public class TapTapSdk {
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 0;

    private static TapTapSdkListener listener;

    public static class Config {
        public String appid;
        public int orientation;
        public Uri uri;
        public Locale locale;
        public String site;
    }

    public interface TapTapSdkListener {
        void onForumAppear();

        void onForumDisappear();
    }

    public static void setListener(TapTapSdkListener l) {
        listener = l;
    }

    public static void openTapTapForum(Activity activity, Config config) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.taptap.cn/app/" + config.appid)));
        if (listener != null) {
            listener.onForumAppear();
        }
    }
}
