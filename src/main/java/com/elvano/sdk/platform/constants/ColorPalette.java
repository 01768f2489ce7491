/*
 * Named color values packed as 32-bit ints in 0xAARRGGBB form, with alpha in the top byte and then
 * red, green and blue. It holds only constants. Many names share one value, so pick by the value
 * rather than by the name. Alpha FF is fully opaque. Hex literals above 0x7FFFFFFF are negative
 * ints in Java, which is expected for packed colors.
 */
package com.elvano.sdk.platform.constants;

public final class ColorPalette {

    /**
     * Alpha 0x55 is 85/255, about one third opacity, over the same RGB that sand and sandTone use.
     */
    public static final int overlayShadow = 0x55FFA72B;
    /**
     * Same value as warmOrange and orangeLight, but each is a separate constant, so editing one
     * leaves the others as they are.
     */
    public static final int accentOrange = 0xFFFF680F;
    /**
     * Alpha 0xB3 is 179/255, which makes this black about 70% opaque.
     */
    public static final int dimmedBackdrop = 0xB3000000;
    public static final int lightGrayBg = 0xFFDEDCDC;
    public static final int mutedText = 0xFFA7A6AB;
    public static final int dividerGray = 0xFFBCBCBC;
    public static final int disabledGray = 0xFFB5B3B4;
    public static final int softWhite = 0xFFEDEDED;
    public static final int deepSlate = 0xFF6F6E6E;
    public static final int slateGray = 0xFF747474;
    public static final int paleGray = 0xFFEBEBEB;
    public static final int silverGray = 0xFFD7D7D7;
    /**
     * black and opaqueBlack hold the same fully opaque value.
     */
    public static final int black = 0xFF000000;
    public static final int gray = 0xFF888888;
    public static final int darkSlate = 0xFF707070;
    public static final int lightSilver = 0xFFCECECE;
    public static final int warmOrange = 0xFFFF680F;
    public static final int amberSoft = 0xFFED610F;
    public static final int charcoal = 0xFF333333;
    public static final int steelGray = 0xFFA9A9A9;
    public static final int goldLight = 0xFFED610F;
    public static final int opaqueBlack = 0xFF000000;
    public static final int darkGray = 0xFF444444;
    public static final int neutralGray = 0xFF888888;
    public static final int lightGray = 0xFFCCCCCC;
    public static final int white = 0xFFFFFFFF;
    public static final int rose = 0xFFF5A623;
    public static final int roseLight = 0xFFF5A623;
    public static final int teal = 0xFF4A4A4A;
    public static final int graphite = 0xFF666666;
    public static final int ivory = 0xFFF4F6F8;
    public static final int terracotta = 0xFFE53A40;
    public static final int red = 0xFFFF0000;
    public static final int green = 0xFF00FF00;
    public static final int blue = 0xFF0000FF;
    public static final int yellow = 0xFFFFFF00;
    public static final int cyan = 0xFF00FFFF;
    public static final int magenta = 0xFFFF00FF;
    /**
     * Alpha zero means fully transparent whatever the color bits hold; here every bit is zero.
     */
    public static final int transparent = 0;
    /**
     * The value is black at alpha 0x60, which is 96/255, about 38% opacity.
     */
    public static final int translucentWhite = 0x60000000;
    /**
     * Black at alpha 0xB0, which is 176/255, about 69% opacity.
     */
    public static final int translucentBlack = 0xB0000000;
    /**
     * Red and green at full strength with no blue, at alpha 0xC0, which is 192/255, about 75%
     * opacity.
     */
    public static final int translucentGray = 0xC0FFFF00;
    public static final int lightPeach = 0xFFEC6C1B;
    public static final int honey = 0xFFFF5F2E;
    public static final int tangerine = 0xFFFE8428;
    public static final int linen = 0xFFF79E1F;
    public static final int honeyDeep = 0xFFFF5F2E;
    public static final int fog = 0xFF979797;
    public static final int ashTone = 0xFF9B9B9B;
    public static final int tealDeep = 0xFF4A4A4A;
    public static final int charcoalDark = 0xFF333333;
    public static final int salmon = 0xFFE71D36;
    public static final int dusk = 0xFF79BD9A;
    public static final int ashSoft = 0xFF9B9B9B;
    public static final int frost = 0xFFF57823;
    public static final int tealMuted = 0xFF4A4A4A;
    public static final int butter = 0xFFF9A11B;
    public static final int porcelain = 0xFFF5F5F5;
    public static final int amber = 0xFFED610F;
    public static final int coral = 0xFFE0433A;
    public static final int pureWhite = 0xFFFFFFFF;
    public static final int peach = 0xFFFF6815;
    public static final int navyGray = 0xFF595656;
    public static final int smokeGray = 0xFFCDCCCE;
    public static final int ashGray = 0xFF9B9B9B;
    public static final int cream = 0xFFF53D3D;
    public static final int apricot = 0xFFFFAE12;
    public static final int indigo = 0xFF24C58E;
    public static final int midnight = 0xFF1B1B1B;
    public static final int snow = 0xFFFFFFFF;
    public static final int pearl = 0xFFD3D3D3;
    public static final int blush = 0xFFFF7D12;
    public static final int orangeLight = 0xFFFF680F;
    public static final int shell = 0xFFFFBC31;
    public static final int sand = 0xFFFFA72B;
    public static final int mist = 0xFFF66815;
    public static final int mediumGray = 0xFF808080;
    public static final int slate = 0xFF565656;
    public static final int lemon = 0xFFFFD395;
    public static final int steel = 0xFF414141;
    /**
     * Black at alpha 0xA0, which is 160/255, about 63% opacity.
     */
    public static final int faintBlack = 0xA0000000;
    public static final int nightBlue = 0xFF09A5FF;
    /**
     * Same value as sand, but sandTone and sand are separate constants.
     */
    public static final int sandTone = 0xFFFFA72B;

}
