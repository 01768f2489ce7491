package com.elvano.sdk.platform.module.pay;

import android.util.Base64;

/**
 * Base64 text to bytes and back.
 */
public class Base64Codec {

    /**
     * @return null when the text is not Base64
     */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return com.elvano.android.framework.crypt.Base64.encode(data);
    }
}
