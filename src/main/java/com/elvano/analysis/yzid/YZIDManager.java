package com.elvano.analysis.yzid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The Elvano id (YZID): made once per installation and kept in SharedPreferences
 * yzid_sp_name/elvano_id, where tools.getElvanoId and the YAD collector read it.
 */
public class YZIDManager {
    private static final String SP_NAME = "yzid_sp_name";
    private static final String KEY_YZID = "elvano_id";

    private YZIDManager() {

    }

    private static class InstanceImpl {
        private static final YZIDManager mInstance = new YZIDManager();
    }

    public static YZIDManager getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Makes the id when there is none yet; hk (the overseas build) makes it the same way.
     */
    public void init(Context context, Boolean hk) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        if (TextUtils.isEmpty(sp.getString(KEY_YZID, ""))) {
            sp.edit().putString(KEY_YZID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * @return the id, "" before init
     */
    public String getYZID(Context context) {
        return context.getSharedPreferences(SP_NAME, 0).getString(KEY_YZID, "");
    }
}
