package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.crypt.Md5;

public class CryptUtils {

    public static String getMD5(String source) {
        return Md5.getMD5(source);
    }

    public static String base64Encode(byte[] source) {
        return Base64.encode(source);
    }
}
