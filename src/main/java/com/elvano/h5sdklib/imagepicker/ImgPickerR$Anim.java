package com.elvano.h5sdklib.imagepicker;

/**
 * Anim resource names for getAnimIdentifier; they must match the resource file names exactly.
 */
public class ImgPickerR$Anim {
    public static final String FADE_IN = "h5sdk_picker_fade_in";
    public static final String FADE_OUT = "h5sdk_picker_fade_out";
    public static final String TOP_IN = "h5sdk_picker_top_in";
    public static final String TOP_OUT = "h5sdk_picker_top_out";

}
