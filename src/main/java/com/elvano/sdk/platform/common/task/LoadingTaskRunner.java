/*
 * Runs queued SyncRequests one after another on an AsyncTask and shows a loading dialog while they
 * run. Requests are added with addCallback before start. TaskWorker executes each in order, shows
 * its tag as the dialog message, and calls dismissProgress when all are done. The dialog appears
 * only when the context is an Activity.
 */
package com.elvano.sdk.platform.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.elvano.sdk.platform.common.LoadingDialog;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class LoadingTaskRunner {
    public List<SyncRequest<BaseResponse>> callbacks = new ArrayList<SyncRequest<BaseResponse>>();
    private LoadingDialog progressDialog;
    private Context context;
    /**
     * An AsyncTask can run only once, so start may be called only once per runner; a second call
     * throws IllegalStateException.
     */
    private AsyncTask<Void, String, Void> task = new TaskWorker(this);

    public LoadingTaskRunner(Context context) {
        this.context = context;
    }

    void showProgress(String text) {
        if (context instanceof Activity) {
            // A dialog already showing just gets the new message; otherwise a non-cancelable one
            // is created and shown unless the activity is finishing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(text);
            } else {
                progressDialog = new LoadingDialog((Activity) context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(text);
                if (!((Activity) context).isFinishing())
                    progressDialog.show();
            }
        }
    }

    public void start() {
        task.execute();
    }

    @SuppressWarnings("unchecked")
    public void addCallback(SyncRequest callback) {
        callbacks.add(callback);
    }

    protected void dismissProgress() {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }
}
