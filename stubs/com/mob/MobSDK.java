// Stand-in for MobTech's com.mob.MobSDK (MobTools); not the real SDK.
package com.mob;

import android.content.Context;

/**
 * Holds the application context for the ShareSDK stand-in. The app key and secret register the
 * app with MobTech's cloud, which the stand-in has none of.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx, String appKey, String appSecret) {
        init(ctx);
    }

    public static Context getContext() {
        return context;
    }
}
