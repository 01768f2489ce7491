package com.elvano.sdk.platform.common.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    /**
     * The last path segment of the url ("a.apk" for "http://host/dl/a.apk?v=2"), or null when it
     * has none.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getLastPathSegment();
    }
}
