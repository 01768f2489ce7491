package com.elvano.h5sdklib.imagepicker;

import android.content.Context;

/**
 * Resolves picker resources by name at runtime against the host app's package, so no library R
 * class is needed. Names are not checked at build time.
 */
public class ImgPickerR {

    public static final String ID = "id";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String DIMEN = "dimen";
    public static final String ANIM = "anim";
    public static final String LAYOUT = "layout";

    public static int getIdIdentifier(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so a renamed or
        // missing resource shows up only where the 0 is used.
        return context.getResources().getIdentifier(name, ID, context.getPackageName());
    }

    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, STRING, context.getPackageName());
    }

    public static int getStyleIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, STYLE, context.getPackageName());
    }

    public static int getDimenIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, DIMEN, context.getPackageName());
    }

    public static int getAnimIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, ANIM, context.getPackageName());
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, LAYOUT, context.getPackageName());
    }

}
