/*
 * WebViewClient for the notice detail page. It shows the progress bar when a page starts and hides
 * it when a page finishes, and does nothing with it until setProgressBar is called. A URL
 * containing "closeWin" finishes the hosting activity, when the context is one, instead of
 * loading. Every other URL returns false so the WebView loads it.
 */
package com.elvano.sdk.platform.module.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class NoticeWebViewClient extends WebViewClient {
	private Context context;

	public static final String CLOSE_WIN_KEYWORD = "closeWin";

	private ProgressBar progressBar;

	public NoticeWebViewClient(Context context) {
		super();
		this.context = context;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the URL was handled here and must not load.
		boolean overrided = false;
		if (!TextUtils.isEmpty(url) && url.contains(CLOSE_WIN_KEYWORD)
				&& context instanceof Activity) {
			((Activity) context).finish();
			overrided = true;
		}
		return overrided;
	}
}
