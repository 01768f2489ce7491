/*
 * A single shared task is posted on the main looper. start cancels any pending run before posting
 * again, so at most one shutdown is scheduled.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import android.os.Handler;
import android.os.Looper;

/**
 * 相机空闲计时：相机打开后 5 分钟仍在扫描，就停止预览并关闭相机，免得一直耗电。
 */
final class IdleTimer implements Runnable {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long IDLE_DELAY_MS = 5 * 60 * 1000L;

    private static final IdleTimer task = new IdleTimer();
    private static Handler handler;

    static void start() {
        stop();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, IDLE_DELAY_MS);
    }

    static void stop() {
        // Before the first start there is no handler, so stop does nothing.
        if (handler != null) {
            handler.removeCallbacks(task);
        }
    }

    @Override
    public void run() {
        CameraManager.get().stopPreview();
        CameraManager.get().close();
    }
}
