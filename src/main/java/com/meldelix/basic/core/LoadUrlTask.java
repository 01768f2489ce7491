package com.meldelix.basic.core;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the url in-app, on the UI thread: windowType 1 fills the screen, any other (2 goes to the
 * browser before this) floats over the game. Links stay in the page; back closes it.
 */
class LoadUrlTask implements Runnable {

    private final int windowType;
    private final Activity activity;
    private final String url;

    LoadUrlTask(BasicSDK sdk, int windowType, Activity activity, String url) {
        this.windowType = windowType;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        Dialog dialog = new Dialog(activity, windowType == 1 ? android.R.style.Theme_NoTitleBar_Fullscreen
                : android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        if (windowType != 1) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dialog.getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 8 / 10);
        }
        Logger.debug("load url " + url);
    }
}
