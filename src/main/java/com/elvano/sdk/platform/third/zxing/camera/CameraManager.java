/*
 * Owns the single camera used by the QR scanner and holds its lifecycle state. The state covers
 * the open Camera, whether preview is running, and the framing rectangle drawn on screen. init
 * must be called once before get; then open, startPreview and requestPreviewFrame or
 * requestAutoFocus; then stopPreview and close. The frame and focus callbacks each forward one
 * result to a Handler set per request. Framing rects are cached per game orientation and rebuilt
 * when it changes. They are also scaled from screen to camera-preview coordinates for decoding.
 */
package com.elvano.sdk.platform.third.zxing.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.config.ConfigManager;

import java.io.IOException;

/**
 * 封装对相机的访问，提供预览、对焦和解码所需的方法。
 *
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * Platform API level read from the legacy string field; an unparsable value falls back to
     * 10000 so it compares as newer than any real level.
     */
    static final int SDK_VERSION;

    static {
        int sdkVersion;
        try {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkVersion = 10000;
        }
        SDK_VERSION = sdkVersion;
    }

    /**
     * Set only by init; get returns null until init has been called.
     */
    private static CameraManager instance;

    private final Context context;
    private final CameraConfigurationManager configManager;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;
    private final boolean useOneShotPreviewCallback;
    /**
     * Framing size and top offset in screen pixels, set from outside; -1 means not set, and for
     * framingTop it selects the default placement in getFramingRect.
     */
    public static int framingWidth = -1;
    public static int framingHeight = -1;
    public static int framingTop = -1;
    private final CameraPreviewCallback previewCallback;

    private final CameraAutoFocusCallback autoFocusCallback;
    /**
     * Orientation that framingRect and the camera parameters were computed for; -1 until
     * getFramingRect first builds a rect.
     */
    private int cachedOrientation = -1;

    private CameraManager(Context context) {

        this.context = context;
        this.configManager = new CameraConfigurationManager(context);

        // One-shot callbacks are used on API levels above 3, so each preview frame must be
        // requested again.
        useOneShotPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > 3;

        previewCallback = new CameraPreviewCallback(configManager, useOneShotPreviewCallback);
        autoFocusCallback = new CameraAutoFocusCallback();
    }

    /**
     * 获取此静态实例。
     */
    public static CameraManager get() {
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Only the first call creates the instance; later calls, even with another Context, keep
        // the original one.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /**
     * 根据预览格式，用预览数据构建亮度源。
     */
    public YuvLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Refreshes framingRectInPreview as a side effect; the returned source still covers the
        // whole frame from (0,0) to width x height.
        calculateFramingRectInPreview();
        YuvLuminanceSource source;
        int previewFormat = configManager.getPreviewFormat();
        String previewFormatString = configManager.getPreviewFormatString();
        // Only the two semi-planar YCbCr formats, or a format string of "yuv420p", are accepted;
        // anything else throws IllegalArgumentException.
        switch (previewFormat) {
            case PixelFormat.YCbCr_422_SP:
            case PixelFormat.YCbCr_420_SP:
                source = new YuvLuminanceSource(data, width, height, 0, 0, width, height);
                break;
            default:
                if ("yuv420p".equals(previewFormatString)) {
                    source = new YuvLuminanceSource(data, width, height, 0, 0, width, height);
                } else {
                    throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
                }
        }
        return source;
    }

    /**
     * 请求一帧预览数据，预览到达时向 {@code handler} 发送消息。
     *
     * @param handler 接收预览帧的处理程序。
     * @param message 发送给处理程序的消息。
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Silently ignored unless the camera is open and preview is running, so no message arrives
        // in that case.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /**
     *打开相机并设置默认参数。
     */
    public void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);
            // Camera parameters are re-read from the camera on the first open, after
            // resetInitialized, or when the game orientation differs from the cached one; desired
            // parameters are applied on every open.
            if (!initialized || cachedOrientation != ConfigManager.getInstance().getGameConfig().getOrientation()) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            configManager.setDesiredCameraParameters(camera);
            IdleTimer.start();
        }
    }

    /**
     * 
     * 设置预览状态
     * @param preview
     */
    public void setPreviewing(boolean preview) {
        previewing = preview;
    }

    /**
     * 设置闪光灯
     */
    public void toggleTorch() {
        configManager.setTorch(camera);
    }

    /**
     * 请求自动聚焦，然后通过“消息”通知
     *
     */
    public void requestAutoFocus(Handler handler, int message) {
        // Like requestPreviewFrame, a no-op unless the camera is open and previewing; each call
        // arms the callback for one result.
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * 关闭相机
     *
     */
    public void close() {
        if (camera != null) {
            // Setting camera to null lets a later open acquire it again; a second close is a
            // no-op.
            IdleTimer.stop();
            camera.release();
            camera = null;
        }
    }

    /**
     * 開始預覽
     * 
     */
    public void startPreview() {
        // Guarded by the previewing flag so repeated calls do not restart preview.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
    * 
    * 取消預覽
    */
    public void stopPreview() {
        if (camera != null && previewing) {
            // Only the repeating callback needs clearing here; a one-shot callback ends after one
            // frame.
            if (!useOneShotPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            try {
                camera.stopPreview();
            } catch (final RuntimeException e) {
                LogUtils.w("camera stop exception:" + e.getMessage());
            }
            // Detaching both handlers before previewing becomes false keeps late frame or focus
            // callbacks from posting to a handler that no longer expects them.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 计算其中绘制取景框的矩形。
     *
     */
    public Rect getFramingRect() {
        Rect rect = null;
        // The cached rect is reused only while the orientation is unchanged; otherwise it is
        // rebuilt, and null is returned if the camera is not open or the computation throws.
        if (cachedOrientation == ConfigManager.getInstance().getGameConfig().getOrientation() && framingRect != null) {
            rect = framingRect;
        } else {
            try {
                Point screenResolution = configManager.getScreenResolution();
                if (camera != null) {
                    // For a 1080x1920 screen with a 600x600 frame and framingTop -1: left =
                    // (1080-600)/2 = 240, top = (1920-600)*2/5 = 528, giving (240, 528, 840,
                    // 1128).
                    int leftOffset = (screenResolution.x - framingWidth) / 2;
                    int topOffset;
                    if (framingTop != -1) {
                        topOffset = framingTop;
                    } else {
                        // 取景框略高于垂直居中位置
                        topOffset = (screenResolution.y - framingHeight) * 2 / 5;
                    }
                    framingRect = new Rect(leftOffset, topOffset, leftOffset + framingWidth, topOffset + framingHeight);
                    cachedOrientation = ConfigManager.getInstance().getGameConfig().getOrientation();
                    rect = framingRect;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rect;
    }

    /**
     * 将取景框换算为预览图像中的坐标。
     */
    public Rect calculateFramingRectInPreview() {
        // Works on a copy, so the cached framingRect in screen coordinates is left unchanged.
        Rect rect = new Rect(getFramingRect());
        Log.d(TAG, "rect:" + rect);
        Point cameraResolution = configManager.getCameraResolution();
        Point screenResolution = configManager.getScreenResolution();

        // Preview sizes are landscape, so on a portrait screen the camera's x and y are swapped
        // before scaling. With camera 1280x720 and screen 1080x1920, the rect (240,528,840,1128)
        // becomes left 240*720/1080 = 160, right 560, top 528*1280/1920 = 352, bottom 752.
        if (screenResolution.x > screenResolution.y) {
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
        } else {
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
        }

        framingRectInPreview = rect;
        Log.d(TAG, "framingRectInPreview:" + framingRectInPreview);
        return framingRectInPreview;
    }

    public Context getContext() {
        return context;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean usesOneShotPreviewCallback() {
        return useOneShotPreviewCallback;
    }

    public CameraPreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public CameraAutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    /**
     *重置初始化
     */
    public void resetInitialized() {
        initialized = false;
    }

}
