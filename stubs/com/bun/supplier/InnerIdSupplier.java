// Stand-in for the MSA OAID SDK (com.bun.supplier, the device id service); not the real SDK.
package com.bun.supplier;

/**
 * A vendor's id supplier inside the SDK (com.bun.miitmdid.c.d.a_2 is one, all native). The
 * stand-in's MdidSdkHelper never makes one, so a_2's natives are never reached.
 */
public interface InnerIdSupplier extends IdSupplier {
    boolean a();

    void a(SupplierListener listener);

    void shutDown();

    String getAAID();

    String getVAID();

    String getUDID();
}
