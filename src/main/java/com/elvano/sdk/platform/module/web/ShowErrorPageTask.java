/*
 * Runnable that stops the current load and replaces it with the bundled asset error page;
 * WebPageClient.onReceivedError posts it through a Handler.
 */
package com.elvano.sdk.platform.module.web;

class ShowErrorPageTask implements Runnable {
    final WebPageClient webClient;

    ShowErrorPageTask(WebPageClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public void run() {
        webClient.webView.stopLoading();
        webClient.webView.loadUrl("file:///android_asset/yzsdk_error/error.html");
    }
}
