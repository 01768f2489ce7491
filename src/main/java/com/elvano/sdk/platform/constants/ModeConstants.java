/*
 * Three mode codes: none is 0, single 1, all 9.
 */
package com.elvano.sdk.platform.constants;

public class ModeConstants {

    public static final int modeNone = 0;
    public static final int modeSingle = 1;
    public static final int modeAll = 9;

}
