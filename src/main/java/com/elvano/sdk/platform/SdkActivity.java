/*
 * Sets the theme and orientation from intent extras before the window is created, then builds the
 * module by reflection as the last step of onCreate. The module field stays null if construction
 * fails, so each forwarding method checks it first and falls back to the platform behavior where
 * one exists. Key events and back presses are consumed only when the module returns true. Activity
 * and permission results go to the platform first and then to the module.
 */
package com.elvano.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.NotchUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.BaseModule;

import java.lang.reflect.InvocationTargetException;

/**
 * Hosts the BaseModule named by the "model" extra and forwards key, back, result and permission
 * events to it. Its lifecycle reaches the module under the module's own hook names: destroy as
 * onStart, pause as onResume, resume as onPause, restart as onStop, saved state as onCreate.
 */
@SuppressWarnings("unchecked")
public class SdkActivity extends Activity {

	// Intent extra：要实例化的 Module 类的全限定名称
	public static final String MODEL_EXTRA = "model";

	private BaseModule module; // 映射 Module 对象

	/**
	 * 应用窗口配置，如主题、屏幕方向等
	 */
	private void applyWindowSettings() {
		Intent i = getIntent();
		// The dialog theme is the default. Full screen is chosen only when an intent exists and
		// carries theme_dialog set explicitly to false.
		boolean fullScreen = i != null && !i.getBooleanExtra("theme_dialog", true);
		if (fullScreen)
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		else
			setTheme(android.R.style.Theme_DeviceDefault_Dialog_MinWidth);

		// -1 marks an absent orientation extra. Only then is the GameConfig orientation used, and
		// nothing is set if no config is loaded.
		if (i != null && i.getIntExtra("orientation", -1) != -1)
			setRequestedOrientation(i.getIntExtra("orientation", -1));
		else {
			GameConfig config = ConfigManager.getInstance().getGameConfig();
			if (config != null)
				setRequestedOrientation(config.getOrientation());
		}

	}

	private void instantiateModule() {
		Intent i = getIntent();
		if (i != null) {
			String model = i.getStringExtra(MODEL_EXTRA);
			try {
				// The model class must be a BaseModule with a public constructor taking
				// (SdkActivity, Intent). Every reflection failure caught below is printed and
				// leaves module null.
				Class<BaseModule> cls = (Class<BaseModule>) Class.forName(model);
				module = cls.getConstructor(SdkActivity.class, Intent.class).newInstance(this, i);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A true result from the module stops the event before it reaches the activity's views.
		if (module != null && module.onKeyDown(event))
			return true;
		else
			return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("sdkactivity onActivityResult" + module );
		super.onActivityResult(requestCode, resultCode, data);
		if (module != null)
			module.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// A true result from launch means the module handled the back press, and the activity
		// stays open.
		if (module != null && module.launch())
			return;
		else
			super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is created with it.
		applyWindowSettings();
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		getWindow().getDecorView().setOnTouchListener(new ActivityTouchListener(this));
		NotchUtils.adaptActivityToNotch(this);
		// Runs last, so the module's constructor sees the window already set up.
		instantiateModule();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (module != null)
			module.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (module != null)
			module.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (module != null) {
			module.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (module != null)
			module.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (module != null)
			module.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (module != null)
			module.onCreate(outState);
	}
}
