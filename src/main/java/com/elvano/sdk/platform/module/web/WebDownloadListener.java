/*
 * Receives WebView download requests and hands APK downloads to PluginHandler. A request goes on
 * only when the model has an activity and the URL ends in ".apk". Any other download is just
 * logged as an error and dropped.
 */
package com.elvano.sdk.platform.module.web;

import android.webkit.DownloadListener;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.plugin.PluginHandler;

class WebDownloadListener implements DownloadListener {

    final WebModel model;

    WebDownloadListener(WebModel model) {
        this.model = model;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtils.i("onDownloadStart " + url + "|" + userAgent + "|" + contentDisposition + "|" + mimetype + "|" + contentLength);
        // The suffix check is case-sensitive and ignores the MIME type, so "file.APK" or an APK
        // served from a URL with a query string is not downloaded.
        if (model.activity != null && url != null && url.endsWith(".apk")) {
            PluginHandler.getInstance().downloadApk(model.activity, url);
        } else {
            LogUtils.e("param is null,so can not download apk " + model.activity);
        }
    }
}
