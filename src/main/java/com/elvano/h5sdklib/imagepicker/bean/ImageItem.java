package com.elvano.h5sdklib.imagepicker.bean;

/**
 * One image of the device.
 */
public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
