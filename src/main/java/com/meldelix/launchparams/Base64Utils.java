/*
 * Decodes Base64 text to a string; null or malformed input gives an empty string instead of an
 * exception.
 */
package com.meldelix.launchparams;

import android.util.Base64;

public class Base64Utils {

   
  public static String decodeBase64(String str) {
    if (str == null)
      return "";
    byte[] result;
    try {
      result = Base64.decode(str, Base64.NO_WRAP);
    } catch (IllegalArgumentException e) {
      return "";
    }
    // The bytes are read with the platform's default charset.
    return new String(result);
  }
}
