package com.elvano.analysis.internal;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.analysis.internal.executor.NetworkExecutor;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Sends analytics events to the report server, one after another on a background thread. An event
 * the server did not take is kept by DataHandler; each upload that succeeds takes the kept events
 * along (at most 100 at a time).
 */
public class ReportHandler {
    private static final String TAG = ReportHandler.class.getSimpleName();
    private static final String REPORT_URL = "https://analysis.example/reportEvent";
    private final HttpUtils mHttpUtils = new HttpUtils(10000);
    private final NetworkExecutor mExecutor = new NetworkExecutor();

    private ReportHandler() {

    }

    private static class InstanceImpl {
        private static final ReportHandler mInstance = new ReportHandler();
    }

    public static ReportHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Asynchronous GET; the callback gets the body, or "" when the request failed.
     */
    public void httpRequest(String url, final OnHttpRequestCallback callback) {
        mHttpUtils.send(HttpMethod.GET, url, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(result == null ? "" : result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AnalysisLog.w(TAG, "httpRequest failed: " + msg);
                callback.onResult("");
            }
        });
    }

    /**
     * Sends the event with the device info; on success the kept events follow, on failure the
     * event is kept.
     */
    public void report(final InternalInfo info, final String device) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (upload(Collections.singletonList(info), device)) {
                    sendKept(device);
                } else {
                    DataHandler.getInstance().save(info);
                }
            }
        });
    }

    /**
     * Sends the kept events, e.g. at start.
     */
    public void flush(final String device) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendKept(device);
            }
        });
    }

    private void sendKept(String device) {
        if (!DataHandler.getInstance().hasData()) {
            return;
        }
        List<InternalInfo> infos = DataHandler.getInstance().queryDatas();
        if (infos != null && upload(infos, device)) {
            DataHandler.getInstance().delete(infos);
        }
    }

    /**
     * POSTs the events as the form fields device (JSON object text) and data (JSON array text);
     * true when the server answers status 1.
     */
    private boolean upload(List<InternalInfo> infos, String device) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("device", device);
        params.addBodyParameter("data", JsonUtils.toJSONString(infos));
        try {
            JSONObject result = JsonUtils.parseObject(mHttpUtils.sendSync(HttpMethod.POST, REPORT_URL, params, String.class));
            AnalysisLog.d(TAG, "report result: " + result);
            return result != null && result.getIntValue("status") == 1;
        } catch (HttpException e) {
            AnalysisLog.w(TAG, "report failed, the events are kept: " + e.getMessage());
        } catch (RuntimeException e) {
            AnalysisLog.w(TAG, "bad report answer: " + e.getMessage());
        }
        return false;
    }
}
