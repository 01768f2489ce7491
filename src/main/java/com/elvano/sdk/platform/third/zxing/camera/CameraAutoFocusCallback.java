/*
 * Turns each camera auto-focus result into one delayed Handler message. CameraManager calls
 * setHandler with a handler and message id before asking the camera to focus. When the camera
 * reports back, the result is posted once and the handler is dropped. Later callbacks with no new
 * setHandler are only logged.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机自动对焦
 */
public final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    private static final String TAG = CameraAutoFocusCallback.class.getSimpleName();

    /**
     * Posting after a second paces repeated focus requests to at most about one per second.
     */
    private static final long AUTO_FOCUS_DELAY_MS = 1000L;

    private Handler handler;
    private int messageId;

    /**
     * Called with (null, 0) from CameraManager.stopPreview so a focus result arriving after
     * preview stops is not delivered.
     */
    public void setHandler(Handler newHandler, int messageId) {
        this.handler = newHandler;
        this.messageId = messageId;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // The success flag travels as the message's obj, boxed as a Boolean.
            Message message = handler.obtainMessage(messageId, success);
            // Deliver the focus result after AUTO_FOCUS_DELAY_MS; the handler is used only once.
            handler.sendMessageDelayed(message, AUTO_FOCUS_DELAY_MS);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
