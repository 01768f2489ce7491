package com.elvano.android.framework.json;

/**
 * Thrown when a text is not the JSON that was asked for.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
