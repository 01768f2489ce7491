/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier in the application's
 * own package, with one helper for each resource type.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;

/**
 * 资源文件工具类
 */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    private static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, and each helper
        // passes that 0 back unchanged.
        return context.getResources().getIdentifier(name, type, context.getApplicationInfo().packageName);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", name);
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, "color", name);
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, "style", name);
    }

    public static int getRawId(Context context, String name) {
        return getResourceId(context, "raw", name);
    }
}
