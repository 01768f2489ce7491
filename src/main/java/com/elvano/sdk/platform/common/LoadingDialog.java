/*
 * An AlertDialog that shows a LoadingView with a message, centered and sized to five sixths of the
 * screen width. The view is created in the constructor so setMessage works before show; onCreate
 * then installs it as the content.
 */
package com.elvano.sdk.platform.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.view.LoadingView;

public class LoadingDialog extends AlertDialog {

	private LoadingView loadingView;
	private int screenWidth;

	public LoadingDialog(Activity activity) {
		super(activity);
		init(activity);
	}
	
	private void init(Activity activity){
		loadingView = new LoadingView(activity);
		screenWidth = DisplayUtil.getScreenWidth(activity);
	}

	public void setMessage(String message) {
		loadingView.setMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(loadingView);
		// The width uses integer math, so a 1080 px wide screen gives a 900 px window; the height
		// follows the content.
		getWindow().setLayout(screenWidth * 5 / 6, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}

}
