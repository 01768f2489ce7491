/*
 * Converts JSON text either into a tree of JSONObject, JSONArray and plain Java values built from
 * Gson's parse tree, or into beans through one shared Gson instance. For beans, Gson reads
 * JSONField on each field to get its JSON name and to decide whether the field is written or read.
 * toJSONString writes any object through the same Gson. Blank text gives null, and parse errors
 * surface as the unchecked JSONException, which carries the text.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * JSON text to and from JSONObject, JSONArray and beans; bean fields are named by
 * {@link JSONField}.
 */
public class JsonUtils {

    /**
     * A field is named by a non-empty JSONField name, or else by its Java name, so a field uid
     * marked name "user_id" maps to user_id. HTML characters are written as they are, without
     * escaping.
     */
    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    JSONField field = f.getAnnotation(JSONField.class);
                    return field != null && field.name().length() > 0 ? field.name() : f.getName();
                }
            })
            .addSerializationExclusionStrategy(new Exclusion(true))
            .addDeserializationExclusionStrategy(new Exclusion(false))
            .create();

    /**
     * One instance for each direction: true checks JSONField.serialize, false checks deserialize,
     * and fields without the annotation are never skipped.
     */
    private static class Exclusion implements ExclusionStrategy {
        private final boolean serialize;

        Exclusion(boolean serialize) {
            this.serialize = serialize;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            JSONField field = f.getAnnotation(JSONField.class);
            return field != null && !(serialize ? field.serialize() : field.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    /**
     * @return null for a null or empty text
     * @throws JSONException when the text is not a JSON object
     */
    public static JSONObject parseObject(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        Object value = toValue(parse(text));
        if (!(value instanceof JSONObject)) {
            // The text null also ends here, since toValue turns it into null.
            throw new JSONException("not a JSON object: " + text, null);
        }
        return (JSONObject) value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // A JSONObject is built by toValue rather than by Gson, so nested values are JSONObject
        // and JSONArray and numbers get the types chosen there.
        if (clazz == JSONObject.class) {
            return (T) parseObject(text);
        }
        try {
            return GSON.fromJson(text, clazz);
        } catch (RuntimeException e) {
            throw new JSONException("can not parse " + clazz.getName() + ": " + text, e);
        }
    }

    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        // The bytes are decoded as UTF-8, and null bytes give null.
        return bytes == null ? null : parseObject(new String(bytes, StandardCharsets.UTF_8), clazz);
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        Object value = toValue(parse(text));
        if (!(value instanceof JSONArray)) {
            throw new JSONException("not a JSON array: " + text, null);
        }
        return (JSONArray) value;
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new JSONException("bad JSON: " + text, e);
        }
    }

    /**
     * Maps the tree recursively: JSON null becomes null, booleans become Boolean, strings become
     * String, and objects and arrays become JSONObject and JSONArray.
     */
    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.put(entry.getKey(), toValue(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(toValue(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            // A number written with a point or an exponent stays a BigDecimal; the text check
            // catches 1e2, whose scale is negative.
            if (number.scale() > 0 || primitive.getAsString().matches(".*[.eE].*")) {
                return number;
            }
            BigInteger integer = number.toBigInteger();
            // Picks Integer, Long or BigInteger by bit length, sign excluded: 2147483647 and
            // -2147483648 have 31 bits and give Integer, 2147483648 has 32 and gives Long, and
            // 9223372036854775808 has 64 and gives BigInteger.
            if (integer.bitLength() < 32) {
                return integer.intValue();
            }
            return integer.bitLength() < 64 ? (Object) integer.longValue() : integer;
        }
        return primitive.getAsString();
    }
}
