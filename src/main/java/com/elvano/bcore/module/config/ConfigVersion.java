/*
 * Turns a version description in JSON into display strings for the login and pay channels of three
 * groups: third, plugin and frame. init reads the sections third_version, plugin_version and
 * frame_version, each expected to hold a login_version object and a pay_version array. Every
 * channel is written as name(version), and pay entries are joined with "|". The getters return
 * these strings, and getPluginVersion and getFrameVersion merge login and pay into one.
 */
package com.elvano.bcore.module.config;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;

public class ConfigVersion {
    // 第三方登录渠道版本
    private String thirdLoginVersion = "";
    // 第三方支付渠道版本
    private String thirdPayVersion = "";
    // 插件登录渠道版本
    private String pluginLoginVersion = "";
    // 插件支付渠道版本
    private String pluginPayVersion = "";
    // 框架登录渠道版本
    private String frameLoginVersion = "";
    // 框架支付渠道版本
    private String framePayVersion = "";

    // 构造器，仅供单例持有类使用
    ConfigVersion() {

    }

    // 单例持有类
    private static class InstanceImpl {
        /**
         * Created lazily on the first getInstance call; ConfigHandler initializes this one
         * instance.
         */
        static final ConfigVersion mInstance = new ConfigVersion();

        private InstanceImpl() {
        }
    }

    public static ConfigVersion getInstance() {
        return InstanceImpl.mInstance;
    }

    // 解析版本文件
    public void init(final String content) {
        // If parsing yields null, every field keeps its current value, "" by default.
        final JSONObject object = JsonUtils.parseObject(content);
        if (object == null) {
            BCoreLog.w("init version config failed, ignored");
            return;
        }
        // Each section is parsed on its own; a missing section returns early and leaves its two
        // fields untouched.
        final JSONObject thirdBet = object.getJSONObject("third_version");
        // 解析第三方渠道版本
        parseThirdVersion(thirdBet);
        // 解析插件渠道版本
        final JSONObject pluginBet = object.getJSONObject("plugin_version");
        parsePluginVersion(pluginBet);
        // 解析框架渠道版本
        final JSONObject frameBet = object.getJSONObject("frame_version");
        parseFrameVersion(frameBet);
    }

    private void parseThirdVersion(final JSONObject bet) {
        if (bet == null) {
            return;
        }

        // 解析登录渠道信息
        final JSONObject login = bet.getJSONObject("login_version");
        // A section that lacks login_version resets this field to "", unlike a missing section,
        // which keeps it.
        thirdLoginVersion = parseLoginName(login);
        final JSONArray array = bet.getJSONArray("pay_version");
        thirdPayVersion = parsePayName(array);
    }

    private void parsePluginVersion(final JSONObject bet) {
        if (bet == null) {
            return;
        }

        // 解析登录渠道信息
        final JSONObject login = bet.getJSONObject("login_version");
        pluginLoginVersion = parseLoginName(login);
        final JSONArray array = bet.getJSONArray("pay_version");
        pluginPayVersion = parsePayName(array);
    }

    private void parseFrameVersion(final JSONObject bet) {
        if (bet == null) {
            return;
        }

        // 解析登录渠道信息
        final JSONObject login = bet.getJSONObject("login_version");
        frameLoginVersion = parseLoginName(login);
        final JSONArray array = bet.getJSONArray("pay_version");
        framePayVersion = parsePayName(array);
    }

    /**
     * Formats one channel object as name(version), e.g. name "a" with version "1" gives "a(1)".
     */
    private String parseLoginName(final JSONObject login) {
        if (login == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        // 渠道的名称信息
        builder.append(login.getString("channel_name"));
        builder.append("(");
        // 渠道的版本号
        builder.append(login.getString("channel_version"));
        builder.append(")");
        return builder.toString();
    }

    private String parsePayName(final JSONArray array) {
        if (array == null) {
            return "";
        }
        final StringBuffer buffer = new StringBuffer();
        for (final Object object : array) {
            // Non-object entries are skipped; because the separator depends on buffer length, a
            // skipped entry leaves no stray "|".
            if (!(object instanceof JSONObject)) {
                continue;
            }
            final JSONObject bet = (JSONObject)object;
            // Only the first appended entry has no leading separator: [{a,1},{b,2}] gives
            // "a(1)|b(2)".
            if (buffer.length() <= 0) {
                buffer.append(bet.getString("channel_name") + "(" + bet.getString("channel_version") + ")");
            } else {
                buffer.append("|" + bet.getString("channel_name") + "(" + bet.getString("channel_version") + ")");
            }
        }
        return buffer.toString();
    }

    /**
     * Third versions are returned separately and raw, without the merge that plugin and frame get.
     */
    public String getThirdLoginVersion() {
        return thirdLoginVersion;
    }

    public String getThirdPayVersion() {
        return thirdPayVersion;
    }

    public String getPluginVersion() {
        // Merging rule: both empty gives "", one empty gives the other, otherwise login|pay, e.g.
        // "a(1)" and "b(2)|c(3)" give "a(1)|b(2)|c(3)".
        if (TextUtils.isEmpty(pluginLoginVersion) && TextUtils.isEmpty(pluginPayVersion)) {
            return "";
        }
        if (TextUtils.isEmpty(pluginLoginVersion)) {
            return pluginPayVersion;
        }
        if (TextUtils.isEmpty(pluginPayVersion)) {
            return pluginLoginVersion;
        }
        return pluginLoginVersion + "|" + pluginPayVersion;
    }

    /**
     * Uses the same merging rule as getPluginVersion, applied to the frame fields.
     */
    public String getFrameVersion() {
        if (TextUtils.isEmpty(frameLoginVersion) && TextUtils.isEmpty(framePayVersion)) {
            return "";
        }
        if (TextUtils.isEmpty(frameLoginVersion)) {
            return framePayVersion;
        }
        if (TextUtils.isEmpty(framePayVersion)) {
            return frameLoginVersion;
        }
        return frameLoginVersion + "|" + framePayVersion;
    }
}
