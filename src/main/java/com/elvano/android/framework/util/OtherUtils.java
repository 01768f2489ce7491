package com.elvano.android.framework.util;

import android.content.Context;
import android.webkit.WebSettings;

public class OtherUtils {

    /**
     * The WebView's default user agent, or the system's http agent where no WebView is at hand.
     */
    public static String getUserAgent(Context context) {
        String agent = null;
        try {
            agent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            LogUtils.w("no WebView user agent: " + e);
        }
        if (agent == null || agent.length() == 0) {
            agent = System.getProperty("http.agent", "Android");
        }
        return agent;
    }
}
