/*
 * Rewrites the domain of each request URL before passing the request to MelleRelHttpApi, for both
 * async send and blocking sendSync. The overloads without a header pass a null header to the
 * header-taking ones, and the array overloads send only to the first URL. Every path therefore
 * ends in getDomain and then the matching super call. getDomain keeps the real and to-be-replaced
 * domain strings in two instance fields. It fills them on first use by that instance from the
 * China or Test URL table, chosen by the global URL type and PluginDomain's domain type.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelHttpApi.MelleRelHttpMethod;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.url.China;
import com.mellerel.framework.url.Test;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.crypt.Base64;

import java.util.Map;

import org.json.JSONObject;

public class DomainHttpApi extends MelleRelHttpApi {

    private static final String TAG = MelleRelHttpApi.class.getSimpleName();

    /**
     * Both stay null until getDomain first runs with the China or Test URL type. They are filled
     * again whenever either one is empty.
     */
    private String realStr = null;
    private String tempStr = null;

    @Override
    public void send(MelleRelHttpMethod method, String url,
                     Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        this.send(method, url, null, params, callBack);
    }

    @Override
    public void send(MelleRelHttpMethod method, String[] urls,
                     Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        this.send(method, urls, null, params, callBack);
    }

    @Override
    public JSONObject sendSync(MelleRelHttpMethod method, String url,
                               Map<String, String> params) {
        return this.sendSync(method, url, null, params);
    }

    @Override
    public JSONObject sendSync(MelleRelHttpMethod method, String[] urls,
                               Map<String, String> params) {
        return this.sendSync(method, urls, null, params);
    }

    @Override
    public void send(final MelleRelHttpMethod method, final String url,
                     final Map<String, String> header, final Map<String, String> params,
                     final IHttpRequestJsonCallBack callBack) {
        String urlStr = getDomain(url);
        super.send(method, urlStr, header, params, callBack);
    }

    @Override
    public void send(final MelleRelHttpMethod method, final String[] urls,
                     final Map<String, String> header, final Map<String, String> params,
                     final IHttpRequestJsonCallBack callBack) {
        // Only urls[0] is used, so the array needs at least one element and later entries are
        // never tried by this class.
        int index = 0;
        String urlStr = getDomain(urls[index]);
        super.send(method, urlStr, header, params, callBack);
    }

    @Override
    public JSONObject sendSync(final MelleRelHttpMethod method, final String url,
                               final Map<String, String> header, final Map<String, String> params) {
        String urlStr = getDomain(url);
        return super.sendSync(method, urlStr, header, params);
    }

    @Override
    public JSONObject sendSync(final MelleRelHttpMethod method,
                               final String[] urls, final Map<String, String> header,
                               final Map<String, String> params) {
        int index = 0;
        String urlStr = getDomain(urls[index]);
        return super.sendSync(method, urlStr, header, params);
    }

    private String getDomain(String url) {

        MelleRelLog.d("result", "original url：" + url);
        // Any URL type other than China or Test returns the URL untouched and never fills the
        // cached strings.
        if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_CHINA) {
            if (TextUtils.isEmpty(realStr) || TextUtils.isEmpty(tempStr)) {
                // Domain type 1 picks column 1 of the table's first row as the real domain and
                // column 0 as the one to replace. Any other type swaps the two.
                if (1 == PluginDomain.getDomainType()) {
                    realStr = China.URLS[0][1];
                    tempStr = China.URLS[0][0];
                } else {
                    realStr = China.URLS[0][0];
                    tempStr = China.URLS[0][1];
                }

                // If decoding throws, the fields keep whatever values they had reached and the
                // exception is only logged. The table entries may then be used undecoded.
                try {
                    // 解密
                    realStr = new String(Base64.decode(realStr));
                    tempStr = new String(Base64.decode(tempStr));
                } catch (Exception e) {
                    MelleRelLog.d(TAG, "老framework没有做base64加密");
                }
            }

        } else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_TEST) {
            if (TextUtils.isEmpty(realStr) || TextUtils.isEmpty(tempStr)) {
                if (1 == PluginDomain.getDomainType()) {
                    realStr = Test.URLS[0][1];
                    tempStr = Test.URLS[0][0];
                } else {
                    realStr = Test.URLS[0][0];
                    tempStr = Test.URLS[0][1];
                }

                try {
                    // 解密
                    realStr = new String(Base64.decode(realStr));
                    tempStr = new String(Base64.decode(tempStr));
                } catch (Exception e) {
                    MelleRelLog.d(TAG, "老framework没有做base64加密");
                }
            }
        } else {
            return url;
        }

        // Every occurrence of tempStr is replaced with realStr unless the URL already contains
        // realStr. In that case the URL is returned unchanged, even if it also holds tempStr.
        if (!url.contains(realStr)) {
            url = url.replace(tempStr, realStr);
        }

        return url;
    }

}
