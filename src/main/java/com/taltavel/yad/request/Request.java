package com.taltavel.yad.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the collector: method, host + cmd (+ query params), headers and body. Plain fields
 * only, so Gson can keep it in the queue file and read it back.
 */
public abstract class Request {

    public enum Method {
        GET, POST
    }

    protected Method requestMethod;
    protected String strRequestHost = "";
    protected String strRequestCmd = "";
    protected Map<String, String> mapRequestParams = new HashMap<String, String>();
    protected Map<String, String> mapRequestHeaders = new HashMap<String, String>();
    private String strBody;

    public Request(Method method) {
        requestMethod = method;
    }

    public void fillBody(String body) {
        strBody = body;
    }

    /**
     * The body as filled (the JSON text).
     */
    public String getBody() {
        return strBody;
    }

    /**
     * What is sent; subclasses may encode the body.
     */
    public String buildBody() {
        return getBody();
    }

    public String getUrl() {
        StringBuilder url = new StringBuilder(strRequestHost + strRequestCmd);
        try {
            for (Map.Entry<String, String> param : mapRequestParams.entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "utf-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public Method getMethod() {
        return requestMethod;
    }

    public Map<String, String> getHeaders() {
        return mapRequestHeaders;
    }
}
