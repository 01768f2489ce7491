package com.mellerel.bcore.platform.internal;

/**
 * A failed platform request: the server status and its message (or the raw reply).
 */
public class ErrorResult {

    public int errorCode;
    public String errorMsg;

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * The message alone, as plug-ins are given it.
     */
    @Override
    public String toString() {
        return errorMsg;
    }
}
