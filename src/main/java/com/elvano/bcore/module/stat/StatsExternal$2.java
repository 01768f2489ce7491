package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the HTTP DNS answer into a JSON result and hands it to the module listener under the
 * method name "httpDNSParse".
 */
class StatsExternal$2
        implements OnHttpDnsCallback {

    final StatsExternal external;
    final JSONObject callbackResult;

    StatsExternal$2(StatsExternal external, JSONObject callbackResult) {
        this.external = external;
        this.callbackResult = callbackResult;
    }

    @Override
    public void onResult(String result) {
        BCoreLog.d("httpDNSParse onResult:" + result);
        // A non-empty result must be JSON object text. If parsing fails, code and msg are already
        // set, but the listener is never called.
        if (!TextUtils.isEmpty(result)) {
            try {
                callbackResult.put("code", 1);
                callbackResult.put("msg", "DNS解析成功");
                JSONObject json_data = new JSONObject(result);
                callbackResult.put("data", json_data);
                external.listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callbackResult.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Failure uses the string "2", while success uses the integer 1.
                callbackResult.put("code", "2");
                callbackResult.put("msg", "DNS解析失败");
                external.listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callbackResult.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
