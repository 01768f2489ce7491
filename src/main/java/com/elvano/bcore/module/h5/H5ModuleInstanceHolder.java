/*
 * Holds the single H5Module created when this class initialises.
 */
package com.elvano.bcore.module.h5;

class H5ModuleInstanceHolder {
    final static H5Module mInstance = new H5Module();

    private H5ModuleInstanceHolder() {

    }
}
