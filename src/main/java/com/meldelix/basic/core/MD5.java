/*
 * Produces hex-encoded MD5 digests of strings. getMD5 hashes the string's bytes in the default
 * charset and passes the 16-byte digest to HexEncode.
 */
package com.meldelix.basic.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	  public static String HexEncode(byte[] data) {
	        StringBuilder sb = new StringBuilder(data.length * 2);
	        for (byte b : data) {
	            // Each byte becomes exactly two lowercase hex digits, high nibble first, so 0x0A
	            // yields "0a" and a full digest yields 32 characters.
	            sb.append(Integer.toHexString((b & 0xf0) >>> 4));
	            sb.append(Integer.toHexString(b & 0x0f));
	        }
	        return sb.toString();
	    }

	    public static String getMD5(String inStr){
	        String toReturn = "";
	        try{
	            MessageDigest md = MessageDigest.getInstance("MD5");
	            md.reset();
	            md.update(inStr.getBytes());
	            toReturn = HexEncode(md.digest());
	        } catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
	        }
	        // Returns an empty string if the MD5 algorithm is unavailable.
	        return toReturn;
	    }
	
}
