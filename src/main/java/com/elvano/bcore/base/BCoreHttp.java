/*
 * Wraps a JSON HTTP client so callers can send GET or POST requests either asynchronously, with
 * the result given to a BCoreHttpListener, or synchronously as a returned string. Each send path
 * first builds RequestParams from the URL array, headers and parameters, using the first URL as
 * the target and the rest as retry URLs, and sets the retry count to match. When the parameters
 * contain sign_key, an MD5 signature over the sorted parameters is sent in its place. Failures and
 * empty responses are turned into a small status/msg JSON object, so callers get a JSON string in
 * those cases too.
 */
package com.elvano.bcore.base;

import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.json.JSONObject;
import com.mellerel.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BCoreHttp {

	/**
	 * When this key is in the params map it is not sent itself: its value is appended before
	 * hashing, and the digest goes out under SIGN instead.
	 */
	public static final String SIGN_KEY = "sign_key";
	public static final String SIGN = "sign";

	private HttpUtils mHttpUtils;
	/**
	 * Each async send overwrites this, so cancelHttp can only reach the most recent request.
	 */
	private HttpHandler<JSONObject> mHandler;

	/**
	 * Static and shared; the 5000 ms floor is enforced in the constructor, which rewrites this
	 * field, so a smaller value becomes 5000 for every later instance.
	 */
	public static int mTimeout = 5000;// 请求超时时间（单位毫秒），最小5000

	public BCoreHttp() {
		if (mTimeout < 5000) mTimeout = 5000;
		mHttpUtils = new HttpUtils(mTimeout);
	}

	/**
	 * @param attach 请求地址，第一个之后的地址作为重试地址
	 */
	private RequestParams generateParams(BCoreHttpMethod method, String[] attach, Map<String, String> headers,
			Map<String, String> params) {

		// attach[0] is not added here because send passes it as the main URL; only later entries
		// become retry URLs, e.g. {A, B, C} gives retry URLs B and C.
		RequestParams requestParams = new RequestParams();

		if ((attach != null) && (attach.length > 1)) {
			for (int i = 1, leng = attach.length; i < leng; i++) {
				requestParams.addRetryUrl(attach[i]);
			}
		}

		if ((headers != null) && !headers.isEmpty()) {
			for (Entry<String, String> entry : headers.entrySet()) {
				requestParams.addHeader(entry.getKey(), entry.getValue());
			}
		}

		if ((params != null) && !params.isEmpty()) {
			// GET puts parameters in the query string and POST puts them in the body; the sign_key
			// entry is replaced where it occurs by a sign entry holding the digest.
			if (method.equals(BCoreHttpMethod.GET)) {
				for (Entry<String, String> entry : params.entrySet()) {
					if (SIGN_KEY.equals(entry.getKey())) {
						requestParams.addQueryStringParameter(SIGN, signParams(params));
					} else {
						requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
					}
				}

			} else if (method.equals(BCoreHttpMethod.POST)) {
				for (Entry<String, String> entry : params.entrySet()) {
					if (SIGN_KEY.equals(entry.getKey())) {
						requestParams.addBodyParameter(SIGN, signParams(params));
					} else {
						requestParams.addBodyParameter(entry.getKey(), entry.getValue());
					}
				}

			}
		}

		return requestParams;
	}

	/**
	 * Sorts entries by key, joins every entry except sign_key as key=value with '&' between them,
	 * appends the sign_key value and hashes with StringUtil.MD5. Example: {b=2, a=1, sign_key=K}
	 * hashes "a=1&b=2K". If sign_key is the only entry the string stays empty and an empty sign is
	 * returned unhashed.
	 */
	private String signParams(Map<String, String> params) {
		String sign = "";
		List<Entry<String, String>> list = new ArrayList<Entry<String, String>>(params.entrySet());
		Collections.sort(list, new Comparator<Entry<String, String>>() {

			@Override
			public int compare(Entry<String, String> obj1, Entry<String, String> obj2) {
				return obj1.getKey().toString().compareTo(obj2.getKey());
			}
		});

		for (int i = 0; i < list.size(); i++) {
			String eachSign = !SIGN_KEY.equals(list.get(i).getKey())
					? (TextUtils.isEmpty(sign)
							? String.format("%s=%s", list.get(i).getKey(), list.get(i).getValue())
							: String.format("&%s=%s", list.get(i).getKey(), list.get(i).getValue()))
					: "";

			sign += eachSign;
		}

		if (!TextUtils.isEmpty(sign)) {
			sign += params.get(SIGN_KEY);
			sign = StringUtil.MD5(sign);
		}
		return sign;
	}

	/**
	 * Does nothing when no handler is stored; after cancelling, the reference is dropped.
	 */
	public void cancelHttp() {
		BCoreLog.d("request cancel");

		if (mHandler != null) {
			mHandler.cancel();
			mHandler = null;
		}
	}

	/**
	 * These overloads all reach the array-based send; a single URL becomes a one-element array, so
	 * no retries are configured.
	 */
	public void send(BCoreHttpMethod method, String url, Map<String, String> headers, BCoreHttpListener listener) {
		send(method, url, null, headers, listener);
	}

	public void send(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params,
			BCoreHttpListener listener) {
		send(method, new String[] { url }, headers, params, listener);
	}

	public void send(BCoreHttpMethod method, String[] url, Map<String, String> headers, BCoreHttpListener listener) {
		send(method, url, null, headers, listener);
	}

	public void send(final BCoreHttpMethod method, String[] url, Map<String, String> headers,
			Map<String, String> params, final BCoreHttpListener listener) {
		BCoreLog.d("request start");

		final RequestParams requestParams = generateParams(method, url, headers, params);
		final String relUrl = (url != null && url.length > 0 && url[0] != null) ? url[0] : null;
		BCoreLog.v(relUrl + "" + requestParams);
		// One retry per fallback URL, e.g. three URLs give two retries; set on the shared
		// HttpUtils, so it also governs later sends from this object.
		mHttpUtils.configRetryTimes(url.length - 1);

		HttpMethod httpMethod = method == BCoreHttpMethod.GET ? HttpMethod.GET : HttpMethod.POST;
		mHandler = mHttpUtils.send(httpMethod, relUrl, requestParams, new RequestCallBack<JSONObject>() {

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				BCoreLog.w("" + e.getExceptionCode());
				BCoreLog.w("request error");
				BCoreLog.w(getRequestUrl());
				BCoreLog.w(msg);
				BCoreLog.v(Log.getStackTraceString(e));

				// 记录最后情况使用的接口地址
				BCoreUrls.getInstance().setLastUrl(getRequestUrl());

				JSONObject resultJo = new JSONObject();
				// A 429 code or "Too Many Requests" in the message is reported as status 429; any
				// other failure becomes -2, with the URL and parameters added to msg.
				if (e.getExceptionCode() == 429 || msg.contains("Too Many Requests"))
					resultJo.put("status", 429);
				else
					resultJo.put("status", -2);
				resultJo.put("msg", msg + ", " + relUrl + String.valueOf(requestParams));

				if (listener != null) {
					BCoreLog.d("request callback");
					BCoreLog.v(resultJo.toString());
					listener.onResult(resultJo.toJSONString());
				}
				BCoreLog.d("request end");
			}

			@Override
			public void onSuccess(JSONObject result) {
				BCoreLog.d("request success");
				BCoreLog.v(getRequestUrl());
				BCoreUrls.getInstance().setLastUrl(getRequestUrl());// 记录最后情况使用的接口地址

				// A null parsed body becomes a status -3 object so the listener still receives
				// JSON.
				if (result == null) {
					BCoreLog.d("response error");
					result = new JSONObject();
					result.put("status", -3);
					result.put("msg", "send success, but response is empty");
				}

				if (listener != null) {
					BCoreLog.d("request callback");
					BCoreLog.v("" + String.valueOf(listener));
					BCoreLog.v(result.toJSONString());
					listener.onResult(result.toJSONString());
				}
				BCoreLog.d("request end");
			}
		});
	}

	public String sendSync(BCoreHttpMethod method, String url, Map<String, String> headers) {
		return sendSync(method, url, null, headers);
	}

	public String sendSync(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params) {
		return sendSync(method, new String[] { url }, headers, params);
	}

	public String sendSync(BCoreHttpMethod method, String[] url, Map<String, String> headers) {
		return sendSync(method, url, null, headers);
	}

	/**
	 * Builds the request the same way as send but blocks until done; an HttpException is only
	 * logged, so a failed request and an empty response both return status -3.
	 */
	public String sendSync(BCoreHttpMethod method, String[] url, Map<String, String> headers, Map<String, String> params) {
		BCoreLog.d("request start");

		RequestParams requestParams = generateParams(method, url, headers, params);
		String relUrl = (url != null && url.length > 0 && url[0] != null) ? url[0] : null;
		BCoreLog.v(relUrl + "" + requestParams);

		mHttpUtils.configRetryTimes(url.length - 1);
		JSONObject result = null;
		try {
			result = mHttpUtils.sendSync(method.toHttpMethod(), relUrl, requestParams, JSONObject.class);
		} catch (HttpException e) {
			BCoreLog.d("request error");
			BCoreLog.v(Log.getStackTraceString(e));
		}

		if (result == null) {
			BCoreLog.d("response error");
			result = new JSONObject();
			result.put("status", -3);
			result.put("msg", "sendSync response is empty");
		}
		BCoreLog.d("request callback");
		BCoreLog.v(result.toString());
		BCoreLog.d("request end");
		return result.toJSONString();
	}

	/**
	 * Not called when the request is cancelled, since onCancelled does not forward to it.
	 */
	public interface BCoreHttpListener {

		/**
		 * 请求结果回调
		 * 
		 * @param result JSON 格式的结果字符串
		 */
		public void onResult(String result);
	}

	/**
	 * Limits callers to GET and POST and maps each to the client's HttpMethod; toString gives that
	 * method's name.
	 */
	public enum BCoreHttpMethod {
		GET(HttpMethod.GET), POST(HttpMethod.POST),;

		private HttpMethod method;

		private BCoreHttpMethod(HttpRequest.HttpMethod method) {
			this.method = method;
		}

		public HttpRequest.HttpMethod toHttpMethod() {
			return this.method;
		}

		public String toString() {
			return this.method.toString();
		}
	}
}
