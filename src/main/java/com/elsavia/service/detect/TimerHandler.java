package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elsavia.tool.DebugLog;

/**
 * Calls back every interval (one minute) with message 1 while running. ActivityTimeTracker sets
 * running and queues the first message; stop() ends it.
 */
public final class TimerHandler extends Handler {
    public volatile boolean running = false;
    public long interval = 60 * 1000;
    private TimerCallback callback;

    public TimerHandler(Looper looper, TimerCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && running) {
            callback.onTimeout();
            // onTimeout may have stopped the timer.
            if (running) {
                sendEmptyMessageDelayed(1, interval);
            }
        }
    }

    public final void stop() {
        DebugLog.logWithTag("TimerHandler", "stop");
        running = false;
        removeMessages(1);
    }

    public interface TimerCallback {
        void onTimeout();
    }
}
