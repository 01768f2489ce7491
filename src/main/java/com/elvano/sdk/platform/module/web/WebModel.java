/*
 * Runs the in-app web page for the SDK activity. The constructor builds the container layout,
 * wires the page and file-chooser clients, configures the WebView, registers the "yzsdk"
 * JavaScript bridge and loads the url from the intent. Title-bar clicks go to the left, right and
 * back handlers, and one shared confirm dialog is created on first use. Activity results go first
 * to the WeChat pay result handler and then to the file chooser, and each onStart ends any pending
 * pay flow.
 */
package com.elvano.sdk.platform.module.web;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.pay.PayManager;

public class WebModel extends BaseModule {
    private WebAlertDialog confirmDialog;
    WebJsInterface jsBridge;
    private WebFileChooserClient chromeClient;
    private WebContainerLayout webContainer;
    private WebPageClient webClient;
    WebView webView;
    private final String scheme = "tel";
    /**
     * Field initializers run before the constructor body, so these handlers already exist when the
     * constructor passes them to the page client and the title bar.
     */
    private LeftButtonClickListener leftHandler = new LeftButtonClickListener(this);

    private RightButtonClickListener rightHandler = new RightButtonClickListener(this);
    private View.OnClickListener backListener = new GoBackClickListener(this);

    public WebModel(SdkActivity activity, Intent intent) {
        this.activity = activity;
        webContainer = new WebContainerLayout(activity);
        this.activity.setContentView(webContainer);
        webClient = new WebPageClient(this.activity, webContainer);
        webClient.setLeftBarStyler(leftHandler);
        webClient.setRightBarStyler(rightHandler);
        webView = webContainer.getWebView();
        chromeClient = new WebFileChooserClient(this.activity);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // For example "Mozilla/5.0 (Linux; Android 10)" becomes "Mozilla/5.0 (IOS; Android 10)
        // yzsdk/android", since every "Linux" is replaced and the suffix appended.
        String userAgent = OtherUtils.getUserAgent(this.activity).replaceAll("Linux", "IOS") + " yzsdk/android";
        webSettings.setUserAgentString(userAgent);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        // 告诉webview接受cookies
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        jsBridge = new WebJsInterface(this.webView,webClient, this.activity);
        // The bridge is added before loadUrl, so the first page already sees the "yzsdk" object.
        this.webView.addJavascriptInterface(jsBridge, "yzsdk");
        this.webView.setWebViewClient(this.webClient);
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setDownloadListener(new WebDownloadListener(this));
        String url = intent.getStringExtra("url");
        // Only urls containing "ulink" start with a cleared cookie store. API 21 and later clear
        // session and all cookies and flush; older versions clear and sync through
        // CookieSyncManager.
        if (url.contains("ulink")) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                cookieManager.flush();
            } else {
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        }
        this.webView.loadUrl(url);
        Log.e("result", "url=" + url);
        webContainer.setTitleListeners(leftHandler, backListener);
        webContainer.setTitleListener(rightHandler);
    }

    @Override
    public boolean launch() {
        return webContainer.isBackButtonShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to PayManager first, whatever the request code; the file chooser sees
        // it only when chromeClient is set.
        PayManager.onWxPayResult(requestCode,resultCode,data);
        if (null != this.chromeClient) {
            Log.e("Dev-result", "mWebChrome != null");
            this.chromeClient.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on each start, so coming back to this screen ends any pay flow left open.
        PayManager.finishPay();
    }

    final void showConfirmDialog(String title, String message) {
        // One dialog is created per model and reused. Its buttons are set only at creation, while
        // the title and message are replaced on every call.
        if (confirmDialog == null) {
            confirmDialog = new WebAlertDialog(activity);
            confirmDialog.setButtons("取消","确定");
        }
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.show();
    }

    @Override
    public void onResume() {
        Log.e("result","onPause");
    }
}
