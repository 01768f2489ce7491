/*
 * Thin wrapper over Android's Base64: decoding uses the DEFAULT flags, and encoding uses NO_WRAP,
 * so the output has no line breaks.
 */
package com.elvano.android.framework.crypt;

public class Base64 {

    public static byte[] decode(String source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
