/*
 * Static logging facade over android.util.Log that tags each line with "bcore" plus the caller's
 * location, read from the current stack trace. Per-level flags decide what is printed; warn and
 * error start enabled, the rest off. initClientLog reads a control string from a content provider,
 * and setDebugLog uses it to turn flags on, route verbose and debug output to info, and pick a URL
 * type in BCoreUrls. The p-suffixed variants print a second line tagged with the frame one level
 * further up.
 */
package com.elvano.bcore.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 提供日志输出功能
 */

public class BCoreLog {

	/* LOG TAG标识 */
	private static final String TAG = "bcore";

	/* 日志开关 */
	private static boolean allowV = false, allowD = false, allowI = false, allowW = true, allowE = true;

	/* 是否做过控制 */
	private static boolean isControl = false;
	/* 是否打印到info */
	private static boolean isLogUp = false;

	/* 日志控制URI前缀 */
	private static final String PROVIDER_URI = "content://com.elvano.bcore.control/info/1";
	/* 日志控制URI列名 */
	private static final String PROVIDER_COL = "bcore_log";

	/**
	 * Appends the location as class.method(L:n) once a control string has been applied, otherwise
	 * as file(L:n), e.g. "bcore: Foo.java(L:42)".
	 */
	private static void control(StringBuffer sb, StackTraceElement ste) {
		if (ste == null) {
			sb.append("no ele");
		} else {
			if (isControl) {
				sb.append(": " + ste.getClassName());
				sb.append("." + ste.getMethodName());
				sb.append("(L:" + ste.getLineNumber() + ")");
			} else {
				sb.append(": " + ste.getFileName());
				sb.append("(L:" + ste.getLineNumber() + ")");
			}
		}
	}

	/**
	 * 
	 * @function d
	 * @note debug日志
	 */
	public static void d(String msg) {
		// With isLogUp set, debug output is re-sent through i, so it appears only when info is
		// enabled; v behaves the same way.
		if (isLogUp) i(msg);
		else
			if (allowD) {
				Log.d(genTag(), msg == null ? "msg is empty" : msg);
			}
	}

	/**
	 * 
	 * @function d
	 * @note debug日志
	 */
	@Deprecated
	public static void d(String tag, String msg) {
		if (isLogUp) i(tag, msg);
		else
			if (allowD) {
				Log.d(genTag(tag), msg == null ? "msg is empty" : msg);
			}
	}

	/**
	 * 
	 * @function dp
	 * @note debug日志
	 */
	public static void dp(String msg) {
		if (isLogUp) ip(msg);
		else
			if (allowD) {
				Log.d(genTagPre(), msg == null ? "msg is empty" : msg);
				Log.d(genTag(), msg == null ? "msg is empty" : msg);
			}
	}

	/**
	 * 
	 * @function e
	 * @note error日志
	 */
	public static void e(String msg) {
		if (allowE) {
			Log.e(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * 
	 * @function e
	 * @note error日志
	 */
	@Deprecated
	public static void e(String tag, String msg) {
		if (allowE) {
			Log.e(genTag(tag), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * 
	 * @function ep
	 * @note error日志
	 */
	public static void ep(String msg) {
		if (allowE) {
			Log.e(genTagPre(), msg == null ? "msg is empty" : msg);
			Log.e(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	private static String genTag() {
		// The fixed index assumes a public log method calls this directly; any extra call level in
		// between changes which frame is named.
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		StringBuffer sb = new StringBuffer(TAG);
		control(sb, ste);
		return sb.toString();
	}

	private static String genTag(String tag) {
		// Reads one frame deeper than genTag(), then appends the given tag after the location.
		StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
		StringBuffer sb = new StringBuffer(TAG);
		control(sb, ste);
		return sb.append(": " + tag).toString();
	}

	private static String genTagPre() {
		String tag = null;

		// A stack this short has no frame at index 5, so a fixed placeholder tag is used.
		if (Thread.currentThread().getStackTrace().length < 6) tag = TAG + ": no previous";
		else {
			StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
			StringBuffer sb = new StringBuffer(TAG);
			control(sb, ste);
			tag = sb.toString();
		}

		return tag;
	}

	/**
	 * 
	 * @function i
	 * @note info日志
	 */
	public static void i(String msg) {
		if (allowI) {
			Log.i(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * 
	 * @function i
	 * @note info日志
	 */
	@Deprecated
	public static void i(String tag, String msg) {
		if (allowI) {
			Log.i(genTag(tag), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * If the query fails it is logged as a warning; with no cursor or no rows, flags stay
	 * unchanged. Only the first row's bcore_log column is read.
	 */
	public static void initClientLog(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(Uri.parse(PROVIDER_URI), null, null, null, null);
		} catch (Exception e) {
			w("init client log Exception: " + e.toString());
		}

		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) cursor.close();
			return;
		}

		String result = null;
		try {
			if (cursor.moveToNext()) {
				int col = cursor.getColumnIndex(PROVIDER_COL);
				result = cursor.getString(col);
			}
		} finally {
			cursor.close();
		}

		i("client logcontrol info: " + result);

		if (!TextUtils.isEmpty(result)) {
			setDebugLog(result);
		}
	}

	public static void internalOpen() {
		allowV = true;
		allowD = true;
		allowI = true;
		allowW = true;
		allowE = true;
	}

	/**
	 * Restores the default flags but leaves isLogUp and isControl as they are.
	 */
	public static void internalRevert() {
		allowV = false;
		allowD = false;
		allowI = false;
		allowW = true;
		allowE = true;
	}

	// info
	public static void ip(String msg) {
		if (allowI) {
			Log.i(genTagPre(), msg == null ? "msg is empty" : msg);
			Log.i(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * Matching is by substring and only turns flags on. Example: "d,up" enables debug and routes
	 * it to info; "dh" also contains "d", so it enables debug and sets URL type 1. "dh" is checked
	 * first, so a string with both gives 1.
	 */
	private static void setDebugLog(String info) {
		if (info.contains("all")) {
			allowV = true;
			allowD = true;
			allowI = true;
			allowW = true;
			allowE = true;
		} else {
			if (info.contains("v")) allowV = true;
			if (info.contains("d")) allowD = true;
			if (info.contains("i")) allowI = true;
			if (info.contains("w")) allowW = true;
			if (info.contains("e")) allowE = true;
		}
		if (info.contains("up")) isLogUp = true;
		// From here on, tags show class and method, and setOpenLog no longer changes info output.
		isControl = true;

		// 控制SDK域名
		if (info.contains("dh")) {
			BCoreUrls.getInstance().mUrlType = 1;
		} else if (info.contains("jh")) {
			BCoreUrls.getInstance().mUrlType = 2;
		}
	}

	/**
	 * Toggles info output only while no control string has been applied.
	 */
	public static void setOpenLog(boolean isOpen) {
		if (!isControl)
			allowI = isOpen;
	}

	/**
	 * 
	 * @function v
	 * @note verbose日志
	 */
	public static void v(String msg) {
		if (isLogUp) i(msg);
		else
			if (allowV) {
				Log.v(genTag(), msg == null ? "msg is empty" : msg);
			}
	}

	/**
	 * 
	 * @function v
	 * @note verbose日志
	 */
	@Deprecated
	public static void v(String tag, String msg) {
		if (isLogUp) i(tag, msg);
		else
			if (allowV) {
				Log.v(genTag(tag), msg == null ? "msg is empty" : msg);
			}
	}

	/**
	 * 
	 * @function vp
	 * @note verbose日志
	 */
	public static void vp(String msg) {
		if (isLogUp) ip(msg);
		else
			if (allowV) {
				Log.v(genTagPre(), msg == null ? "msg is empty" : msg);
				Log.v(genTag(), msg == null ? "msg is empty" : msg);
			}
	}

	/**
	 * 
	 * @function w
	 * @note warn日志
	 */
	public static void w(String msg) {
		if (allowW) {
			Log.w(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * 
	 * @function w
	 * @note warn日志
	 */

	@Deprecated
	public static void w(String tag, String msg) {
		if (allowW) {
			Log.w(genTag(tag), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * 
	 * @function wp
	 * @note warn日志
	 */
	public static void wp(String msg) {
		if (allowW) {
			Log.w(genTagPre(), msg == null ? "msg is empty" : msg);
			Log.w(genTag(), msg == null ? "msg is empty" : msg);
		}
	}
}
