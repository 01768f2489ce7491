package cn.playmad.ads.gtch.google.com.playmadsdk;

import android.app.Activity;

import standin.SdkCalls;

/**
 * Stand-in for the PlayMad SDK (an ad service): records each call in SdkCalls and sends nothing.
 */
public class PlayMad {

    private static final PlayMad INSTANCE = new PlayMad();

    public static PlayMad getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        SdkCalls.record("PlayMad.init", activity.getClass().getSimpleName());
    }

    public void sendOpenEvent() {
        SdkCalls.record("PlayMad.sendOpenEvent");
    }
}
