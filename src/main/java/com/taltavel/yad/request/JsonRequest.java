/*
 * Builds an HTTP request whose body is any object serialized to JSON by Gson, with Accept and
 * Content-type set to application/json. Unlike the form variant, the JSON is stored as the body
 * without any wrapping. build creates the request and applies method, host, command, parameters
 * and headers, with the caller's headers put in last.
 */
package com.taltavel.yad.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltavel.yad.util.DebugUtils;

public class JsonRequest extends Request {
    /**
     * 初始化参数, 填充body
     * @param object
     */
    public JsonRequest(Object object) {
    	super(null);
        mapRequestHeaders.put("Accept", "application/json");
        mapRequestHeaders.put("Content-type", "application/json");
        // A null object gives an empty body.
        if(object==null)
        {
        	fillBody("");
        }
        else
        {
        	String json = "";
            try {
                GsonBuilder builder = new GsonBuilder();
                // Without this, Gson throws on NaN or Infinity in float or double fields; with it
                // they are written as NaN and Infinity.
                builder.serializeSpecialFloatingPointValues();//实现了序列化NAN和Infinity
                Gson gson = builder.create();
                json = gson.toJson(object);
                
                DebugUtils.println("yad上报,实体转string: " + json);
            } catch (Exception e) {
                Log.d("CommAdSDKOver", "yad上报,实体转string异常: " + e.getMessage());
            }
            fillBody(json);
        }
    }

    public static JsonRequest build(
            Method method,
            String host,
            String cmd,
            ParamMap paramMap,
            HeaderMap headerMap,
            Object object) {
    	
        JsonRequest request = new JsonRequest(object);
        request.requestMethod = method;

        if (host != null) {
        	request.strRequestHost = host;
        }
        
        if (cmd != null) {
        	request.strRequestCmd = cmd;
        }
        
        if (paramMap != null) {
        	request.mapRequestParams.putAll(paramMap);
        }
        
        // Merged after the JSON headers, so a caller entry with the same exact key replaces Accept
        // or Content-type.
        if (headerMap != null) {
        	request.mapRequestHeaders.putAll(headerMap);
        }

        return request;
    }
}
