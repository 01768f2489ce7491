// Stand-in for the MSA OAID SDK (com.bun.supplier, the device id service); not the real SDK.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
