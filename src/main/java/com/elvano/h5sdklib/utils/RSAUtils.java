package com.elvano.h5sdklib.utils;

import com.elvano.android.framework.crypt.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key, for the upload token.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Reads a PEM public key (X.509 SubjectPublicKeyInfo between the BEGIN/END lines).
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder base64 = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.startsWith("-----")) {
                base64.append(line.trim());
            }
        }
        reader.close();
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64.toString())));
    }

    /**
     * @return the encrypted bytes, or null when the data cannot be encrypted with this key
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            H5SDKLog.d("RSAUtils:encryptData|加密失败:" + e);
            return null;
        }
    }
}
