/*
 * Stores one string key and value as a database row, with rowId as its @Id. The key and value
 * fields are package-private with public accessors, while rowId has no accessors.
 */
package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.db.annotation.Id;

public class KeyValue {
    String key;
    String value;
    @Id
    private long rowId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
