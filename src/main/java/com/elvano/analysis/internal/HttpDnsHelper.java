/*
 * Resolves a host name to IPv4 and then IPv6 addresses through HTTP DNS resolvers and hands a JSON
 * string to the caller's callback. getHttpDNSV4 starts a JSON object with "host", adds an "ipv4"
 * array, and passes the object to getHttpDNSV6, which adds "ipv6" and then calls the callback with
 * the combined result. isForeign decides the response format: a JSON answer list for foreign
 * builds, or a semicolon-separated list otherwise. Any exception while handling a response ends
 * the chain with an empty string.
 */
package com.elvano.analysis.internal;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnHttpRequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsHelper {
    private static HttpDnsHelper instance;

    public static HttpDnsHelper getInstance() {
        if (instance == null) {
            instance = new HttpDnsHelper();
        }
        return instance;
    }

    /**
     * Possible results: the full object with host, ipv4 and ipv6 after getHttpDNSV6; only {"host":
     * ...} when the non-foreign response is empty, in which case the IPv6 query is skipped; or ""
     * on any exception.
     */
    public void getHttpDNSV4(final String host, final OnHttpDnsCallback callback) {
        AnalysisLog.i("analysis", "getHttpDNS  host:" + host);
        // host is concatenated into the query without encoding, so it must already be valid inside
        // a URL query.
        String url;
        if (AnalysisSDK.getInstance().isForeign) {
            url = "https://8.8.8.8/resolve?name=" + host + "&type=A";
        } else {
            url = "http://119.29.29.29/d?dn=" + host;
        }
        ReportHandler.getInstance().httpRequest(url, new OnHttpRequestCallback() {
            @Override
            public void onResult(String ret) {
                AnalysisLog.i("analysis", "getHttpDNS  onResult:" + ret);
                try {
                    JSONObject jsobj = new JSONObject();
                    JSONArray array;
                    jsobj.put("host", host);
                    if (AnalysisSDK.getInstance().isForeign) {
                        array = new JSONArray();
                        JSONObject jsonObject;
                        JSONArray jsonArray;
                        jsonObject = new JSONObject(ret);
                        jsonArray = jsonObject.optJSONArray("Answer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            // DNS type 1 is an A record; other answer types in the list, such as
                            // CNAME entries, are skipped.
                            if (jsonObject.optInt("type") == 1) {
                                String newHost = jsonObject.optString("data");
                                AnalysisLog.i("analysis", "getHttpDNS  new host:" + newHost);
                                array.put(newHost);
                            }
                        }

                        jsobj.put("ipv4", array);
                        getHttpDNSV6(host, jsobj, callback);
                    } else {
                        if (ret.isEmpty()) {
                            callback.onResult(jsobj.toString());
                        } else {
                            array = new JSONArray();
                            // Each ';'-separated piece becomes one array element as is, so a
                            // response with two entries joined by ';' gives a two-element ipv4
                            // array.
                            String[] names = ret.split(";");
                            for (String name : names) {
                                array.put(name);
                            }
                            jsobj.put("ipv4", array);
                            getHttpDNSV6(host, jsobj, callback);
                        }
                    }

                } catch (Throwable th) {
                    AnalysisLog.i("analysis", "getHttpDNS  error");
                    th.printStackTrace();
                    callback.onResult("");
                }
            }
        });
    }

    /**
     * Expects jsobj to already hold "host" (and normally "ipv4") and adds "ipv6" to that same
     * object, so callers outside getHttpDNSV4 must supply an object built the same way.
     */
    public void getHttpDNSV6(final String host, final JSONObject jsobj, final OnHttpDnsCallback callback) {
        AnalysisLog.i("analysis", "getHttpDNS  host:" + host);
        String url;
        if (AnalysisSDK.getInstance().isForeign) {
            url = "https://[2001:4860:4860::8888]/resolve?name=" + host + "&type=AAAA";
        } else {
            url = "http://119.29.29.29/d?dn=" + host + "&type=AAAA";
        }
        ReportHandler.getInstance().httpRequest(url, new OnHttpRequestCallback() {
            @Override
            public void onResult(String ret) {
                AnalysisLog.i("analysis", "getHttpDNS  onResult:" + ret);
                try {
                    JSONArray array;
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    if (AnalysisSDK.getInstance().isForeign) {
                        array = new JSONArray();
                        jsonObject = new JSONObject(ret);
                        jsonArray = jsonObject.optJSONArray("Answer");
                        // The null check turns a response without an Answer array into an empty
                        // ipv6 array rather than an exception.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            // 28 is the DNS AAAA record type.
                            if (jsonObject.optInt("type") == 28) {
                                String newHost = jsonObject.optString("data");
                                AnalysisLog.i("analysis", "getHttpDNS  new host:" + newHost);
                                array.put(newHost);
                            }
                        }
                        jsobj.put("ipv6", array);
                        callback.onResult(jsobj.toString());
                    } else {
                        // An empty non-foreign response still reports the object built so far,
                        // with host and ipv4 but no "ipv6" key.
                        if (ret.isEmpty()) {
                            callback.onResult(jsobj.toString());
                        } else {
                            array = new JSONArray();
                            String[] names = ret.split(";");
                            for (String name : names) {
                                array.put(name);
                            }
                            jsobj.put("ipv6", array);
                            callback.onResult(jsobj.toString());
                        }
                    }
                } catch (Throwable th) {
                    AnalysisLog.i("analysis", "getHttpDNS  error");
                    th.printStackTrace();
                    callback.onResult("");
                }
            }
        });
    }
}
