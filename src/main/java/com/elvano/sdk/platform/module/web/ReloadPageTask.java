/*
 * Runnable that loads WebPageClient.failedUrl, the URL saved by the last onReceivedError;
 * WebPageClient.reload posts it to the UI thread.
 */
package com.elvano.sdk.platform.module.web;

class ReloadPageTask implements Runnable{
    final WebPageClient webClient;
    ReloadPageTask(WebPageClient webClient){
        this.webClient = webClient;
    }
    @Override
    public void run() {
        webClient.webView.loadUrl(webClient.failedUrl);
    }
}
