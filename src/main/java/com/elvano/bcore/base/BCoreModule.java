/*
 * Abstract base for SDK modules: subclasses supply a name, a version and a string-dispatched
 * callFunction, while the base keeps the host Activity and the module listener given to init. A
 * module counts as initialised once init has stored a non-null listener. The application and
 * activity lifecycle hooks here only log the module name, so a subclass overrides the ones it
 * needs.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * bcore sdk module 基类
 * <p>
 * 定义{@link #init(Activity, Map, OnModuleListener)} 初始化方法 <br>
 * 定义{@link #isInit()} 是否初始化完毕方法 <br>
 * 
 */
public abstract class BCoreModule {

	/**
	 * 应用主Activity对象
	 */
	protected Activity mActivity;

	/**
	 * bcore module 模块回调
	 */
	public OnModuleListener mModuleListener;

	/**
	 * 调用模块方法
	 * 
	 * @param function
	 *            定义的模块方法
	 * @param args
	 *            方法参数
	 */
	public abstract Object callFunction(String function, Map<String, Object> args);

	public Activity getActivity() {
		return mActivity;
	}

	public OnModuleListener getModuleListener() {
		return mModuleListener;
	}

	/**
	 * 返回模块的名称
	 */
	public abstract String getModuleName();

	/**
	 * 返回模块的版本
	 */
	public abstract String getModuleVersion();

	/**
	 * bcore module 初始化方法
	 * 
	 * @param activity
	 * @param moduleListener
	 */
	public void init(Activity activity, Map<String, String> map, OnModuleListener moduleListener) {
		BCoreLog.v(getModuleName() + "init");
		// Stores the activity and listener; isInit depends on the listener being non-null.
		mActivity = activity;
		mModuleListener = moduleListener;
	}

	/**
	 * 查询 bcore module 是否已经初始化完毕
	 */
	public boolean isInit() {
		// Passing a null listener to init leaves this false.
		return mModuleListener != null;
	}

	/**
	 * Replaces the stored activity without touching the listener.
	 */
	public void resetActivity(Activity activity) {
		BCoreLog.v(getModuleName() + "resetActivity");
		this.mActivity = activity;
	}

	public void appOnConfigurationChanged(Configuration newConfig) {
		BCoreLog.v(getModuleName() + "  appOnConfigurationChanged ");
	}

	public void appOnCreate(Context context) {
		BCoreLog.v(getModuleName() + "  appOnCreate ");
	}

	public void appOnLowMemory() {
		// Logs at debug level rather than verbose like the other hooks.
		BCoreLog.d(getModuleName() + "  appOnLowMemory ");
	}

	public void attachBaseContext(Application application, Context base, String environment) {
		BCoreLog.v(getModuleName() + "  attachBaseContext ");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.v(getModuleName() + "  onActivityResult ");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.v(getModuleName() + "  onConfigurationChanged ");
	}

	public void onDestroy() {
		BCoreLog.v(getModuleName() + "  onDestroy ");
	}

	public void onNewIntent(Intent intent) {
		BCoreLog.v(getModuleName() + "  onNewIntent ");
	}

	public void onPause() {
		BCoreLog.v(getModuleName() + "  onPause ");
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BCoreLog.v(getModuleName() + "  onRequestPermissionsResult ");
	}

	public void onRestart() {
		BCoreLog.v(getModuleName() + "  onRestart ");
	}

	public void onResume() {
		BCoreLog.v(getModuleName() + "  onResume ");
	}

	public void onSaveInstanceState(Bundle outState) {
		BCoreLog.v(getModuleName() + "  onSaveInstanceState ");
	}

	public void onStart() {
		BCoreLog.v(getModuleName() + "  onStart ");
	}

	public void onStop() {
		BCoreLog.v(getModuleName() + "  onStop ");
	}

}
