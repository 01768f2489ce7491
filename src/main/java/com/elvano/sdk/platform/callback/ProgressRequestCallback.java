/*
 * Wraps an HTTP request callback so that a non-cancelable loading dialog opens when the request
 * starts and closes on success, failure or cancel. The dialog is only used when the context is an
 * Activity that is not finishing. Failures also show a short toast unless the server signalled
 * rate limiting. A subclass that overrides a result method without calling super leaves the dialog
 * on screen.
 */
package com.elvano.sdk.platform.callback;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.common.util.ToastUtils;

/**
 * 类描述：自带Loading效果的请求回调
 */
public class ProgressRequestCallback<T> extends RequestCallBack<T> {

	private Context context;
	private String message;
	private LoadingDialog dialog;

	public ProgressRequestCallback(Context context) {
		this(context, "加载中...");
	}

	public ProgressRequestCallback(Context context, String message) {
		super();
		this.context = context;
		this.message = message;
	}

	private void showDialog() {
		try {
			if (context instanceof Activity) {
				// A dialog is built only when none is showing, so repeated onStart calls reuse the
				// visible one.
				if (dialog == null || !dialog.isShowing()) {
					dialog = new LoadingDialog((Activity) context);
					dialog.setCancelable(false);
					dialog.setMessage(message);
				}
				// Showing a dialog over a finishing Activity would fail, so the show is skipped in
				// that case.
				if (!((Activity) context).isFinishing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {

		}
	}

	protected void dissmissDialog() {
        try {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity != null && !activity.isFinishing() && dialog != null
					&& dialog.isShowing())
				dialog.dismiss();
		}
        } catch (Exception e) {

        }
	}

	@Override
	public void onCancelled() {
		dissmissDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 请求过于频繁时不提示
		if (null == error
				|| error.getExceptionCode() != 429
				&& (error.getMessage() == null || !error.getMessage().contains("Too Many Requests"))) {
			 // This toast runs when error is null, or when the code is not 429 and the message
			 // lacks "Too Many Requests". For example, code 500 shows the toast and code 429 does
			 // not.
			 ToastUtils.showShortToast(context, "网络请求异常，请稍后再试");
		}
		dissmissDialog();
	}

	@Override
	public void onStart() {
		showDialog();
	}

	@Override
	public void onSuccess(T obj) {
		dissmissDialog();
	}

}
