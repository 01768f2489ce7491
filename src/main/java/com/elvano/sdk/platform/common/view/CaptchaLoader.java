/*
 * Background task that downloads a captcha image for its CaptchaView. On the worker thread it
 * performs a GET on the first URL passed, stores the captcha_key response header on the view and
 * decodes the body into a bitmap. On the UI thread it shows a rounded copy of that bitmap or, when
 * none came back, reports a failure event.
 */
package com.elvano.sdk.platform.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.ReportUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class CaptchaLoader extends AsyncTask<String, Void, Bitmap> {

	final CaptchaView host;

	CaptchaLoader(CaptchaView captchaView) {
		host = captchaView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String path = params[0];
		LogUtils.e(path);
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			URL imageUrl = new java.net.URL(path);
			connection = (HttpURLConnection) imageUrl.openConnection();
			connection.setReadTimeout(50000);
			connection.setConnectTimeout(50000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.connect();

			// The header is read before the body, so the key is stored even if decoding later
			// fails.
			host.captchaKey = connection.getHeaderField("captcha_key");
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Null here means the request failed; onPostExecute treats it the same as an undecodable
		// image.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			host.captchaImage.setImageBitmap(CaptchaView.roundBitmap(result, 0));
		} else {
			ReportUtils.reportEventWithCode(host.getContext(), "YZSDK_GetCaptchaFailed", "获取验证码失败", 0, "", 1);
		}
	}

}
