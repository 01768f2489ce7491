/*
 * AsyncTask that executes its runner's requests in list order on a background thread. It publishes
 * each request's tag so the UI thread can update the loading dialog, and dismisses the dialog when
 * the loop ends.
 */
package com.elvano.sdk.platform.common.task;

import android.os.AsyncTask;

import com.elvano.sdk.platform.module.base.response.BaseResponse;

class TaskWorker extends AsyncTask<Void, String, Void> {
    final LoadingTaskRunner owner;

    TaskWorker(LoadingTaskRunner owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (int i = 0; i < owner.callbacks.size(); i++) {
            SyncRequest<BaseResponse> callback = owner.callbacks.get(i);
            // publishProgress is asynchronous, so the message can appear while or after the
            // request runs.
            publishProgress(callback.getTag());
            callback.execute();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        owner.dismissProgress();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        owner.showProgress(values[0]);
    }
}
