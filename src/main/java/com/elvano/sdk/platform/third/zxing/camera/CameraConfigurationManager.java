/*
 * Camera settings for the scanner. initFromCameraParameters must run first to record the preview
 * format, screen size and chosen preview size. setDesiredCameraParameters then applies that size
 * and orientation, and the getters expose the values, e.g. to CameraPreviewCallback for frame
 * dimensions.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

/**
 * 读取相机参数，选出与屏幕最接近的预览尺寸，并设置预览和闪光灯。
 */
@SuppressWarnings("deprecation")
final class CameraConfigurationManager {

    private static final String TAG = CameraConfigurationManager.class.getSimpleName();

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * 读取预览格式和屏幕尺寸，选出预览尺寸。预览尺寸总是横向的（宽大于高）。
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        previewFormatString = parameters.get("preview-format");
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        // Chooses the supported size with the smallest summed difference from the screen's long
        // and short sides. For a 1080x1920 screen, 1920x1080 scores 0 and 1280x720 scores 1000.
        // Strict < keeps the first of equal scores, and an empty list leaves the current preview
        // size.
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        cameraResolution = new Point(best.width, best.height);
        Log.d(TAG, "screen " + screenResolution + ", camera " + cameraResolution);
    }

    /**
     * 竖屏时预览画面转 90 度。
     */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Requires initFromCameraParameters to have run, since cameraResolution and
        // screenResolution are null before it.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // For example, a 1080x1920 screen is portrait, so the preview turns 90 degrees; 1920x1080
        // gives 0.
        camera.setDisplayOrientation(screenResolution.x < screenResolution.y ? 90 : 0);
    }

    /**
     * 闪光灯在常亮和关闭之间切换（相机不支持常亮时不变）。
     */
    void setTorch(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        String mode = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        List<String> modes = parameters.getSupportedFlashModes();
        // A null list of flash modes also leaves the setting unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    int getPreviewFormat() {
        return previewFormat;
    }

    String getPreviewFormatString() {
        return previewFormatString;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
