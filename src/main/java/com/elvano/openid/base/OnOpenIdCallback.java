package com.elvano.openid.base;

/**
 * Receives an id that its service hands out later (Tools.invokeOaid with a callback): "" when the
 * service has none.
 */
public interface OnOpenIdCallback {
    void onResult(String id);
}
