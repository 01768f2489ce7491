/*
 * Indicator dimensions as unitless ints; width and extent both equal 44.
 */
package com.elvano.sdk.platform.constants;

public class IndicatorSizes {

    public static final int indicatorSize = 28;
    public static final int indicatorHeight = 30;
    public static final int indicatorWidth = 44;
    public static final int indicatorExtent = 44;

}
