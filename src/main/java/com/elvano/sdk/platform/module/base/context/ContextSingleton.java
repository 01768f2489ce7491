/*
 * Keeps one shared holder for an Android Context, created lazily on the first request.
 */
package com.elvano.sdk.platform.module.base.context;

import android.content.Context;

public class ContextSingleton {
    private static ContextSingleton instance = null;
    Context context = null;

    private ContextSingleton(Context paramContext) {
        context = paramContext;
    }

    /**
     * Only the first call's context is stored. Later calls return that same holder and ignore
     * their argument.
     */
    public static ContextSingleton getInstance(Context paramContext) {
        if (instance == null)
            instance = new ContextSingleton(paramContext);
        return instance;
    }

}
