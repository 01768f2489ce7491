package com.elvano.h5sdklib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvano.android.framework.crypt.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Images as Base64 text for the page.
 */
public class BitmapBase64 {
    /** the JPEG is made smaller in quality steps until it fits */
    private static final int MAX_BYTES = 200 * 1024;
    /** the longer side of a decoded image is brought under this by sampling */
    private static final int MAX_SIDE = 1280;

    /**
     * JPEG at the highest quality (from 90 down in steps of 10) that stays under 200 KB.
     */
    public static String compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encode(out.toByteArray());
    }

    /**
     * @param compress true: decoded at most 1280 px on the longer side and compressed; false: the
     *                 file's bytes as they are
     * @return the Base64, or "" when the file cannot be read
     */
    public static String getImageBase64(String path, boolean compress) {
        if (!compress) {
            try (FileInputStream in = new FileInputStream(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return Base64.encode(out.toByteArray());
            } catch (IOException e) {
                H5SDKLog.d("BitmapBase64:getImageBase64|读取图片失败:" + path);
                return "";
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            H5SDKLog.d("BitmapBase64:getImageBase64|解码图片失败:" + path);
            return "";
        }
        return compressImage(bitmap);
    }
}
