package com.elvano.h5sdklib.imagepicker;

/**
 * View id names for getIdIdentifier. Unlike the other sets, these have no h5sdk_picker_ prefix, so
 * they share names with any same-named id in the host app. An id can resolve even when the
 * inflated layout lacks that view, and findViewById then returns null.
 */
public class ImgPickerR$Id {

    public static final String INDICATOR = "indicator";
    public static final String VIEWPAGER = "previewviewpager";
    public static final String BUTTON_CHECK = "btn_check";
    public static final String GRIDVIEW = "imagesgridview";
    public static final String COVER = "cover";
    public static final String BUTTON_DIR = "btn_dir";
    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String BUTTON_OK = "btn_ok";
    public static final String IV_SHOW = "iv_show";
    public static final String TV_TITLE_COUNT = "tv_title_count";
    public static final String BUTTON_BACKPRESS = "btn_backpress";
    public static final String BUTTON_PIC_OK = "btn_pic_ok";
    public static final String BUTTON_PIC_RECHOOSE = "btn_pic_rechoose";
    public static final String IV_THUMB = "iv_thumb";
    public static final String IV_THUMB_CHECK = "iv_thumb_check";
    public static final String THUMB_CHECK_PANEL = "thumb_check_panel";
    public static final String FOOTER_PANEL = "footer_panel";
    public static final String CONTAINER = "container";
    public static final String IV_PIC = "iv_pic";
    public static final String TOP_BAR = "top_bar";
    public static final String BOTTOM_BAR = "bottom_bar";

}
