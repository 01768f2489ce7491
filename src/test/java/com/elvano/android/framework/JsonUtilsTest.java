/*
 * Checks JsonUtils parsing and writing. Nested values become JSONObject and JSONArray, and number
 * types follow magnitude. Empty input gives null, while malformed input throws JSONException.
 * Beans map their fields by @JSONField.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/**
 * The JSON rules the config loader and the HTTP replies rest on.
 */
public class JsonUtilsTest {

    /**
     * user_id maps onto userId in both directions; serialize = false keeps secret out of the
     * written JSON.
     */
    public static class Bean {
        @JSONField(name = "user_id")
        String userId;
        @JSONField(serialize = false)
        String secret;
        List<Bean> children;
    }

    @Test
    public void nestedValuesAreJsonObjectsAndArrays() {
        JSONObject json = JsonUtils.parseObject("{\"a\":{\"b\":[1,{\"c\":\"d\"}]},\"n\":12,\"big\":12345678901,\"f\":1.5,\"s\":\"7\"}");
        assertTrue(json.get("a") instanceof JSONObject);
        JSONArray array = json.getJSONObject("a").getJSONArray("b");
        assertEquals(Integer.valueOf(1), array.get(0));
        assertEquals("d", array.getJSONObject(1).getString("c"));
        // 12345678901 does not fit an int, so it comes back as a Long, while small numbers such as
        // the 1 in b stay Integer.
        assertEquals(12345678901L, json.get("big"));
        // getIntValue converts the string "7" and gives 0 for a missing key.
        assertEquals(7, json.getIntValue("s"));
        assertEquals(0, json.getIntValue("missing"));
        // getString of an object returns the object's JSON text.
        assertEquals("{\"b\":[1,{\"c\":\"d\"}]}", json.getString("a"));
        assertEquals(json, JsonUtils.parseObject(json.toJSONString()));
    }

    @Test
    public void emptyTextIsNullAndBadTextThrows() {
        assertNull(JsonUtils.parseObject(""));
        assertNull(JsonUtils.parseObject((String) null));
        // A truncated object, a top-level array and HTML all throw.
        for (String bad : new String[] { "{\"a\":", "[1,2]", "<html>" }) {
            try {
                JsonUtils.parseObject(bad);
                throw new AssertionError(bad);
            } catch (JSONException expected) {
                // the callers catch it
            }
        }
    }

    @Test
    public void beansFollowTheirJsonFields() {
        Bean bean = JsonUtils.parseObject("{\"user_id\":\"u1\",\"secret\":\"s\",\"children\":[{\"user_id\":\"u2\"}]}", Bean.class);
        assertEquals("u1", bean.userId);
        assertEquals("u2", bean.children.get(0).userId);
        // Null fields are left out, so the child has no secret or children; secret is omitted at
        // the top as well.
        assertEquals("{\"user_id\":\"u1\",\"children\":[{\"user_id\":\"u2\"}]}", JsonUtils.toJSONString(bean));
        assertEquals("x", JsonUtils.parseObject("{\"k\":\"x\"}", HashMap.class).get("k"));
    }
}
