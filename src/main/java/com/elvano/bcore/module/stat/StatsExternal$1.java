package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

/**
 * Callback for getNewNetWorkConfig. It merges device info, game_id, op_id and the ping result into
 * one JSON text and reports it under the event id and label given to it.
 */
class StatsExternal$1
        implements OnNewNetConfigCallback {

    final StatsExternal external;
    final String gameId;
    final String opId;
    final String error;
    final String eventId;
    final String eventLabel;

    StatsExternal$1(StatsExternal external, String gameId, String opId, String error, String eventId,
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
        try {
            String data = AnalysisSDK.getInstance().getDeviceInfoForNetwork(StatsModule.getInstance().getActivity());
            BCoreLog.d("reportNetworkInfo===" + data);
            // The device info must be JSON object text. If it is not, the exception is printed and
            // nothing is reported.
            JSONObject js = new JSONObject(data);
            js.put("game_id", gameId);
            js.put("op_id", opId);
            js.put("ping_info", result);
            // error is added only when non-empty. Both branches then report the same way.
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
