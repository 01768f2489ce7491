/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource by turning every pixel into one grey byte
 * when it is built. getMatrix returns that array directly, and getRow copies one row from it.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 用于处理图片Bitmap
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private byte bitmapPixels[];

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());

        // Each ARGB int is reduced to a luminance value weighted from its red, green and blue channels.
        for (int i = 0; i < data.length; i++) {
            // For a pixel with red 200, green 100 and blue 40 this gives (200 + 200 + 40) / 4 =
            // 110. Results range from 0 to 255 and are stored as signed bytes, so values above 127
            // read back as negative unless masked with 0xff.
            this.bitmapPixels[i] = (byte) ((((data[i] >> 16) & 0xff) + 2 * ((data[i] >> 8) & 0xff) + (data[i] & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getMatrix() {
        return bitmapPixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Row y starts at offset y*width in the flat array; for width 640 and y 2 that is index
        // 1280.
        System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
