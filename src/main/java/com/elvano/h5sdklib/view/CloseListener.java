package com.elvano.h5sdklib.view;

/**
 * Told when the H5 page has been closed.
 */
public interface CloseListener {
    void close();
}
