/*
 * Implements InnerIdSupplier wholly through native methods. The Java class only holds the state
 * fields, which native code reads and writes, so every call, including the identifier getters and
 * shutDown, goes straight to the native library.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;
import android.support.annotation.Keep;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// The fields and methods are used by native code.
@Keep
public class a_2 implements InnerIdSupplier {
    @Keep
    private boolean e = false;
    @Keep
    private Context a;
    @Keep
    private SupplierListener f;
    @Keep
    private String b = "";
    @Keep
    private String c = "";
    @Keep
    private String d = "";

    @Keep
    public a_2(Context context) {
        // Only the context is set here; the listener field starts null, the flag starts false and
        // the three string fields start empty.
        this.a = context;
    }

    @Keep
    static native Context access$3200(a_2 supplier);

    @Keep
    static native String access$3300(a_2 supplier, String value);

    @Keep
    static native void access$3400(a_2 supplier);

    @Override
    @Keep
    public native boolean a();

    @Override
    @Keep
    public native boolean isSupported();

    @Override
    @Keep
    public native void a(SupplierListener listener);

    @Override
    @Keep
    public native void shutDown();

    @Override
    @Keep
    public native String getOAID();

    @Override
    @Keep
    public native String getAAID();

    @Override
    @Keep
    public native String getVAID();

    @Override
    @Keep
    public native String getUDID();

    @Keep
    private native void b();
}
