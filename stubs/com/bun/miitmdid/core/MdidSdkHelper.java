// Stand-in for the MSA OAID SDK (com.bun.miitmdid, the device id service); not the real SDK.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

/**
 * Stand-in: answers at once (0) with this device's OAID. The device's id service is played by a
 * random id made on first use and kept, as a vendor's service keeps it until the user resets it.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final SharedPreferences sp = context.getSharedPreferences("msa_stand_in", 0);
        if (sp.getString("oaid", null) == null) {
            sp.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return sp.getString("oaid", "");
            }
        });
        return 0;
    }
}
