/*
 * Static wrappers over two private SharedPreferences files, one important and one normal, chosen
 * by the isImportant flag, plus methods that take a file name directly. Each overload without the
 * flag uses the normal file. Writers use commit, which writes synchronously and returns whether it
 * succeeded, while clear2 uses apply and returns nothing. A missing key reads as an empty string,
 * as -1 for int and long, or as false.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好配置读写的工具类
 */
public final class PreferenceUtils {

	/**
	 * 读取SharePreference存储的内容
	 */
	public static final String getString4(Context c, String key) {
		return getString3(c, key, false);
	}

	/**
	 * 读取SharePreference存储的内容
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static final String getString3(Context c, String key,
			boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		// A missing key gives an empty string, which looks the same as a stored empty value.
		return sp.getString(key, "");
	}

	public static void clear2(Context c) {
		SharedPreferences sp = c.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE);
		// Only the normal file is cleared, so values in the important file, such as AccountCache's
		// stored file time, remain. apply writes in the background and gives no success result.
		sp.edit().clear().apply();
	}

	/**
	 * 将一段内容缓冲到SharePreference
	 *
	 * @param c
	 *            上下文
	 * @param key
	 *            key值
	 * @param value
	 *            value值
	 * @return 返回是否缓冲成功
	 */
	public static boolean putInt3(Context c, String key, int value) {
		return putInt2(c, key, value, false);
	}

	/**
	 * 将一段内容缓存到
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static boolean putInt2(Context c, String key, int value,
			boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		// commit returns false when the write to disk fails.
		return sp.edit().putInt(key, value).commit();
	}

	/**
	 * 将一段内容缓冲到SharePreference
	 *
	 * @param c
	 *            上下文
	 * @param key
	 *            key值
	 * @param value
	 *            value值
	 * @return 返回是否缓冲成功
	 */
	public static boolean putLong3(Context c, String key, long value) {
		return putLong2(c, key, value, false);
	}

	/**
	 * 将一段内容缓存到
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static boolean putLong2(Context c, String key, long value,
			boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		return sp.edit().putLong(key, value).commit();
	}


	/**
	 * 将一段内容缓冲到SharePreference
	 *
	 * @param c
	 *            上下文
	 * @param key
	 *            key值
	 * @param value
	 *            value值
	 * @return 返回是否缓冲成功
	 */
	public static boolean putString4(Context c, String key, String value) {
		return putString2(c, key, value, false);
	}

	/**
	 * Writes to the named file instead of the important or normal one, passing xml_file straight
	 * to getSharedPreferences.
	 */
	public static boolean putString3(Context c, String xml_file, String key,
			String value) {
		SharedPreferences sp = c.getSharedPreferences(xml_file, Context.MODE_PRIVATE);
		return sp.edit().putString(key, value).commit();
	}


	/**
	 * 将一段内容缓存到
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static boolean putString2(Context c, String key, String value,
			boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		return sp.edit().putString(key, value).commit();
	}

	/**
	 * 将一段Boolean内容缓存到
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static boolean putBoolean3(Context c, String key, boolean value,
			boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		return sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取SharePreference存储的内容
	 */
	public static final int getInt3(Context c, String key) {
		return getInt2(c, key, false);
	}

	/**
	 * 读取SharePreference存储的内容
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static final int getInt2(Context c, String key, boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		// -1 is the default for a missing key, so a stored -1 can't be told apart from no value.
		return sp.getInt(key, -1);
	}


	/**
	 * Removes a key from a named file, and so matches putString3 and getString2.
	 */
	public static boolean remove2(Context c, String xml_file, String key) {
		SharedPreferences sp = c.getSharedPreferences(xml_file, Context.MODE_PRIVATE);
		return sp.edit().remove(key).commit();
	}


	/**
	 * 读取SharePreference存储的内容
	 */
	public static final long getLong3(Context c, String key) {
		return getLong2(c, key, false);
	}

	/**
	 * 读取SharePreference存储的内容
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static final long getLong2(Context c, String key, boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		// AccountCache relies on this -1 default to treat the account file as changed before any
		// time has been stored.
		return sp.getLong(key, -1);
	}

	public static final String getString2(Context c, String xml_file,
			String key) {
		SharedPreferences sp = c.getSharedPreferences(xml_file, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}



	/**
	 * 读取SharePreference存储的内容
	 */
	public static final boolean getBoolean3(Context c, String key) {
		return getBoolean2(c, key, false);
	}

	/**
	 * 读取SharePreference存储的布尔内容
	 *
	 * @param isImportant
	 *            是否持久化(true 持久化，false 非永久化)
	 */
	public static final boolean getBoolean2(Context c, String key,
			boolean isImportant) {
		SharedPreferences sp = c.getSharedPreferences(isImportant ? "yz_sdk_important"
				: "yz_sdk_normal", Context.MODE_PRIVATE);
		// A missing key reads as false.
		return sp.getBoolean(key, false);
	}

	/**
	 * 将一段Boolean内容缓存到非持久化的SharePreference
	 */
	public static boolean putBoolean2(Context c, String key, boolean value) {
		return putBoolean3(c, key, value, false);
	}
}
