/*
 * Turns the page's imageKeys into local files through JSCache.imagePathMap, builds an
 * RSA-encrypted token from the file count, file names and the time, and posts the token and every
 * file in a single multipart request. Each outcome goes back to the page by loading a javascript:
 * URL that calls one of the function names taken from params. Progress, success and failure arrive
 * asynchronously on the HTTP callback, while anything that fails during setup is reported at once
 * from the outer catch.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;
import android.provider.Settings;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.h5sdklib.view.H5SDKWebView;

import java.io.File;
import java.security.PublicKey;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads the images the page picked or took, named by their imageKeys, in one request; the token
 * is made as RecordUpload makes it.
 */
public class BitmapUpload {
    private static final String IMAGE_UPLOAD_URL = "https://sdkcgi.example/Api/upload/image";

    /**
     * @param params imageKeys (JSON array of imageKeys), resultCallBack (gets the JSON array of the
     *               images' URLs, in the same order), progressCallBack (share sent, 0..1),
     *               failCallback (gets the reason)
     */
    public void upLoad(Activity activity, Map<String, String> params, final H5SDKWebView webView) {
        final String resultCallBack = params.get("resultCallBack");
        final String progressCallBack = params.get("progressCallBack");
        final String failCallback = params.get("failCallback");
        try {
            // Malformed imageKeys text throws here and ends in the outer catch as a parameter
            // error.
            JSONArray imageKeys = new JSONArray(params.get("imageKeys"));
            final JSONArray fileNames = new JSONArray();
            RequestParams requestParams = new RequestParams();
            File[] files = new File[imageKeys.length()];
            for (int i = 0; i < imageKeys.length(); i++) {
                String path = JSCache.imagePathMap.get(imageKeys.getString(i));
                // The first unknown key or missing file stops the whole upload before anything is
                // sent; the page is told which key failed.
                if (path == null || !new File(path).isFile()) {
                    webView.loadUrl(JSCache.getCallBackUrl(failCallback, "上传失败:没有这张图片" + imageKeys.getString(i)));
                    return;
                }
                files[i] = new File(path);
                // The names are kept in key order because the result URLs are later rebuilt from
                // them, not read back from the response.
                fileNames.put(files[i].getName());
            }
            JSONObject tsData = new JSONObject();
            tsData.put("count", files.length);
            tsData.put("data", fileNames);
            // Seconds, not milliseconds: 1234567 ms becomes 1234.
            tsData.put("ts", System.currentTimeMillis() / 1000);
            // The key asset is read again on every upload; failing to open or parse it is caught
            // below as a parameter error.
            PublicKey publicKey = RSAUtils.loadPublicKey(activity.getAssets().open("rsa_public_key.pem"));
            requestParams.addBodyParameter("token", Base64.encode(RSAUtils.encryptData(tsData.toString().getBytes(), publicKey)));
            for (File file : files) {
                // Every image goes under the same field name "file", in the order of imageKeys.
                requestParams.addBodyParameter("file", file);
            }
            new HttpUtils().send(HttpRequest.HttpMethod.POST, IMAGE_UPLOAD_URL, requestParams, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (isUploading) {
                        // Only upload progress is reported, as a fraction, e.g. 512 of 2048 bytes
                        // sent gives "0.25".
                        webView.loadUrl(JSCache.getCallBackUrl(progressCallBack, (double) current / total + ""));
                    }
                }

                @Override
                public void onSuccess(String str) {
                    H5SDKLog.d("BitmapUpload:upLoad|响应为：" + str);
                    try {
                        JSONObject ret = new JSONObject(str);
                        // getString also turns a numeric 0 into "0", so the status may arrive as a
                        // number or as a string.
                        if (!"0".equals(ret.getString("status"))) {
                            webView.loadUrl(JSCache.getCallBackUrl(failCallback, "上传失败"));
                            return;
                        }
                        String url = ret.getJSONObject("data").getString("url");
                        JSONArray urls = new JSONArray();
                        for (int i = 0; i < fileNames.length(); i++) {
                            // Each URL is the returned base followed by the local file name, e.g.
                            // base + "a.jpg", so the order matches imageKeys.
                            urls.put(url + fileNames.getString(i));
                        }
                        webView.loadUrl(JSCache.getCallBackUrl(resultCallBack, urls.toString()));
                    } catch (Exception e) {
                        webView.loadUrl(JSCache.getCallBackUrl(failCallback, "上传失败"));
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    H5SDKLog.d("BitmapUpload:upLoad|失败：" + msg + ",code:" + error.getExceptionCode());
                    webView.loadUrl(JSCache.getCallBackUrl(failCallback, "上传失败:" + msg));
                }
            });
        } catch (Exception e) {
            H5SDKLog.d("BitmapUpload:upLoad|上传参数错误:" + e);
            webView.loadUrl(JSCache.getCallBackUrl(failCallback, "上传失败:参数错误"));
        }
    }

    /**
     * This device's id (ANDROID_ID), used in the names of the recordings; "" when there is none.
     */
    public static String getDeviceCookie(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
