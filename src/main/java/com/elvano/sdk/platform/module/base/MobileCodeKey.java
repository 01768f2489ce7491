package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

/**
 * The key the server gives for a checked SMS code; the next request proves the code with it.
 */
public class MobileCodeKey implements Serializable {

    private static final long serialVersionUID = -3390455210768224307L;

    @JSONField(name = "mobile_code_key")
    private String mobileCodeKey;

    public String getMobileCodeKey() {
        return mobileCodeKey;
    }
}
