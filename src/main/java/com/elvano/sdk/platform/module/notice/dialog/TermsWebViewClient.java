/*
 * Used by NoticeView's second page. It loads every URL the terms page navigates to into the same
 * WebView and returns true to mark the navigation as handled.
 */
package com.elvano.sdk.platform.module.notice.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    
    final NoticeView noticeView;
    
    TermsWebViewClient(NoticeView view) {
        noticeView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
