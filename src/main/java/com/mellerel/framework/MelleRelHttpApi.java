/*
 * Lets plug-ins send platform requests through a fresh BCoreHttp per call, turning the reply text
 * into a JSONObject. The four send overloads all funnel into request(): a single URL is wrapped in
 * a one-element array, and the header is null when none is given. The sendSync overloads do the
 * same through BCoreHttp.sendSync and return the parsed reply directly. In both paths, a reply
 * that is not a JSON object becomes null.
 */
package com.mellerel.framework;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreHttp.BCoreHttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Platform requests for plug-ins, through BCoreHttp, with the reply as org.json. Further URLs of an
 * array are retries; a failed request replies {"status":-2|429,"msg"}.
 */
public class MelleRelHttpApi {

    public enum MelleRelHttpMethod {
        POST, GET
    }

    public void send(MelleRelHttpMethod method, String url, Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        // Wrapping the single URL in an array lets every overload share the same multi-URL path.
        request(method, new String[] { url }, null, params, callBack);
    }

    public void send(MelleRelHttpMethod method, String[] urls, Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        request(method, urls, null, params, callBack);
    }

    public void send(MelleRelHttpMethod method, String url, Map<String, String> header, Map<String, String> params,
                     IHttpRequestJsonCallBack callBack) {
        request(method, new String[] { url }, header, params, callBack);
    }

    public void send(MelleRelHttpMethod method, String[] urls, Map<String, String> header, Map<String, String> params,
                     IHttpRequestJsonCallBack callBack) {
        request(method, urls, header, params, callBack);
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> params) {
        return json(new BCoreHttp().sendSync(toBCore(method), new String[] { url }, null, params));
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String[] urls, Map<String, String> params) {
        return json(new BCoreHttp().sendSync(toBCore(method), urls, null, params));
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> header, Map<String, String> params) {
        return json(new BCoreHttp().sendSync(toBCore(method), new String[] { url }, header, params));
    }

    public JSONObject sendSync(MelleRelHttpMethod method, String[] urls, Map<String, String> header, Map<String, String> params) {
        return json(new BCoreHttp().sendSync(toBCore(method), urls, header, params));
    }

    private void request(MelleRelHttpMethod method, String[] urls, Map<String, String> header, Map<String, String> params,
                         final IHttpRequestJsonCallBack callBack) {
        // The anonymous listener captures callBack, which is why that parameter is final.
        new BCoreHttp().send(toBCore(method), urls, header, params, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                // A null callBack is allowed: the request still goes out and its reply is dropped.
                if (callBack != null) {
                    callBack.callBack(json(result));
                }
            }
        });
    }

    private static BCoreHttpMethod toBCore(MelleRelHttpMethod method) {
        // Any value other than GET, null included, maps to POST.
        return method == MelleRelHttpMethod.GET ? BCoreHttpMethod.GET : BCoreHttpMethod.POST;
    }

    private static JSONObject json(String text) {
        try {
            // Text that does not parse as a JSON object, such as an array or an HTML error page,
            // gives null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
