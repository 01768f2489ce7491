/*
 * Confirm action of the plugin dialog: copies the bundled yzsdk_plugin.apk from assets into a
 * cache directory through PluginHandler, then starts its installation.
 */
package com.elvano.sdk.platform.common.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;

import java.io.File;

class InstallClickListener implements View.OnClickListener {
	final PluginHandler handler;
	final Activity activity;

	InstallClickListener(PluginHandler pluginHandler, Activity activity) {
		this.handler = pluginHandler;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LogUtils.i("点击安装");
		// 拷贝资产文件到缓存目录
		String retultPath = handler.copyAssetToCache(activity, "yzsdk_plugin.apk");
		// copyAssetToCache returns null on failure, so both an empty path and a file that was not
		// written lead to the failure toast.
		if (!TextUtils.isEmpty(retultPath) && new File(retultPath).exists()) {
			LogUtils.i("拷贝完成，开始安装: " + retultPath);
			PluginHandler.installApk(activity, retultPath);
		} else {
			ToastUtils.showShortToast(activity, "安装失败！可能无sd卡权限");
		}
	}
}
