/*
 * Holds the single H5SDKHandler created when this class initialises.
 */
package com.elvano.bcore.module.h5;

class H5SDKHandlerInstanceHolder {
    final static H5SDKHandler mInstance = new H5SDKHandler();

    private H5SDKHandlerInstanceHolder() {

    }
}
