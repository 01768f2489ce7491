package com.elvano.h5sdklib.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the page refers to by key: the local path of each image it was given.
 */
public class JSCache {
    /** imageKey handed to the page -> local file path; filled on picker threads */
    public static Map<String, String> imagePathMap = new ConcurrentHashMap<>();

    /**
     * The URL that calls the page's function fn with one string argument.
     */
    public static String getCallBackUrl(String fn, String param) {
        return "javascript:" + fn + "('" + param + "')";
    }
}
