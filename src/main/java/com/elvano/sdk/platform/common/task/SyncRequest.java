/*
 * Runs one HTTP request synchronously through HttpSender and reports the result to a
 * RequestCallBack on the calling thread. The response type comes from the generic argument of the
 * concrete subclass, so instances must be subclasses, e.g. new SyncRequest<X>() {}. Setters fill
 * the method, url, params, callback and the tag used as progress text.
 */
package com.elvano.sdk.platform.common.task;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

import java.lang.reflect.ParameterizedType;

public class SyncRequest<T extends BaseResponse> {
    private HttpRequest.HttpMethod method;
    private String url;
    private RequestParams params;
    private RequestCallBack<T> callback;
    private String tag;

    public SyncRequest() {
        super();
    }

    public SyncRequest(HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callback) {
        super();
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    private Class<T> getResponseClass() {
        // A plain new SyncRequest<X>() has Object as its superclass, so this cast throws
        // ClassCastException; only a subclass that fixes T, such as an anonymous one, yields
        // Class<T>.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        Class<T> cls = (Class<T>) type.getActualTypeArguments()[0];
        return cls;
    }

    public String getTag() {
        return tag;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setCallback(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    public void setMethod(HttpRequest.HttpMethod method) {
        this.method = method;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        try {
            HttpSender sender = new HttpSender();
            BaseResponse value = sender.sendSync(method, url, params, getResponseClass());
            // A null response reaches onFailure with a null exception and an empty message; an
            // HttpException is passed to onFailure as well. The callback must be set before
            // execute.
            if (value == null) {
                callback.onFailure(null, "");
            } else {
                ((RequestCallBack<BaseResponse>) callback).onSuccess(value);
            }

        } catch (HttpException e) {
            e.printStackTrace();
            callback.onFailure(e, "");
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
