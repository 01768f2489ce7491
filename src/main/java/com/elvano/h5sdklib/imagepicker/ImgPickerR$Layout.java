package com.elvano.h5sdklib.imagepicker;

/**
 * Layout names for getLayoutIdentifier. Each must match a layout file in the host package, or the
 * lookup yields 0, which inflation cannot use.
 */
public class ImgPickerR$Layout {

    public static final String IMAGE_GRID = "h5sdk_picker_activity_images_grid";
    public static final String IMAGE_PREVIEW = "h5sdk_picker_activity_image_pre";
    public static final String FRAGMENT_IMAGES_GRID = "h5sdk_picker_fragment_images_grid";
    public static final String IMAGE_GRID_ITEM = "h5sdk_picker_image_grid_item";
    public static final String FRAGMENT_PREVIEW = "h5sdk_picker_fragment_preview";
    public static final String GRID_ITEM_CAMERA = "h5sdk_picker_grid_item_camera";
    public static final String FRAGMENT_AVATAR_CROP = "h5sdk_picker_fragment_avatar_crop";
    public static final String ACTIVITY_CROP = "h5sdk_picker_activity_crop";
    public static final String LIST_ITEM_FOLDER = "h5sdk_picker_list_item_folder";

}
