/*
 * Text sizes as plain ints with no unit attached; the large, medium and normal sizes are all 14.
 */
package com.elvano.sdk.platform.constants;

public class FontSizes {

    public static final int fontSizeLarge = 14;
    public static final int fontSizeMedium = 14;
    public static final int fontSizeNormal = 14;
    public static final int fontSizeSmall = 12;
    public static final int fontSizeTiny = 10;
    public static final int fontSizeMini = 10;
    public static final int fontSizeCaption = 12;

}
