/*
 * Builds a form-encoded HTTP request whose body carries an Event as JSON. The constructor sets the
 * form Content-type header, serializes the event with Gson and stores the text through fillBody.
 * buildBody then sends it as data= followed by the URL-encoded JSON. buildFormed creates the
 * request and applies method, host, command, parameters and headers, with the caller's headers put
 * in last. errorSentCount holds a send-failure count kept by the code that sends the request.
 */
package com.taltavel.yad.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltavel.yad.model.Event;
import com.taltavel.yad.util.DebugUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EventFormedRequest extends Request {

    /**
     * 初始化参数, 填充body
     * @param eventdata
     */
    public EventFormedRequest(Event eventdata) {
    	super(null);
    	
        //application/x-www-form-urlencoded
        mapRequestHeaders.put("Content-type", "application/x-www-form-urlencoded");
        // A null event stores an empty body, and buildBody then yields just "data=".
        if(eventdata == null) {
            fillBody("");
        } else {
            String data = "";
            try {
            	GsonBuilder builder = new GsonBuilder();
                // 实现了序列化NAN和Infinity 因为在把double或float转换json时会出现异常
            	builder.serializeSpecialFloatingPointValues();
                Gson gson = builder.create();
                String json = gson.toJson(eventdata);
                
                data = json;
                
                DebugUtils.println("yad上报,实体转string: " + json);
            } catch (Exception e) {
                Log.d("CommAdSDKOver", "yad上报,实体转string异常: " + e.getMessage());
            }
            fillBody(data);
        }
    }

    public static EventFormedRequest buildFormed(
            Method method,
            String host,
            String cmd,
            ParamMap paramMap,
            HeaderMap headerMap,
            Event eventdata) {
    	
        EventFormedRequest request = new EventFormedRequest(eventdata);
        // The method is assigned even when null, while host, cmd and the maps are applied only
        // when given.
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
        
        if (headerMap != null) {
        	// The caller's headers are merged after the constructor's, so an entry with the exact
        	// key "Content-type" replaces the form type; keys are case-sensitive, so
        	// "Content-Type" is added as a separate entry.
        	request.mapRequestHeaders.putAll(headerMap);
        }

        return request;
    }
    
    /**
     * 表单形式的body: data=URL编码后的json
     * @return
     */
    @Override
    public String buildBody() {
    	String data = "";
		try {
			// The JSON is URL-encoded as UTF-8: {"a":1} becomes %7B%22a%22%3A1%7D, and spaces
			// become +.
			data = URLEncoder.encode(super.getBody(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // The prefix is added even if encoding failed, in which case the body is "data=".
        data = "data=" + data;
        
        return data;
    }
    

    /**
     * 失败发送的次数
     */
    public int errorSentCount =0;

}
