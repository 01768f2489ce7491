/*
 * Insertion-ordered map of parsed JSON with typed getters that coerce whatever is stored: text for
 * strings, lenient parsing for ints, and re-parsing of JSON text for nested objects and arrays.
 * toString renders the map back through JsonUtils.
 */
package com.elvano.android.framework.json;

import com.elvano.android.framework.JsonUtils;

import java.util.LinkedHashMap;

/**
 * A JSON object: a map whose nested objects and arrays are JSONObject and JSONArray.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        // Any non-null value becomes text through its toString, so a nested object gives its JSON.
        return value == null ? null : value.toString();
    }

    /**
     * A number, or a text holding one; 0 when the key is absent.
     */
    public int getIntValue(String key) {
        Object value = get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        if (text.length() == 0 || "null".equals(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Falls back to a decimal parse truncated toward zero, e.g. "3.9" gives 3 and "1e3"
            // gives 1000.
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                throw new JSONException("can not cast to int, value : " + text, e2);
            }
        }
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        // A value stored as JSON text is parsed again on every call and is not written back.
        if (value instanceof String) {
            return JsonUtils.parseObject((String) value);
        }
        return (JSONObject) value;
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return JsonUtils.parseArray((String) value);
        }
        return (JSONArray) value;
    }

    public String toJSONString() {
        return JsonUtils.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
