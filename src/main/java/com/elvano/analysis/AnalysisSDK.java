/*
 * Singleton front for analytics. init stores the application context and, when the event database
 * opens and holds rows, sends them. Each reported event becomes an InternalInfo, which goes to
 * ReportHandler for upload or, while HTTP reporting is off, straight into DataHandler's storage.
 * Device-info, ping and HTTP-DNS lookups pass through to their helpers. One timed event is kept at
 * a time, and its paused stretches are left out of the reported duration.
 */
package com.elvano.analysis;

import android.content.Context;
import android.os.SystemClock;

import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.DeviceInfo;
import com.elvano.analysis.internal.HttpDnsHelper;
import com.elvano.analysis.internal.InternalInfo;
import com.elvano.analysis.internal.ReportHandler;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.util.Map;

/**
 * 统计SDK入口<br>
 *
 * 事件上报（失败的事件存入数据库，下次上报成功时一并补发）、设备信息、网络检测、HTTP DNS
 */
public class AnalysisSDK {
    private static final String TAG = "AnalysisSDK";

    /**
     * Chooses the database and the HTTP-DNS service (Google's instead of DNSPod's).
     */
    public boolean isForeign = false;

    private Context mContext;
    /**
     * Off: events are only kept in the database, and go out with the next upload once it is on.
     */
    private boolean httpReport = true;

    private String timerEventId;
    private long timerStart;
    private long timerElapsed;

    private AnalysisSDK() {

    }

    /**
     * Holder class: the JVM creates the instance once, on the first getInstance, without any
     * locking.
     */
    private static class InstanceImpl {
        private static final AnalysisSDK mInstance = new AnalysisSDK();
    }

    public static AnalysisSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Keeps the isForeign set by an earlier init.
     */
    public void init(Context context) {
        init(context, isForeign);
    }

    public void init(Context context, boolean isForeign) {
        this.isForeign = isForeign;
        // The application context is kept so the singleton holds no activity. Tools.getBattery
        // reads it through getContext, so calls made before init see null.
        mContext = context.getApplicationContext();
        AnalysisLog.initAdLog(mContext);
        AnalysisLog.i(TAG, "init, isForeign: " + isForeign);
        // events kept by an earlier run go out now
        if (DataHandler.getInstance().init(mContext, isForeign) && DataHandler.getInstance().hasData()) {
            ReportHandler.getInstance().flush(getDeviceInfo(mContext));
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void reportEvent(String eventId, String eventLabel, String extra) {
        reportEvent(eventId, eventLabel, "", "", extra);
    }

    public void reportEvent(String eventId, String eventLabel, String desc, String stack, String extra) {
        AnalysisLog.d(TAG, "reportEvent " + eventId + ", " + eventLabel);
        InternalInfo info = new InternalInfo(eventId, eventLabel, desc, stack, extra);
        // Saved events carry no device info of their own. They go out later with the device info
        // of whichever upload takes them.
        if (httpReport) {
            ReportHandler.getInstance().report(info, getDeviceInfo(mContext));
        } else {
            DataHandler.getInstance().save(info);
        }
    }

    /**
     * The custom values are sent in extra, over the device info of the given context.
     */
    public void reportCustomData(Context context, String eventId, String eventLabel, String desc, String stack,
                                 Map<String, String> extra) {
        JSONObject data = JsonUtils.parseObject(getDeviceInfo(context));
        // A key present in both maps keeps the extra's value.
        data.putAll(extra);
        reportEvent(eventId, eventLabel, desc, stack, data.toJSONString());
    }

    public String getDeviceInfo(Context context) {
        return DeviceInfo.getInstance().toJson(context);
    }

    public String getDeviceInfo2(Context context) {
        return DeviceInfo.getInstance().toJson2(context);
    }

    public String getDeviceInfoForNetwork(Context context) {
        return DeviceInfo.getInstance().toJsonNetData(context);
    }

    /**
     * Pings the host and 8.8.8.8; the callback gets the results on a background thread.
     */
    public void getNewNetWorkConfig(Context context, String host, String timeInterval, OnNewNetConfigCallback callback) {
        AnalysisLog.d(TAG, "getNewNetWorkConfig " + host + ", timeInterval: " + timeInterval);
        DeviceInfo.getInstance().getNewNetWorkConfig(context, host, callback);
    }

    public void getHttpDNS(String host, OnHttpDnsCallback callback) {
        HttpDnsHelper.getInstance().getHttpDNSV4(host, callback);
    }

    public void setHttpReport(boolean httpReport) {
        this.httpReport = httpReport;
    }

    /**
     * Times an event; stopTimerReport reports it with the time it ran, pauses left out.
     */
    public void startTimerReport(String eventId) {
        // Starting again discards any timed event that was not yet stopped.
        timerEventId = eventId;
        timerElapsed = 0;
        timerStart = SystemClock.elapsedRealtime();
    }

    public void pauseTimerReport() {
        // A timerStart of 0 marks the timer as paused, so a second pause adds nothing. For
        // example, start at 1000, pause at 4000, resume at 9000 and stop at 10000 give 3000 + 1000
        // = 4000 ms.
        if (timerEventId != null && timerStart > 0) {
            timerElapsed += SystemClock.elapsedRealtime() - timerStart;
            timerStart = 0;
        }
    }

    public void resumeTimerReport() {
        // Resuming while already running is ignored, so the stretch since the last start is not
        // lost.
        if (timerEventId != null && timerStart == 0) {
            timerStart = SystemClock.elapsedRealtime();
        }
    }

    public void stopTimerReport() {
        if (timerEventId == null) {
            return;
        }
        // Folds in the running stretch, if any, before the duration is read. timerEventId is
        // cleared afterwards, so a second stop reports nothing.
        pauseTimerReport();
        JSONObject extra = new JSONObject();
        extra.put("duration", timerElapsed);
        reportEvent(timerEventId, "timer", extra.toJSONString());
        timerEventId = null;
    }
}
