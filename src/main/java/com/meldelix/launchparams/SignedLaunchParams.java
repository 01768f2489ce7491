/*
 * Takes signed launch parameters from a VIEW intent and hands them out only after checking the
 * signature. parseIntent must run first, because it stores the payload and signature in static
 * fields. getParamsJson and getParam recompute the signature with the caller's secret key on every
 * call and return empty results if it does not match. A later intent replaces the stored values
 * for every caller.
 */
package com.meldelix.launchparams;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedLaunchParams {


  private static SignedLaunchParams instance;
  private static String payload = "";
  private static String signature = "";
  private static String logTag = "Pokeball";

  private SignedLaunchParams() {   // constructor
  };

  public static SignedLaunchParams getInstance() {
    if (instance == null)
      instance = new SignedLaunchParams();
    return instance;
  }

  /**
   * Matches when the stored signature equals "sign=" followed by the MD5 of the payload with the
   * secret key appended.
   */
  private boolean verifySign(String secretKey) {
      String target = payload + secretKey;
      String p = "sign=" + Md5Utils.md5(target);
      if(p.equals(signature))
      {
          return true;
      }
      else
      {
          return false;
      }
  }
  

  public String getParamsJson(String secretKey) {
      
      JSONObject obj = new JSONObject();
      if (verifySign(secretKey)) {
        // The payload is wrapped in a dummy URI so Uri can split it as a query string.
        Uri uri = Uri.parse("pokeball://?"+payload);
        String query = uri.getEncodedQuery();
        String[] arr = query.split("&");
        for(int i = 0; i < arr.length; i ++)
        {
            String tempStr = arr[i];
            // 只按第一个 "=" 分开：值里可以有 "="，也可以没有值
            String[] tempArr = tempStr.split("=", 2);
            try {
                // Keys and values are URL-decoded and a pair without "=" maps to an empty string,
                // so "a=1&b=x%3Dy&c" becomes {"a":"1","b":"x=y","c":""}. A repeated key keeps its
                // last value.
                obj.put(Uri.decode(tempArr[0]), tempArr.length > 1 ? Uri.decode(tempArr[1]) : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       
      }
    return obj.toString();
  }

  public String getParam(String key, String secretKey) {
      String value = ""; 
      if (verifySign(secretKey)) {
        Uri uri = Uri.parse("pokeball://?"+payload);
        // getQueryParameter decodes the value and returns the key's first occurrence; an absent
        // key gives an empty string.
        String query = uri.getQueryParameter(key);
        value = (query == null ? "" : query) ;
       
      }
      else
      {
    	  Log.d(logTag,"check sign error");
      }
    return value;
  }
  
 

  public void parseIntent(Intent intent) {
    if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
        Uri url = intent.getData();
          String param = url.getQueryParameter("pikachu");
          if (param != null && !"".equals(param)) {
            String decode = Base64Utils.decodeBase64(param);
            String[] parts = decode.split(";");
            // Anything other than exactly two ';'-separated parts is ignored and the earlier
            // payload and signature are kept. The second part carries the "sign=" prefix that
            // verifySign compares against.
            if (parts.length == 2) {  // decode = payload;sign=xxx
              payload = parts[0];
              signature = parts[1];
            }
          }
      }
  }
}
