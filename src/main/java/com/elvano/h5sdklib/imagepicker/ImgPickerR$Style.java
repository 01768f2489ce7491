package com.elvano.h5sdklib.imagepicker;

/**
 * Style name for getStyleIdentifier; it resolves only if a style with this exact name exists.
 */
public class ImgPickerR$Style {
    public static final String POPUPWINDOW_ANIM_STYLE = "h5sdk_picker_popupwindow_anim_style";

}
