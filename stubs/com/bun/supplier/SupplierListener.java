// Stand-in for the MSA OAID SDK (com.bun.supplier, the device id service); not the real SDK.
package com.bun.supplier;

/**
 * Told by an InnerIdSupplier when its ids are ready; only a_2's natives would call it.
 */
public interface SupplierListener {
}
