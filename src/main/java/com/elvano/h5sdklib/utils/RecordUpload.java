/*
 * Uploads a recorded file to a fixed server endpoint and reports the outcome to page JavaScript.
 * startUpload reads the file path and three callback names from params. It builds a token by
 * RSA-encrypting a small JSON description with a public key from assets, then posts the token and
 * the file together. Progress, success and failure each reach the page by loading a callback URL
 * that JSCache builds into the given WebView. Any exception raised before the request is sent goes
 * to the fail callback.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.crypt.Base64;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.h5sdklib.view.H5SDKWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordUpload {
    private static final String RECORD_UPLOAD_URL = "https://sdkcgi.example/Api/upload/h5sdk";

    public void startUpload(Map<String, String> params, final Activity activity, final H5SDKWebView webView){
        try {
            String uploadUrl =RECORD_UPLOAD_URL;
            // resId holds the local file path; a null value makes new File throw, and the last
            // catch reports that as a failure.
            String path = params.get("resId");
            final String resultCallBack = params.get("resultCallBack");
            final String progressCallBack = params.get("progressCallBack");
            final String failCallback = params.get("failCallback");

            JSONObject ts_data = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            RequestParams requestParams = new RequestParams();

            // Seconds since the epoch, truncated to int; e.g. 12345678 ms becomes 12345.
            int time = (int) (System.currentTimeMillis()/1000);

            H5SDKLog.d("RecordUpload:startUpload|录音的路径为：" + path);
            File file = new File(path);
            final String fileName = file.getName();
            // The token JSON has the form {"count":1,"data":[fileName],"ts":seconds} and names
            // only the one uploaded file.
            jsonArray.put(0, fileName);
            ts_data.put("count", 1);
            ts_data.put("data", jsonArray);
            ts_data.put("ts", time);

            // RSAUtils parses the key from the app's assets and encrypts the JSON bytes; Base64
            // then turns the ciphertext into a text form field.
            InputStream ins = activity.getResources().getAssets().open("rsa_public_key.pem");
            PublicKey publicKey = RSAUtils.loadPublicKey(ins);
            byte[] encryptByte = RSAUtils.encryptData(ts_data.toString().getBytes() ,publicKey);
            String afterencrypt = Base64.encode(encryptByte);

            requestParams.addBodyParameter("token" , afterencrypt);
            // Sent as a file part next to the token in the same POST body.
            requestParams.addBodyParameter("file", file);

            HttpUtils http = new HttpUtils();

            http.send(HttpRequest.HttpMethod.POST,
                    uploadUrl,
                    requestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Only upload progress is forwarded; the ratio is sent as text, e.g.
                            // 512 of 2048 bytes gives "0.25".
                            if (isUploading) {
                                H5SDKLog.d("RecordUpload:upLoad|上传中，进度为：" + (double) current / total);
                                String callBackUrl = JSCache.getCallBackUrl(progressCallBack, (double) current / total+"");
                                webView.loadUrl(callBackUrl);
                            }
                        }

                        @Override
                        public void onSuccess(String str) {

                            H5SDKLog.d("RecordUpload:upLoad|响应为：" + str);
                            try {
                                JSONObject ret = new JSONObject(str);
                                // Any status other than the string "0" is a server-side failure. A
                                // missing status, data or url key throws JSONException and also
                                // ends in the fail callback.
                                if (!ret.getString("status").equals("0")) {
                                    String callBackUrl = JSCache.getCallBackUrl(failCallback, "上传失败");
                                    webView.loadUrl(callBackUrl);
                                } else {  // 处理成功
                                    JSONObject json = ret.getJSONObject("data");
                                    String url = json.getString("url");
                                    // The file name is appended to the returned url with no
                                    // separator added.
                                    String src = url + fileName;
                                    String callBackUrl = JSCache.getCallBackUrl(resultCallBack, src);
                                    webView.loadUrl(callBackUrl);
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                                String callBackUrl = JSCache.getCallBackUrl(failCallback, "上传失败");
                                webView.loadUrl(callBackUrl);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                            H5SDKLog.d("RecordUpload:upLoad|失败：" + msg + "," + "code:" + error.getExceptionCode());
                            // The HTTP error message is appended to the fixed failure text passed
                            // to JavaScript.
                            String callBackUrl = JSCache.getCallBackUrl(failCallback, "上传失败:" +msg);
                            webView.loadUrl(callBackUrl);
                        }
                    }
            );

        } catch (JSONException e) {
            e.printStackTrace();
            // The callback name is read from params again here because the local variables are out
            // of scope in the catch.
            webView.loadUrl(JSCache.getCallBackUrl(params.get("failCallback"), "上传失败"));
        } catch (IOException e) {
            e.printStackTrace();
            webView.loadUrl(JSCache.getCallBackUrl(params.get("failCallback"), "上传失败"));
        } catch (Exception e) {
            e.printStackTrace();
            webView.loadUrl(JSCache.getCallBackUrl(params.get("failCallback"), "上传失败"));
        }
    }
}
