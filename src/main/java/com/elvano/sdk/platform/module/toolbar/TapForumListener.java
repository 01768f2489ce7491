/*
 * Receives the TapTap SDK's forum appear and disappear callbacks and only writes a debug log for
 * each one.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.util.Log;

import com.taptap.sdk.TapTapSdk;

class TapForumListener implements TapTapSdk.TapTapSdkListener {
    final TapTapManager owner;

    TapForumListener(TapTapManager owner) {
        this.owner = owner;
    }

    @Override
    public void onForumAppear() {
        Log.d("TapitkManager", "onForumAppear");
    }

    @Override
    public void onForumDisappear() {
        Log.d("TapitkManager", "onForumDisappear");
    }
}
