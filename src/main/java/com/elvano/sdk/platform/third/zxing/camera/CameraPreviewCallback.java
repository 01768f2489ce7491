/*
 * Frame delivery for the scanner. setHandler arms the callback with a target handler and message
 * code. onPreviewFrame sends one message and then clears the handler, so later frames are dropped
 * until setHandler is called again.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 把一帧预览数据交给处理程序：消息的 arg1/arg2 是预览宽高，obj 是数据。每次请求只送一帧。
 */
@SuppressWarnings("deprecation")
public final class CameraPreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    CameraPreviewCallback(CameraConfigurationManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The resolution comes from initFromCameraParameters, which must have run before frames
        // arrive, or reading x throws.
        Point cameraResolution = configManager.getCameraResolution();
        if (!useOneShotPreviewCallback) {
            // When not in one-shot mode, the camera's continuous callback is removed here, so this
            // object stops receiving frames.
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
