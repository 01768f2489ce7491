/*
 * Runs HTTP requests on a shared pool of daemon threads and returns the result either directly or
 * through a RequestCallBack on the main looper. send and sendSync both go through the retrying
 * request, which tries the given URL and then the RequestParams retry URLs. Each attempt goes
 * through the single-URL request, which builds the query, writes a form or multipart body, checks
 * the status and reads the whole response as UTF-8 text. convert then returns that text as a
 * String or passes it to JsonUtils for any other type. Each instance holds only a timeout and a
 * retry count.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * HTTP over HttpURLConnection: GET sends the query string, POST a form body (multipart when it
 * carries files, with the upload's progress to onLoading). A request that fails moves on to the
 * retry URLs, as many times as configRetryTimes allows. Asynchronous results come back on the main
 * thread.
 */
public class HttpUtils {

    /**
     * Cached pool: a request that finds no idle thread starts a new one, so concurrent requests
     * are not queued, and daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int timeout;
    /**
     * Extra attempts after the first one; 0 means only the first URL is tried.
     */
    private int retryTimes = 0;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeoutMs) {
        this.timeout = timeoutMs;
    }

    public HttpUtils configRetryTimes(int count) {
        // Negative counts are clamped to 0, which the retry loop relies on to make at least one
        // attempt.
        this.retryTimes = Math.max(0, count);
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        return configRetryTimes(count);
    }

    public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final Class<?> type = resultType(callBack);
        // Copied here so that a later configRetryTimes call does not change a request that is
        // already queued.
        final int retries = retryTimes;
        callBack.setRequestUrl(url);
        // onStart runs synchronously on the calling thread, before the request is queued.
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                HttpException error = null;
                try {
                    result = convert(request(method, url, params, retries, callBack), type);
                } catch (HttpException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new HttpException(e);
                }
                final Object success = result;
                final HttpException failure = error;
                MAIN.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        // Cancellation is checked only here: the request still runs to the end,
                        // and a cancel after this message has run has no effect.
                        if (handler.isCancelled()) {
                            callBack.onCancelled();
                        } else if (failure != null) {
                            callBack.onFailure(failure, failure.getMessage());
                        } else {
                            callBack.onSuccess((T) success);
                        }
                    }
                });
            }
        });
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <T> T sendSync(HttpMethod method, String url, RequestParams params, Class<T> type) throws HttpException {
        // Unlike send, a conversion failure escapes as an unchecked JSONException, not as an
        // HttpException, and with no callback no upload progress is reported.
        return (T) convert(request(method, url, params, retryTimes, null), type);
    }

    /**
     * Walks up from the callback's class to RequestCallBack and takes the first superclass type
     * argument that is a class, or the raw class of a parameterized one. For new
     * RequestCallBack<JSONObject>(){} the anonymous class gives JSONObject. A plain new
     * RequestCallBack<String>() is RequestCallBack itself, so the loop never runs and String is
     * used.
     */
    private static Class<?> resultType(RequestCallBack<?> callBack) {
        Class<?> clazz = callBack.getClass();
        while (clazz != null && clazz != RequestCallBack.class) {
            Type parent = clazz.getGenericSuperclass();
            if (parent instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) parent).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return String.class;
    }

    private static Object convert(String body, Class<?> type) {
        // String and Object mean no parsing, and a null body passes through whatever the type.
        if (type == String.class || type == Object.class || body == null) {
            return body;
        }
        return JsonUtils.parseObject(body, type);
    }

    private String request(HttpMethod method, String url, RequestParams params, int retries,
            RequestCallBack<?> callBack) throws HttpException {
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        if (params != null) {
            urls.addAll(params.retryUrls);
        }
        HttpException last = null;
        // Attempts stop at whichever limit runs out first. With retries 2 and one retry URL, two
        // attempts run; with retries 0, only the first URL is tried. Because url is always in the
        // list, last is set whenever the loop ends without returning.
        for (int i = 0; i < urls.size() && i <= retries; i++) {
            if (callBack != null) {
                // Keeps getRequestUrl on the URL being tried, so after a success it names the one
                // that answered.
                callBack.setRequestUrl(urls.get(i));
            }
            try {
                return request(method, urls.get(i), params, callBack);
            } catch (HttpException e) {
                LogUtils.w("request failed: " + urls.get(i) + " " + e.getMessage());
                last = e;
            }
        }
        throw last;
    }

    private String request(HttpMethod method, String url, RequestParams params, final RequestCallBack<?> callBack)
            throws HttpException {
        if (url == null) {
            throw new HttpException(0, "url is null");
        }
        RequestParams request = params != null ? params : new RequestParams();
        String query = RequestParams.encode(request.queryParams);
        String body = RequestParams.encode(request.bodyParams);
        // GET carries the body params in its query as well: query a=1 and body b=2 give a=1&b=2,
        // and a url of path?x=0 becomes path?x=0&a=1&b=2.
        if (method == HttpMethod.GET && !request.bodyParams.isEmpty()) {
            query = query.length() == 0 ? body : query + "&" + body;
        }
        String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Files turn a POST into multipart; the whole body is built in memory first so that
            // its exact length can be declared.
            if (method == HttpMethod.POST && !request.fileParams.isEmpty()) {
                String boundary = "----HttpUtils" + System.nanoTime();
                final byte[] data = request.multipart(boundary);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                // Writes in 8192-byte chunks and posts progress after each one: for 20000 bytes,
                // onLoading gets 8192, 16384 and 20000 of 20000.
                for (int at = 0; at < data.length; at += 8192) {
                    final int sent = Math.min(data.length, at + 8192);
                    out.write(data, at, sent - at);
                    if (callBack != null) {
                        MAIN.post(() -> callBack.onLoading(data.length, sent, true));
                    }
                }
                out.close();
            } else if (method == HttpMethod.POST) {
                byte[] data = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            int status = connection.getResponseCode();
            // All 4xx and 5xx statuses, and any redirect the connection does not follow itself,
            // become an HttpException carrying the status; the body of such a response is not
            // read.
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads to the end of the stream and decodes the body as UTF-8, whatever charset the
            // response names.
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            // I/O failures, timeouts included, get code 0 and let the caller move on to the next
            // URL.
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so every attempt, including a retry, uses a
                // fresh connection.
                connection.disconnect();
            }
        }
    }
}
