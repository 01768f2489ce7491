package com.elvano.h5sdklib.view;

/**
 * Receives the page's pay request (its JSON text).
 */
public interface H5SDKPayCallBack {
    void paymentBlock(String json);
}
