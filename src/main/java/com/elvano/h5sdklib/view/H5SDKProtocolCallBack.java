package com.elvano.h5sdklib.view;

/**
 * Receives the page's common request (its JSON text).
 */
public interface H5SDKProtocolCallBack {
    void commonProtocol(String json);
}
