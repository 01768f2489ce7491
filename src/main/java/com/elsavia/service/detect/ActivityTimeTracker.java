/*
 * Measures how long each activity stays resumed and passes the totals to a Reporter. Lifecycle
 * callbacks open a record keyed by the activity's hashCode on resume and close it on pause. While
 * an activity is in front, the main-looper TimerHandler fires onTimeout, which closes the current
 * slice, reopens it and flushes the text. The first created activity starts one ReportSender
 * request whose answer comes back through onReport. Destroying the last activity stops the timer,
 * flushes and resets all state.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.DebugLog;

public final class ActivityTimeTracker
        implements Application.ActivityLifecycleCallbacks,
        ReportSender.ReportCallback,
        TimerHandler.TimerCallback {
    /**
     * Optional sink; while it is null, both records and detection results are dropped.
     */
    public Reporter reporter;
    private Context context;
    /**
     * Counts created minus destroyed activities; the 0 to 1 and 1 to 0 edges start and stop
     * collection.
     */
    public int activityCount = 0;
    public TimerHandler timer;
    private ReportSender sender;
    /**
     * Sum of the slice lengths in records since the last flush, in milliseconds.
     */
    private long totalMillis;
    /**
     * Set once per collection cycle and sent with every flush; 0 means not yet set.
     */
    private long startTime = 0;
    /**
     * Accumulates "name:millis:start|" entries until reportRecords hands them off and replaces the
     * buffer.
     */
    private StringBuffer records;
    private SparseArray<ActivityRecord> activeActivities = new SparseArray<>();
    /**
     * hashCode of the most recently resumed activity, which the timer's onTimeout slices.
     */
    public volatile int currentActivityId = 0;
    /**
     * Guards startCollecting so that ReportSender runs at most once per cycle.
     */
    private volatile boolean started = false;

    public ActivityTimeTracker(Application application) {
        context = application.getApplicationContext();
        sender = new ReportSender(context);
        timer = new TimerHandler(Looper.getMainLooper(), this);
        application.registerActivityLifecycleCallbacks(this);
        // Registration comes before resetState, so a callback that arrives first would see the
        // initial field values rather than reset ones.
        resetState();
    }

    private void resetState() {
        currentActivityId = 0;
        activeActivities.clear();
        resetRecords();
        started = false;
        startTime = 0;
    }

    private void resetRecords() {
        totalMillis = 0;
        records = new StringBuffer();
    }

    /**
     * The reporter is skipped when nothing was measured, but the buffer is cleared in every case,
     * so unreported text never carries over.
     */
    private void reportRecords() {
        if (reporter != null && totalMillis > 0) {
            reporter.onActivityTimes(totalMillis, startTime, records.toString());
        }
        resetRecords();
    }

    /**
     * Closes the open slice of one activity and returns whether a slice was recorded. For example,
     * resumed at 1000 and ended at 4000 gives 3000 ms and appends "com.x.Main:3000:1000|". With
     * keepAlive the record is put back with lastResumeTime set to now and one more in resumeCount,
     * so the next slice starts where this one ended.
     */
    public final boolean endActivity(int activityId, boolean keepAlive) {
        long currentTime = System.currentTimeMillis();
        ActivityRecord activeRecord = activeActivities.get(activityId);
        boolean retVal = false;
        // A record whose last resume is not strictly earlier than now stays unchanged and returns
        // false, so a zero-length slice is never written.
        if (activeRecord != null && activeRecord.lastResumeTime < currentTime) {
            activeActivities.remove(activityId);
            if (keepAlive) {
                activeActivities.append(activityId,
                        new ActivityRecord(activeRecord.name, activeRecord.resumeCount + 1, activeRecord.startTime,
                                currentTime));
            }
            long millis = currentTime - activeRecord.lastResumeTime;
            totalMillis += millis;
            records.append(activeRecord.name).append(":").append(millis).append(":").append(activeRecord.startTime)
                    .append("|");
            retVal = true;
        }
        return retVal;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityCount == 0) {
            startCollecting(true);
        }
        activityCount++;
        DebugLog.log("onActivityCreated: " + activityCount);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        long currentTime = System.currentTimeMillis();
        // Two activities with the same hashCode would share one record.
        currentActivityId = activity.hashCode();
        activeActivities
                .append(currentActivityId,
                        new ActivityRecord(activity.getClass().getName(), 0, currentTime, currentTime));
        TimerHandler handler = timer;
        // Starts the periodic timer only once; stop() and the TimerHandler own the running flag
        // after that.
        if (!handler.running) {
            DebugLog.logWithTag("TimerHandler", "start");
            handler.running = true;
            handler.sendEmptyMessageDelayed(1, handler.interval);
        }
        DebugLog.log("onActivityResumed: " + activeActivities.size());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Pausing closes the slice for good (keepAlive false), so the record is removed.
        endActivity(activity.hashCode(), false);
        DebugLog.log("onActivityPaused: " + activeActivities.size());
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Reaching zero ends the cycle; the next onActivityCreated starts a new one.
        activityCount--;
        if (activityCount == 0) {
            stopCollecting();
        }
        DebugLog.log("onActivityDestroyed: " + activityCount);
    }

    @Override
    public final void onReport(long millis, boolean sensorOn, boolean locationOn) {
        if (reporter != null) {
            reporter.onDetection(millis, sensorOn, locationOn);
        }
    }

    @Override
    public final void onTimeout() {
        // If there is no open slice to close, for instance after a pause, the timer is stopped
        // instead of ticking with nothing to measure.
        if (!endActivity(currentActivityId, true)) {
            timer.stop();
        }
        // Flushes on every tick, so each report covers about one timer interval.
        reportRecords();
    }

    public final void stopCollecting() {
        timer.stop();
        reportRecords();
        // Reset comes after the flush, so the flushed text still carries the old startTime.
        resetState();
    }

    final void startCollecting(boolean secureMode) {
        if (!started) {
            // startTime survives a start refused for lack of permission, so a retry in the same
            // cycle reports the first start time.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            // secureMode demands READ_PHONE_STATE; without it, started stays false and nothing is
            // sent.
            if (!secureMode || hasPhoneStatePermission()) {
                started = true;
                sender.send(startTime, this);
            }
        }
    }

    private boolean hasPhoneStatePermission() {
        // Before API 23, install-time permissions are treated as granted.
        return Build.VERSION.SDK_INT < 23 ||
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Immutable in practice: endActivity replaces a record rather than changing it.
     */
    final class ActivityRecord {
        String name;
        long startTime;
        long lastResumeTime;
        int resumeCount;

        public ActivityRecord(String name, int resumeCount, long startTime, long lastResumeTime) {
            this.name = name;
            this.resumeCount = resumeCount;
            this.startTime = startTime;
            this.lastResumeTime = lastResumeTime;
        }
    }
}
