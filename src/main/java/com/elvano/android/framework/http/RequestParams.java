package com.elvano.android.framework.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers, query and form parameters of a request, and the URLs to retry it on.
 */
public class RequestParams {

    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public final List<String[]> queryParams = new ArrayList<String[]>();
    public final List<String[]> bodyParams = new ArrayList<String[]>();
    public final List<String> retryUrls = new ArrayList<String>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public static String encode(List<String[]> params) {
        StringBuilder text = new StringBuilder();
        try {
            for (String[] param : params) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    /**
     * The body parameters as they are, after the prefix ("?" or "&"): the caller encodes the values.
     */
    public String toString(String prefix) {
        StringBuilder text = new StringBuilder(prefix);
        for (String[] param : bodyParams) {
            text.append(text.length() > prefix.length() ? "&" : "").append(param[0]).append('=').append(param[1]);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        List<String[]> all = new ArrayList<String[]>(queryParams);
        all.addAll(bodyParams);
        return "?" + encode(all);
    }
}
