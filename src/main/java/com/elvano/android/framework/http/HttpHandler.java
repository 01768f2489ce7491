package com.elvano.android.framework.http;

/**
 * The handle of one asynchronous request.
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;

    /**
     * The request's callback then gets onCancelled instead of its result.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
