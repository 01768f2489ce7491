package com.elvano.h5sdklib.imagepicker;

/**
 * String names for getStringIdentifier; a key with no matching string resolves to 0.
 */
public class ImgPickerR$StringKey {
    public static final String PIECE = "h5sdk_picker_piece";
    public static final String COMPLETE = "h5sdk_picker_complete";
    public static final String ALL_IMAGES = "h5sdk_picker_all_images";
    public static final String SELECT_COMPLETE = "h5sdk_picker_select_complete";
    public static final String SELECT_LIMIT = "h5sdk_picker_you_have_a_select_limit";
}
