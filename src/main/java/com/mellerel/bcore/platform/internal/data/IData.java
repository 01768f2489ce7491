/*
 * Holds string data in two shapes: a flat key-value map, and a map of named inner maps. Both are
 * created lazily on first use. Getters fall back to a default when a value is missing or empty,
 * and setters skip null values. createMapArray links the two shapes: registering a new outer key
 * points the flat map at that key's new inner map, so later flat getData and setData calls read
 * and write it.
 */
package com.mellerel.bcore.platform.internal.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IData {
    protected Map<String, String> map = null;
    protected Map<String, Map<String, String>> mapArray = null;

    protected final void createMap() {
        if (this.map == null) {
            this.map = new HashMap();
        }

    }

    protected final void createMapArray(String key) {
        if (this.mapArray == null) {
            this.mapArray = new HashMap();
        }

        // A new non-null key gets a fresh inner map, which is also assigned to this.map; an
        // existing or null key leaves both maps untouched.
        if (key != null && !this.mapArray.containsKey(key)) {
            this.map = new HashMap();
            this.mapArray.put(key, this.map);
        }

    }

    public final String getData(String key, String defaultValue) {
        this.createMap();
        String object = defaultValue;

        try {
            object = this.map.get(key);
        } catch (Exception e) {
        }

        // An empty string counts as missing: with {"a": ""}, getData("a", "x") returns "x".
        return !TextUtils.isEmpty(object) ? object : defaultValue;
    }

    public final String getData(String key, String key2, String defaultValue) {
        // Looking up an unseen key creates and registers an empty inner map for it as a side
        // effect.
        this.createMapArray(key);
        String object = defaultValue;

        try {
            if (this.mapArray.get(key) != null) {
                object = (String)this.mapArray.get(key).get(key2);
            }
        } catch (Exception e) {
        }

        return !TextUtils.isEmpty(object) ? object : defaultValue;
    }

    public final Map<String, String> getMap() {
        if (this.map == null) {
            this.map = new HashMap();
        }

        return this.map;
    }

    public final Map<String, String> getMap(String key) {
        this.createMapArray(key);
        Map<String, String> map = null;

        try {
            map = (Map)this.mapArray.get(key);
        } catch (Exception e) {
        }

        return map;
    }

    public final Map<String, Map<String, String>> getMaps() {
        // A null key only makes sure the outer map exists.
        this.createMapArray((String)null);
        return this.mapArray;
    }

    public final void setData(String key, String value) {
        this.createMap();
        if (value != null) {
            this.map.put(key, value);
        }

    }

    public final void setData(String key, String key2, String value) {
        this.createMapArray(key);
        if (value != null) {
            Map<String, String> map = this.mapArray.get(key);
            if (map != null) {
                map.put(key2, value);
                this.mapArray.put(key, map);
            }

        }
    }

    public final void setMap(Map<String, String> map) {
        if (map == null) {
            map = new HashMap();
        }

        // Entries are copied one at a time through setData, so null values are dropped and
        // existing keys are overwritten.
        Iterator iterator = map.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            this.setData(key, (String)map.get(key));
        }

    }

    public final void setMap(Map<String, String> map, String key) {
        this.createMapArray(key);
        if (map != null && key != null) {
            // The given map is stored by reference and replaces the inner map for key; this.map
            // keeps whatever createMapArray left in it.
            this.mapArray.put(key, map);
        }

    }
}
