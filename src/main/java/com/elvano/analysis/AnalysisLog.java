package com.elvano.analysis;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * analysis logger
 * 
 */
public class AnalysisLog {

	/**
	 * whether allow to debug
	 */
	public static boolean allowDebug = false;

	/**
	 * whether allow to log
	 */
	public static boolean allowLog = false;

	/**
	 * log tag head
	 */
	private static String logTag = "analysis";

	/**
	 * Send a {@link android.util.Log#v(String, String) VERBOSE} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		// VERBOSE and DEBUG output need allowDebug, while INFO, WARN and ERROR need allowLog. A
		// null message is logged as a fixed placeholder.
		if (allowDebug) {
			Log.v(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * Send a {@link android.util.Log#d(String, String) DEBUG} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		if (allowDebug) {
			Log.d(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * Send an {@link android.util.Log#i(String, String) INFO} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		if (allowLog) {
			Log.i(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * Send an {@link android.util.Log#e(String, String) ERROR} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String tag, String msg) {
		if (allowLog) {
			Log.e(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * Send a {@link android.util.Log#w(String, String) WARN} log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String tag, String msg) {
		if (allowLog) {
			Log.w(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * AdSDK loglevel
	 */
	public static void initAdLog(Context context) {
		// Both switches come from a content provider. A failed query, a null cursor or an empty
		// result leaves the flags unchanged.
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(
					Uri.parse("content://com.elvano.bcore.control/info/1"), null,
					null, null, null);
		} catch (Exception e) {
			Log.w("analysis 读取外部控制数据", "init client log Exception: "
					+ e.toString());
		}

		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		String bcore_loglevel = null;
		// Only the first row is read, because the loop breaks after one pass.
		try {
			while (cursor.moveToNext()) {
				bcore_loglevel = cursor.getString(cursor
						.getColumnIndex("bcore_log"));
				break;
			}
		} finally {
			cursor.close();
		}
		Log.i("analysis initAdLog", "ad logcontrol info: "
				+ bcore_loglevel);
		// Any value containing "all", such as "log_all", turns on both switches. Nothing here ever
		// sets them back to false, so an earlier true value stays.
		if (!TextUtils.isEmpty(bcore_loglevel)) {
			if (bcore_loglevel.contains("all")) {
				Log.i("analysis initAdLog", "打开调试日志");
				allowLog = true;
				allowDebug = true;
			}
		}
	}
}
