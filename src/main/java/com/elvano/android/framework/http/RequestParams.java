/*
 * Collects the parts of one HTTP request in public lists that callers fill with the add methods
 * and read directly or through the renderers. encode turns name/value pairs into a URL-encoded
 * string. multipart builds a whole form-data body: text parts, then files, then the closing
 * boundary. toString(prefix) joins the raw body pairs, and toString() joins the encoded query and
 * body pairs.
 */
package com.elvano.android.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Headers, query and form parameters of a request, and the URLs to retry it on.
 */
public class RequestParams {

    /**
     * Keeps insertion order; a repeated header name replaces the earlier value.
     */
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * Each entry is {name, value}; duplicates are kept, so a name may appear several times.
     */
    public final List<String[]> queryParams = new ArrayList<String[]>();
    public final List<String[]> bodyParams = new ArrayList<String[]>();
    /** files of a multipart body: name -> file */
    public final List<Object[]> fileParams = new ArrayList<Object[]>();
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

    /**
     * A file makes the body multipart/form-data, with the other body parameters as text parts.
     */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[] { name, file });
    }

    public void addRetryUrl(String url) {
        retryUrls.add(url);
    }

    public List<NameValuePair> getBodyParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (String[] param : bodyParams) {
            pairs.add(new BasicNameValuePair(param[0], param[1]));
        }
        return pairs;
    }

    public static String encode(List<String[]> params) {
        StringBuilder text = new StringBuilder();
        try {
            for (String[] param : params) {
                if (text.length() > 0) {
                    text.append('&');
                }
                // Names and values are UTF-8 URL-encoded, and a null value becomes empty, e.g. {"a
                // b", "x&y"} gives a+b=x%26y.
                text.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    /**
     * The multipart/form-data body: the text parameters, then the files.
     */
    public byte[] multipart(String boundary) throws IOException {
        // The whole body, files included, is held in memory before it is returned.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] param : bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"\r\n\r\n"
                    + (param[1] == null ? "" : param[1]) + "\r\n").getBytes("UTF-8"));
        }
        byte[] buffer = new byte[8192];
        for (Object[] param : fileParams) {
            File file = (File) param[1];
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            // Copies the file in chunks of up to 8192 bytes until read signals the end.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary followed by --.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * The body parameters as they are, after the prefix ("?" or "&"): the caller encodes the values.
     */
    public String toString(String prefix) {
        StringBuilder text = new StringBuilder(prefix);
        for (String[] param : bodyParams) {
            // Only pairs after the first get a separator, e.g. prefix "?" with a=1 and b=2 gives
            // ?a=1&b=2; values stay unencoded.
            text.append(text.length() > prefix.length() ? "&" : "").append(param[0]).append('=').append(param[1]);
        }
        return text.toString();
    }

    @Override
    public String toString() {
        // Query pairs come before body pairs; with no pairs the result is just "?".
        List<String[]> all = new ArrayList<String[]>(queryParams);
        all.addAll(bodyParams);
        return "?" + encode(all);
    }
}
