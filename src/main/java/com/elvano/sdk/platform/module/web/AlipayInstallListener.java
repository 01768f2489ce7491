/*
 * Dialog button listener that WebPageClient attaches to the dialog it shows when no app can open
 * an alipay link. It opens a fixed web page with an ACTION_VIEW intent from the client's activity,
 * whichever button fired.
 */
package com.elvano.sdk.platform.module.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AlipayInstallListener implements  DialogInterface.OnClickListener{
    final WebPageClient webClient;
    AlipayInstallListener(WebPageClient webClient){
        this.webClient = webClient;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri alipayUri = Uri.parse("https://d.alipay.com");
        webClient.activity.startActivity(new Intent("android.intent.action.VIEW", alipayUri));
    }
}
