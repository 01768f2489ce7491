/*
 * Produces a Base64 SHA1withRSA signature of a UTF-8 string using a Base64-encoded PKCS#8 RSA
 * private key. Any failure, from decoding the key through signing, is caught and becomes a null
 * return, so callers must handle null.
 */
package com.elvano.sdk.platform.module.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String RSA_ALGORITHM = "RSA";// 密钥算法
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET = "UTF-8";

    /**
     * 签名处理
     *
     * @param content   待签名报文
     * @param pkcs8Pvk  RSA私钥 PKCS8编码
     * @return 签名值
     */
    public static String sign(String content, String pkcs8Pvk) {
        String sign = null;

        try {
            //base64编码的私钥
            byte[] decoded = Base64Codec.decode(pkcs8Pvk);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(decoded);

            KeyFactory keyF = KeyFactory.getInstance(RSA_ALGORITHM);

            PrivateKey priK = keyF.generatePrivate(pkcs8EncodedKeySpec);

            Signature signature;
            signature = Signature.getInstance(SIGN_ALGORITHM);

            signature.initSign(priK);

            // The signature covers the UTF-8 bytes, so the verifier must hash the same encoding of
            // content.
            signature.update(content.getBytes(CHARSET));

            byte[] signed = signature.sign();

            sign = Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }
}
