/*
 * Same MD5 hex encoding as in the core package. md5 hashes a string's bytes in the default
 * charset, and bytesToHex turns the 16-byte digest into 32 lowercase hex characters.
 * SignedLaunchParams uses it to check signatures.
 */
package com.meldelix.launchparams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	


    public static String md5(String string) {
        String toReturn = "";
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(string.getBytes());
            toReturn = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string if MD5 is unavailable.
        return toReturn;
    }
    
    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Two digits per byte, keeping the leading zero, so 0x05 gives "05".
            sb.append(Integer.toHexString((b & 0xf0) >>> 4));
            sb.append(Integer.toHexString(b & 0x0f));
        }
        return sb.toString();
    }
    
}
