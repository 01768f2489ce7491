/*
 * Static helpers shared with subclasses such as PluginDomain. They turn an exception into text,
 * check for a digit-only int, and read rel_pid from a JSON reply, and the file also holds the two
 * callback interfaces those calls report through.
 */
package com.elvano.su.platform.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseTools {
    protected static String TAG = BaseTools.class.getName();

    /**
     * 根据异常获取异常信息
     */
    public static String getExceptionInfo(Throwable tr) {
        // Stays null when tr is null. Otherwise the text is tr.toString() followed by one line per
        // stack frame, each ending in a newline, without the cause chain.
        String info = null;
        if (null != tr) {
            StringBuffer sb = new StringBuffer();
            sb.append(tr.toString() + "\n");
            StackTraceElement[] stacks = tr.getStackTrace();
            for (int i = 0; i < stacks.length; i++) {
                sb.append(stacks[i].toString() + "\n");
            }
            info = sb.toString();
        }
        return info;
    }

    /**
     * 验证一个字符串是否是纯数字的整型
     */
    public static boolean checkInteger(String str) {
        // The 10-character cap stops Long.parseLong from overflowing before the range check.
        // "2147483647" passes and "2147483648" fails, while signs, spaces or an empty string fail
        // the regex or the emptiness test.
        if (!TextUtils.isEmpty(str) && str.length() <= 10 && str.matches("^[0-9]+$") && Long.parseLong(str) <= Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }

    protected static String getRelPid(String productId, String msg) {
        try {
            // Falls back to productId when msg is not a JSON object or has no rel_pid key, since
            // both cases throw JSONException.
            JSONObject json = new JSONObject(msg);
            return json.getString("rel_pid");
        } catch (JSONException jsonex) {
            jsonex.printStackTrace();
        }
        return productId;
    }


    /**
     * OrderId获取成功的回调
     */
    public interface IOrderIdSuccessCallBack {
        /**
         * @param rel_pid     对应后台的产品id，返回sdk此参数
         * @param originOrder 原始的订单号
         */
        void onSuccess(String rel_pid,String originOrder);
    }

    /**
     * json的回调
     */
    public interface IOtherJsonCallBack {
        /**
         * @param status status
         * @param json   json
         */
        void onCallBack(int status, String json);
    }
}
