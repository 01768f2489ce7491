package com.elvano.h5sdklib.imagepicker;

/**
 * Dimen name for getDimenIdentifier; if the resource is renamed, the lookup returns 0.
 */
public class ImgPickerR$Dimen {
    public static final String IMAGE_COVER_SIZE = "h5sdk_picker_image_cover_size";
}
