/*
 * A FrameLayout wrapping one WebView set up for web notices. JavaScript, DOM and database storage,
 * app cache and cookies are enabled, and a NoticeWebViewClient is attached that callers can fetch
 * through getNoticeWebViewClient. Callers show pages with loadUrl and blank the view with clear.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.platform.module.notice.NoticeWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebNoticeView extends FrameLayout {

	private Context context;
	private WebView webView;
	private NoticeWebViewClient noticeWebViewClient;

	public WebNoticeView(Context context) {
		super(context);
		this.context = context;
		webView = new WebView(context);
		noticeWebViewClient = new NoticeWebViewClient(this.context);

		WebSettings webSettings = webView.getSettings();
		// Each "Linux" in the framework user agent becomes "IOS", and then a fixed SDK suffix is
		// appended.
		String userAgent = OtherUtils.getUserAgent(this.context).replaceAll("Linux", "IOS") + " yzsdk/android";
        // 设置好WebView
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(userAgent);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);

		// 支持cookies存储
		CookieManager cookieManager = CookieManager.getInstance();
		// CookieManager is a process-wide singleton, so enabling cookies here affects every
		// WebView in the app.
		cookieManager.setAcceptCookie(true);

        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(noticeWebViewClient);
        webView.setWebChromeClient(new WebChromeClient());
		// Set last, so every load goes to the network instead of reading from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		addView(webView);
	}

	public NoticeWebViewClient getNoticeWebViewClient() {
		return noticeWebViewClient;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	/**
	 * Blanks the page by loading empty HTML rather than discarding the WebView, so the same view
	 * can take loadUrl again afterwards.
	 */
	public void clear() {
		if (webView != null) {
			webView.loadData("", "text/html", "utf-8");
		}
	}
}
