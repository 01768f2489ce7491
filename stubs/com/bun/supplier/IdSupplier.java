// Stand-in for the MSA OAID SDK (com.bun.supplier, the device id service); not the real SDK.
package com.bun.supplier;

/**
 * The device ids the service hands out.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
