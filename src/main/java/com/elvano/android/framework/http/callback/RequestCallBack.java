package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Receives the result of a request on the main thread; T (String, JSONObject or a bean) decides
 * how the body is read.
 */
public class RequestCallBack<T> {

    private String requestUrl;
    private Object userTag;

    public RequestCallBack() {
    }

    public RequestCallBack(Object userTag) {
        this.userTag = userTag;
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(HttpException error, String msg) {
    }

    /**
     * Progress of a multipart upload: bytes sent so far of total.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /**
     * The URL that was asked last: the first one, or the retry URL that answered.
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
