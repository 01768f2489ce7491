/*
 * Loads each URL a page navigates to into the same WebView and returns true, so WebView treats the
 * navigation as already handled.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
    
    final NoticeView noticeView;
    
    LinkWebViewClient(NoticeView view) {
        noticeView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
