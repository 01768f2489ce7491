package com.elvano.sdk.platform.common.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

/**
 * Sends the SDK's requests. The reply is read as the type the callback names (its type argument),
 * and comes back on the main thread.
 */
public class HttpSender {

    private final HttpUtils httpUtils = new HttpUtils();

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        httpUtils.send(method, url, params, callBack);
    }

    /**
     * For a url that already holds its query.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        httpUtils.send(method, url, null, callBack);
    }

    public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> type) throws HttpException {
        return httpUtils.sendSync(method, url, params, type);
    }
}
