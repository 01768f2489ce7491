/*
 * Layout sizes as plain ints with no unit attached, except strokeWidth, which is the only float.
 * Several pairs hold equal values, such as rowHeight and itemHeight, but they stay separate
 * constants, so changing one leaves its twin unchanged.
 */
package com.elvano.sdk.platform.constants;

public class LayoutDimens {

    public static final int dialogWidth = 138;
    public static final int paddingSmall = 14;
    public static final int cardWidth = 284;
    public static final int cardHeight = 191;
    public static final int buttonWidth = 106;
    public static final int paddingMedium = 14;
    public static final int spacingTiny = 10;
    public static final int marginTiny = 8;
    /**
     * Text sizes are kept here as well as in FontSizes; textSizeSmall here is 14, the same as
     * FontSizes.fontSizeNormal.
     */
    public static final int textSizeLarge = 22;
    public static final int inputHeight = 95;
    public static final int logoHeight = 165;
    public static final int borderWidth = 7;
    public static final float strokeWidth = 3.0F;
    public static final int buttonHeight = 40;
    public static final int panelWidth = 284;
    public static final int textSizeSmall = 14;
    public static final int iconSize = 24;
    public static final int iconBoundSize = 24;
    /**
     * popupContentWidth, 310, is 20 less than popupWidth, 330, and contentWidth, 315, is 15 less
     * than maxWidth, 330.
     */
    public static final int popupWidth = 330;
    public static final int popupContentWidth = 310;
    public static final int rowHeight = 35;
    public static final int itemHeight = 35;
    public static final int gapSmall = 10;
    public static final int strokeSmall = 7;
    public static final int tabHeight = 30;
    public static final int tabTextSize = 29;
    public static final int toolbarHeight = 40;
    public static final int toolbarButtonSize = 40;
    public static final int maxWidth = 330;
    public static final int contentWidth = 315;
    public static final int toggleSize = 30;
    public static final int toggleExtent = 30;
    public static final int radiusSmall = 15;
    public static final int avatarSize = 96;
    public static final int qrSize = 126;
    public static final int sideMenuWidth = 70;
    public static final int bannerHeight = 84;
    public static final int captionSize = 14;
}
