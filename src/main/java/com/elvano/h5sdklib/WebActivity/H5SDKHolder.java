/*
 * Holds the single H5SDK instance, created once when this class initializes.
 */
package com.elvano.h5sdklib.WebActivity;

class H5SDKHolder {

    static H5SDK instance = new H5SDK();

    private H5SDKHolder(){
    }
}
