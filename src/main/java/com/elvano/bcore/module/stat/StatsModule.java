/*
 * Stats module for the BCore base. On application start it initializes AnalysisSDK once, and only
 * when the current process name equals the package name. Named calls go through callFunction,
 * which first makes sure init has run and then passes the method name and map to ClassUtils.invoke
 * with the StatsExternal instance.
 */
package com.elvano.bcore.module.stat;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统计模块<br>
 *
 * 提供事件上报等功能<br>
 *
 */
public class StatsModule extends BCoreModule {

	/**
	 * Set only after AnalysisSDK.init returns, so later initStats calls skip the init.
	 */
	private boolean isInit = false;

	/**
	 * single instance support
	 */
	StatsModule() {

	}

	private static class InstanceImpl
	{
		static final StatsModule mInstance = new StatsModule();

		private InstanceImpl() {
		}
	}

	/**
	 * get single instance
	 *
	 * @return single instance
	 */
	public static StatsModule getInstance() {
		return InstanceImpl.mInstance;
	}

	@Override
	public void appOnCreate(Context context) {

		BCoreLog.d("applicationOnCreate");
		Context mAppContext = context.getApplicationContext();
		// 只在主进程中初始化
		if (mAppContext.getPackageName().equals(
				getCurrentProgress(mAppContext))) {
			// 初始化
			initStats(mAppContext);
		}
	}

	/**
	 * Walks the running processes for the entry whose pid matches this process and returns its
	 * name, or null when none matches; a null result makes the equals check in appOnCreate false.
	 */
	private String getCurrentProgress(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        Iterator<RunningAppProcessInfo> iterator = infos.iterator();
        String processName;
        int pid;
        while (iterator.hasNext()) {
            RunningAppProcessInfo info = iterator.next();
            pid = Process.myPid();
            if (info.pid == pid) {
                processName = info.processName;
                return processName;
            }
        }
        return null;
	}

	@Override
	public String getModuleName() {
		return "stats";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.2";
	}

	public void initStats(Context context) {

		if (isInit) {
			return;
		}

		if (context == null) {
			BCoreLog.w("init stats module failed, context is null");
			return;
		}
		BCoreLog.d("init stats module start");
		AnalysisSDK.getInstance().init(context,
				BCoreUrls.getInstance().isForeign());
		BCoreLog.d("init stats module end");

		isInit = true;

	}

	@Override
	public Object callFunction(String method, Map<String, Object> map) {
		// mActivity is inherited from BCoreModule. If it is null, initStats logs and returns, and
		// init is retried on the next call.
		initStats(mActivity);
		return ClassUtils.invoke(StatsExternal.getInstance(), "stats", method, map);
	}

}
