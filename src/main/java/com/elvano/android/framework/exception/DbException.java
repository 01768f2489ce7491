/*
 * Checked wrapper that takes its message from its cause; the cause must not be null.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
