/*
 * Entry points that turn loosely typed maps into AnalysisSDK calls: plain event reports, custom
 * reports stamped with the configured game id, network-quality reports and HTTP DNS lookups. The
 * report methods take event_id and event_label from the map, sort the other keys into desc, stack
 * and extra, and log and drop unknown keys. The open flag is checked only by report and
 * reportCustomData; the device-info, network, DNS and report-mode calls ignore it. Network and DNS
 * results arrive later through the two nested callback classes, and the DNS answer goes to the
 * listener field stored by the latest httpDNSParse call.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外开放的 event handler<br>
 */
public class StatsExternal {
    /**
     * When false, report and reportCustomData log a warning and return before any AnalysisSDK
     * call.
     */
    private boolean open = true;
    /**
     * Set on every httpDNSParse call and read later by HttpDnsResultCallback, so a late DNS answer goes
     * to whichever listener was set last.
     */
    OnModuleListener listener;
    /**
     * single instance support
     */
    StatsExternal() {

    }

    /**
     * The JVM initializes this class once, under its own lock, so concurrent first calls to
     * getInstance still share one instance.
     */
    private static class InstanceImpl {

        static final StatsExternal mInstance = new StatsExternal();

        private InstanceImpl() {
        }
    }

    /**
     * get single instance
     *
     * @return single instance
     */
    public static StatsExternal getInstance() {
        // The single instance lives in InstanceImpl and is created when that holder
        // class is first loaded.
        return InstanceImpl.mInstance;
    }

    /**
     * open close switch
     *
     * @param open
     */
    public void open(boolean open) {
        BCoreLog.d("open: " + open);
        this.open = open;
    }

    /**
     * event hander for event: report, 数据上报<br>
     *
     * 接收的参数包括：event_id, event_label, desc, stack, extra
     *
     * @param map
     *            : 上报数据
     */
    public void report(Map<String, Object> map) {
        BCoreLog.d("report");

        // Disabled reporting returns before the map is read.
        if (!open) {
            BCoreLog.w("report closed");
            return;
        }

        BCoreLog.v("" + map);

        // Both the id and the label are required; the checks below return without reporting if
        // either is empty.
        String eventId = StringUtil.toString(map.get("event_id"));
        String eventLabel = StringUtil.toString(map.get("event_label"));

        BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);

        if (TextUtils.isEmpty(eventId)) {
            BCoreLog.w("report eventId is empty, please check");
            return;
        }

        if (TextUtils.isEmpty(eventLabel)) {
            BCoreLog.w("report eventLabel is empty, please check");
            return;
        }

        String desc = "";
        String stack = "";
        String extra = "";

        if (map != null) {
            Set<Entry<String, Object>> set = map.entrySet();
            // Only desc, stack and extra are forwarded, and each defaults to an empty string when
            // absent. Here extra is passed on as text, not parsed as JSON as it is in
            // reportCustomData.
            for (Entry<String, Object> e : set) {

                String key = e.getKey();

                if ("event_id".equals(key) || "event_label".equals(key)) {
                    // ignore 上面已经处理过了
                    continue;
                }

                if ("desc".equals(key)) {
                    desc = StringUtil.toString(e.getValue());
                } else if ("stack".equals(key)) {
                    stack = StringUtil.toString(e.getValue());
                } else if ("extra".equals(key)) {
                    extra = StringUtil.toString(e.getValue());
                } else {
                    BCoreLog.d("invalid key: " + key + ", " + e.getValue());
                }
            }
        }

        BCoreLog.v("data: " + desc + ", " + stack + ", " + extra);

        AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, desc, stack,
                extra);

        BCoreLog.d("report end");
    }

    /**
     * 自定义上报，游戏ID从配置中读取
     *
     * @param map
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reportCustomData(Map<String, Object> map) {
        BCoreLog.d("reportCustomData");

        if (!open) {
            BCoreLog.w("report closed");
            return;
        }

        BCoreLog.v("" + map);

        String eventId = StringUtil.toString(map.get("event_id"));
        String eventLabel = StringUtil.toString(map.get("event_label"));

        BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);
        // 判断是否有gameId
        String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
        if (TextUtils.isEmpty(gameId)) {
            BCoreLog.w("reportCustomData gameId is empty, please check");
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            BCoreLog.w("reportCustomData eventId is empty, please check");
            return;
        }

        if (TextUtils.isEmpty(eventLabel)) {
            BCoreLog.w("reportCustomData eventLabel is empty, please check");
            return;
        }

        String desc = "";
        String stack = "";
        Map<String, String> extra = new HashMap<String, String>();

        if (map != null) {
            Set<Entry<String, Object>> set = map.entrySet();
            for (Entry<String, Object> e : set) {

                String key = e.getKey();

                if ("event_id".equals(key) || "event_label".equals(key)) {
                    // ignore 上面已经处理过了
                    continue;
                }

                if ("desc".equals(key)) {
                    desc = StringUtil.toString(e.getValue());
                } else if ("stack".equals(key)) {
                    stack = StringUtil.toString(e.getValue());
                } else if ("extra".equals(key)) {
                    // The extra value may be a JSONObject, a JSON string or any object whose
                    // toString is JSON text. Each top-level key is copied as a string through
                    // optString, so {"lv":3} gives lv → "3", and a nested object becomes its JSON
                    // text.
                    try {
                        JSONObject json;
                        if (e.getValue() != null
                                && e.getValue() instanceof JSONObject) {
                            json = (JSONObject) e.getValue();
                        } else if (e.getValue() != null
                                && e.getValue() instanceof String) {
                            String extras = e.getValue().toString();
                            json = new JSONObject(extras);
                        } else if (e.getValue() != null) {
                            String extras = e.getValue().toString();
                            json = new JSONObject(extras);
                        } else {
                            BCoreLog.d("extra is null");
                            // A null extra value ends the whole method with no report, not just
                            // this entry.
                            return;
                        }

                        BCoreLog.d("extra json: " + json);

                        Iterator keys = json.keys();
                        while (keys.hasNext()) {
                            String keyTemp = String.valueOf(keys.next());
                            BCoreLog.d("key: " + keyTemp);
                            String value = json.optString(keyTemp);
                            BCoreLog.d("value: " + value);
                            extra.put(keyTemp, value);
                        }
                        extra.put("game_id", gameId);
                    } catch (Exception ex) {
                        BCoreLog.d("extra can't cast to map:" + ex.getMessage());
                        // With extra set to null, the check after the loop returns without
                        // reporting, even if the other keys were valid.
                        extra = null;
                    }
                } else {
                    BCoreLog.d("invalid key: " + key + ", " + e.getValue());
                }
            }
        }

        // With no "extra" key the map stays empty, so game_id is also put here before sending.
        if (extra == null) {
            BCoreLog.d("extra is null");
            return;
        }
        extra.put("game_id", gameId);

        // game_id is put after the caller's keys are copied, so it replaces any game_id the caller
        // supplied inside extra.
        AnalysisSDK.getInstance().reportCustomData(StatsModule.getInstance().getActivity(), eventId, eventLabel, desc, stack,
                extra);

        BCoreLog.d("report end");
    }

    public String getDeviceInfo(Map<String, Object> map) {
        // The map argument is not read; the device info depends only on the module's stored
        // activity.
        return AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
    }

    /**
     * 网络监测、ping值上报打点
     *
     * @param map
     */
    @SuppressWarnings("rawtypes")
    public void reportNetworkInfo(Map<String, Object> map) {
        BCoreLog.d("reportNetworkInfo map:" + map);
        // Unlike report, the event id and label are picked up inside the loop, default to empty
        // strings and are not required, and the open flag is not consulted.
        String eventId = "";
        String eventLabel = "";
        String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");

        try {
            Map<String, String> extra = new HashMap<String, String>();
            if (map != null) {
                Set<Entry<String, Object>> set = map.entrySet();
                for (Entry<String, Object> e : set) {

                    String key = e.getKey();

                    if ("event_id".equals(key)) {// 事件ID
                        eventId = StringUtil.toString(e.getValue());
                    } else if ("event_label".equals(key)) {// 事件标签
                        eventLabel = StringUtil.toString(e.getValue());
                    } else if ("extra".equals(key)) {// host，op_id，sdk需timeInterval，error传递一个即可
                        try {
                            JSONObject json;
                            if (e.getValue() != null
                                    && e.getValue() instanceof JSONObject) {
                                json = (JSONObject) e.getValue();
                            } else if (e.getValue() != null
                                    && e.getValue() instanceof String) {
                                String extras = e.getValue().toString();
                                json = new JSONObject(extras);
                            } else if (e.getValue() != null) {
                                String extras = e.getValue().toString();
                                json = new JSONObject(extras);
                            } else {
                                BCoreLog.d("extra is null");
                                // A null extra value returns from the method, so no network check
                                // is started.
                                return;
                            }

                            BCoreLog.d("extra json: " + json);

                            Iterator keys = json.keys();
                            while (keys.hasNext()) {
                                String keyTemp = String.valueOf(keys.next());
                                BCoreLog.d("key: " + keyTemp);
                                String value = json.optString(keyTemp);
                                BCoreLog.d("value: " + value);
                                extra.put(keyTemp, value);
                            }
                        } catch (Exception ex) {
                            BCoreLog.d("extra can't cast to map:"
                                    + ex.getMessage());
                            // With extra null, the lookups after the loop throw, and the outer
                            // catch only prints the exception, so no network check is started.
                            extra = null;
                        }
                    } else {
                        BCoreLog.d("invalid key: " + key + ", " + e.getValue());
                    }
                }
            }
            // host and op_id are always taken from extra. The event id "sdk" selects timeInterval
            // and any other id selects error, so one of them stays an empty string; a key missing
            // from extra yields null.
            String host = extra.get("host");
            String opId = extra.get("op_id");
            String timeInterval = "";
            String error = "";
            if ("sdk".equals(eventId)) {
                timeInterval = extra.get("timeInterval");
            } else {
                error = extra.get("error");
            }
            getNetwork(host, timeInterval, error, eventId, eventLabel, gameId, opId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result comes back through NetworkInfoReportCallback, which carries game id, op id, error and the
     * event fields into the final report.
     */
    private void getNetwork(String host, String timeInterval, final String error, final String eventId,
                            final String eventLabel, final String gameId, final String opId) {
        BCoreLog.d("getNetwork: " + host + ", " + timeInterval + ", " + error + eventId + ", " + eventLabel);
        // Only host and timeInterval go to the SDK's network probe; error and the event fields
        // wait in the callback until the probe answers.
        AnalysisSDK.getInstance().getNewNetWorkConfig(StatsModule.getInstance().getActivity(), host, timeInterval,
                new NetworkInfoReportCallback(this, gameId, opId, error, eventId, eventLabel));
    }

    /**
     * Success and empty answers reach the listener later through HttpDnsResultCallback. An exception
     * thrown here, for example from a null map, reports code "2" at once.
     */
    public void httpDNSParse(Map<String, Object> map) {
        // Read before the lookup so that the catch block below can also reach it.
        listener = StatsModule.getInstance().getModuleListener();
        // This one object is shared with the callback, which fills in code, msg and data when the
        // answer arrives.
        final JSONObject callbackResult = new JSONObject();
        try {
            BCoreLog.d("httpDNSParse map:" + map);
            String host = StringUtil.toString(map.get("host"));
            // 接口返回为空，则主动失败返回code给外部
            AnalysisSDK.getInstance().getHttpDNS(host, new HttpDnsResultCallback(this, callbackResult));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The failure code is the string "2", while the success path in HttpDnsResultCallback
                // uses the integer 1.
                callbackResult.put("code", "2");
                callbackResult.put("msg", "DNS解析失败");
                listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse",
                        callbackResult.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 设置上报的方式
     * @param isGetReport
     */
    public void setHttpReport(Boolean isGetReport) {
        // The flag is forwarded unchanged; this class keeps no copy of it.
        AnalysisSDK.getInstance().setHttpReport(isGetReport);
    }

    /**
     * Keeps the values that reportNetworkInfo gathered so that the later probe result can be
     * merged with them into one event report.
     */
    static class NetworkInfoReportCallback
            implements OnNewNetConfigCallback {

        final StatsExternal external;
        final String gameId;
        final String opId;
        final String error;
        final String eventId;
        final String eventLabel;

        NetworkInfoReportCallback(StatsExternal external, String gameId, String opId, String error, String eventId,
                                  String eventLabel) {
            this.external = external;
            this.gameId = gameId;
            this.opId = opId;
            this.error = error;
            this.eventId = eventId;
            this.eventLabel = eventLabel;
        }

        @Override
        public void onResult(String result) {
            // Starts from the SDK's network device info, then adds game_id, op_id and the raw
            // probe result as ping_info. Both branches send the same reportEvent call, so the only
            // difference is whether the error key is present. If the device info is not valid
            // JSON, the exception is only printed and nothing is reported.
            try {
                String data = AnalysisSDK.getInstance().getDeviceInfoForNetwork(StatsModule.getInstance().getActivity());
                BCoreLog.d("reportNetworkInfo===" + data);
                JSONObject js = new JSONObject(data);
                js.put("game_id", gameId);
                js.put("op_id", opId);
                js.put("ping_info", result);
                if (!TextUtils.isEmpty(error)) {
                    js.put("error", error);
                    AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, "", "", js.toString());
                } else {
                    AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, "", "", js.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivers the DNS answer to the listener held by the owning StatsExternal, filling the
     * JSONObject that httpDNSParse created.
     */
    static class HttpDnsResultCallback
            implements OnHttpDnsCallback {

        final StatsExternal external;
        final JSONObject callbackResult;

        HttpDnsResultCallback(StatsExternal external, JSONObject callbackResult) {
            this.external = external;
            this.callbackResult = callbackResult;
        }

        @Override
        public void onResult(String result) {
            BCoreLog.d("httpDNSParse onResult:" + result);
            // A non-empty result must be JSON object text; if parsing it fails, the exception is
            // only printed and the listener is never called.
            if (!TextUtils.isEmpty(result)) {
                try {
                    callbackResult.put("code", 1);
                    callbackResult.put("msg", "DNS解析成功");
                    callbackResult.put("data", new JSONObject(result));
                    external.listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callbackResult.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // An empty or null result reports failure with code "2" and no data field.
                    callbackResult.put("code", "2");
                    callbackResult.put("msg", "DNS解析失败");
                    external.listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callbackResult.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
