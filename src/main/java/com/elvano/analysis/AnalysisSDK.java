package com.elvano.analysis;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics facade, with the members the platform SDK calls: events are handed on while
 * reporting is switched on. Storing and uploading them is the analytics module's part.
 */
public class AnalysisSDK {

    private static final String TAG = "AnalysisSDK";

    private static AnalysisSDK instance;

    private boolean httpReport = true;

    public static synchronized AnalysisSDK getInstance() {
        if (instance == null) {
            instance = new AnalysisSDK();
        }
        return instance;
    }

    public void init(Context context) {
        AnalysisLog.initAdLog(context);
    }

    /**
     * Switches the reporting of events on or off.
     */
    public void setHttpReport(boolean httpReport) {
        this.httpReport = httpReport;
    }

    /**
     * The device fields every event carries, as JSON text.
     */
    public String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", context.getPackageName());
            json.put("os", "Android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void reportEvent(String eventId, String eventLabel, String desc, String stack, String extra) {
        if (!httpReport) {
            return;
        }
        Log.i(TAG, "event " + eventId + " " + eventLabel + " " + desc + " " + stack + " " + extra);
    }
}
