/*
 * JSON helpers for ad configs: finding one event's settings, choosing its value, and reading an
 * asset file into a compact string.
 */
package com.elvano.adsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Returns null for an empty eventId, a null config, a missing extr object, or an id found in
	 * neither place. The id is looked up directly in extr first, then in extr's extend field,
	 * whose string value is parsed as JSON. A malformed extend string is printed and treated as
	 * not found.
	 */
	public static JSONObject getEventData(String eventId, JSONObject jsonData) {
		JSONObject eventData = null;
		if (TextUtils.isEmpty(eventId)) {
			AdLog.e("getEventData", "eventId is null");
			return eventData;
		}
		if (jsonData == null) {
			AdLog.e("getEventData", "jsonData is null");
			return eventData;
		}
		JSONObject jsonExtr = jsonData.optJSONObject("extr");
		if (jsonExtr != null) {
			eventData = jsonExtr.optJSONObject(eventId);
			if (eventData == null) {
				try {
					String extendData = jsonExtr.optString("extend");
					if (!TextUtils.isEmpty(extendData)) {
						JSONObject jsonExtend = new JSONObject(extendData);
						if (jsonExtend != null) {
							eventData = jsonExtend.optJSONObject(eventId);
						}
					}
				} catch (JSONException e) {e.printStackTrace();}
			}
		}
		return eventData;
	}

	/**
	 * A non-empty event_value in eventInfo wins; otherwise eventData's value is used, which
	 * optString turns into an empty string when absent.
	 */
	public static String getEventValue(JSONObject eventData, Map<String, String> eventInfo) {
		String eventValue = null;
		if (eventInfo != null) {
			eventValue = eventInfo.get("event_value");
		}
		if (TextUtils.isEmpty(eventValue) && eventData != null) {
			eventValue = eventData.optString("event_value");
		}
		return eventValue;
	}
	
	public static String readFileToString(Context mContext,String fileName){    
        String jo="";
        try {
        	InputStream inStream = mContext.getAssets().open(fileName);  
        	InputStreamReader inputStreamReader = null;    
        	inputStreamReader = new InputStreamReader(inStream,"UTF-8");
        	
        	BufferedReader reader = new BufferedReader(inputStreamReader);    
        	String tline = reader.readLine();    
        	while (tline != null) { 
        	jo+=tline;    
        	tline = reader.readLine();    
        	}   
        	reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Every space, tab and line break is stripped, including those inside JSON string values,
        // so my app becomes myapp. On a read error the text read so far, possibly empty, is
        // returned.
        jo=jo.replace("\n", "");
        jo=jo.replace(" ", "");
        jo=jo.replace("\t", "");
        jo=jo.replace("\r", "");
        AdLog.d("JsonUtil", "readFileToString jo="+jo);
		return jo;    
	}   

}
