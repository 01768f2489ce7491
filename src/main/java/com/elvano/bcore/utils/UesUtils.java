/*
 * Turns a Base64 X.509 RSA public key into a PublicKey and encrypts a byte range with it under
 * RSA/ECB/PKCS1Padding. Either step returns null instead of throwing, so callers must check the
 * result.
 */
package com.elvano.bcore.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**@func 采用 PKCS#1方式加密数据 */
public class UesUtils {
	
	public static PublicKey getPublicKeyFromBase64String(final String strKeyPEM) {
        PublicKey key = null;
        try {
        	key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(com.elvano.android.framework.crypt.Base64.decode(strKeyPEM)));
        } 
        catch (Exception e) {
        }
        return key;
    }
	
    public static byte[] encryptRSAEx(final byte[] message, int off, int len, PublicKey publicKey) {
        byte[] result=null;
        Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		}catch(Exception e){
		}
        // With PKCS#1 v1.5 padding, len can be at most the key size in bytes minus 11, which is
        // 245 for a 2048-bit key; longer input makes doFinal throw and null is returned.
        if (publicKey != null && cipher != null) {
        	try{
        		result = cipher.doFinal(message, off, len);
            }
            catch (Exception e) {
            }
        }
        return result;
    }
}
