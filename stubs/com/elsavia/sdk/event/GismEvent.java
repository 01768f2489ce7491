/*
 * Setters add pairs in call order; isRegisterSuccess and isPaySuccess share the key success, so
 * the later call wins, and toString gives e.g. pay{success=true, amount=6.0}.
 */
package com.elsavia.sdk.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Gism (UC) SDK's event (ad service SDK): a name and its values.
 */
public class GismEvent {

    final String name;
    final Map<String, Object> values;

    GismEvent(Builder builder) {
        name = builder.name;
        values = builder.values;
    }

    @Override
    public String toString() {
        return name + values;
    }

    public static class Builder {
        String name;
        final Map<String, Object> values = new LinkedHashMap<String, Object>();

        public Builder(String name) {
            this.name = name;
        }

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder isRegisterSuccess(boolean success) {
            return put("success", success);
        }

        public Builder registerType(String type) {
            return put("type", type);
        }

        public Builder level(int level) {
            return put("level", level);
        }

        public Builder isPaySuccess(boolean success) {
            return put("success", success);
        }

        public Builder payAmount(float amount) {
            return put("amount", amount);
        }

        public Builder contentType(String type) {
            return put("content_type", type);
        }

        public Builder contentName(String name) {
            return put("content_name", name);
        }

        public Builder contentID(long id) {
            return put("content_id", id);
        }

        public Builder contentNum(int num) {
            return put("content_num", num);
        }

        public Builder payChannelName(String channel) {
            return put("pay_channel", channel);
        }

        public Builder moneyType(String type) {
            return put("money_type", type);
        }

        public Builder putKeyValue(String key, String value) {
            return put(key, value);
        }

        public GismEvent build() {
            return new GismEvent(this);
        }
    }
}
