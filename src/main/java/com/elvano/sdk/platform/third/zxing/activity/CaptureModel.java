/*
 * Camera scanning screen that decodes QR codes from preview frames and returns the result to the
 * caller. The camera starts only when both a surface and the camera permission are available, and
 * whichever of surfaceCreated or onRequestPermissionsResult arrives last starts it. Each preview
 * frame goes to a background decode thread. A failed frame requests the next one, and a success
 * finishes the screen. A single handleMessage serves both the main-thread handler and the
 * decode-thread handler, so where a message runs depends on which handler it was sent to.
 */
package com.elvano.sdk.platform.third.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.PermissionUtils;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.pay.Base64Codec;
import com.elvano.sdk.platform.third.zxing.camera.CameraManager;
import com.elvano.sdk.platform.third.zxing.view.PermissionHintView;
import com.elvano.sdk.platform.third.zxing.view.ScanContainerLayout;
import com.elvano.sdk.platform.third.zxing.view.ScanRootLayout;
import com.elvano.sdk.platform.third.zxing.view.ViewfinderResultPointCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码页（CaptureLauncher 以请求码 256 打开）。相机的预览帧在解码线程里由 zxing 识别，识别出二维码
 * 就把 result_type=1 和二维码文字的 Base64（result_string）交回打开它的页面；相机打不开时交回
 * result_type=2。没有相机权限时先申请，被拒绝就提示去应用详情页开启。
 * 工作类：
 * 1. com.elvano.sdk.platform.third.zxing.activity.PermissionHintListener
 */
@SuppressWarnings("deprecation")
public class CaptureModel extends BaseModule implements SurfaceHolder.Callback, Handler.Callback {

    /**
     * The camera manager is asked to deliver DECODE to decodeHandler and AUTO_FOCUS to handler.
     * The two result codes are sent by decode through handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;

    private ScanRootLayout rootLayout;
    private SurfaceHolder surfaceHolder;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * Used only from decode, which runs on the decode thread one frame at a time.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private boolean hasSurface;
    private boolean hasPermission;

    public CaptureModel(SdkActivity activity, Intent intent) {
        this.activity = activity;
        CameraManager.init(activity.getApplicationContext());
        // 取景框：边长为屏幕短边 3/5 的正方形
        CameraManager.framingWidth = DisplayUtil.getScreenWidth(activity) * 3 / 5;
        CameraManager.framingHeight = CameraManager.framingWidth;
        rootLayout = new ScanRootLayout(activity);
        ScanContainerLayout container = new ScanContainerLayout(activity);
        ((FrameLayout) rootLayout.findViewById(rootLayout.getFrameId())).addView(container);
        this.activity.setContentView(rootLayout);
        // Result points found while decoding are passed to the viewfinder view.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(container.getViewfinderView()));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // decodeHandler also uses this class as its callback, so DECODE messages run on the decode
        // thread.
        decodeHandler = new Handler(decodeThread.getLooper(), this);
        surfaceHolder = container.getSurfaceView().getHolder();
        surfaceHolder.addCallback(this);
        // Stored as hasPermission. A false value leaves the camera off until
        // onRequestPermissionsResult reports a grant.
        hasPermission = PermissionUtils.requestCameraPermission(activity);
    }

    /**
     * SdkActivity.onResume
     */
    @Override
    public void onPause() {
        // Starts the camera only when both the surface and the permission are present.
        if (hasSurface && hasPermission) {
            startCamera();
        }
    }

    /**
     * SdkActivity.onPause
     */
    @Override
    public void onResume() {
        stopCamera();
    }

    /**
     * SdkActivity.onDestroy
     */
    @Override
    public void onStart() {
        stopCamera();
        // After quit, messages sent to decodeHandler are no longer handled, and nothing in this
        // class starts a new decode thread.
        decodeThread.quit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PermissionUtils.REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults counts as denied.
        hasPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // On denial, a semi-transparent hint is laid over the scanner frame. Its buttons are
            // served by PermissionHintListener.
            PermissionHintView hintView = new PermissionHintView(activity);
            hintView.setFillViewport(true);
            hintView.setBackgroundColor(0x99000000);
            hintView.setOnConfirmListener(new PermissionHintListener(this, true));
            hintView.setOnCloseListener(new PermissionHintListener(this, false));
            ((FrameLayout) rootLayout.findViewById(rootLayout.getFrameId())).addView(hintView);
        } else if (hasSurface) {
            startCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice while hasSurface
        // is still true.
        if (!hasSurface) {
            hasSurface = true;
            if (hasPermission) {
                startCamera();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera() {
        CameraManager manager = CameraManager.get();
        try {
            manager.open(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            // 没有相机或相机被占用
            LogUtils.e("camera open failed: " + e.getMessage());
            // Any open failure ends the screen with result_type 2 and skips the preview setup
            // below.
            finishWith(2, null);
            return;
        }
        // The camera must be open before the preview starts. The first frame request then starts
        // the decode loop, which continues through DECODE_FAILED.
        manager.startPreview();
        manager.requestPreviewFrame(decodeHandler, DECODE);
        // Each AUTO_FOCUS message handled below requests the next one, so focusing repeats while
        // the camera runs.
        manager.requestAutoFocus(handler, AUTO_FOCUS);
    }

    private void stopCamera() {
        CameraManager.get().stopPreview();
        CameraManager.get().close();
    }

    /**
     * DECODE 在解码线程处理，其余在主线程。
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DECODE:
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                break;
            case DECODE_SUCCEEDED:
                // Runs on the main thread, because decode posts its result through handler.
                finishWith(1, (String) msg.obj);
                break;
            case DECODE_FAILED:
                // 这一帧没有读出二维码，等下一帧
                CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                break;
            case AUTO_FOCUS:
                CameraManager.get().requestAutoFocus(handler, AUTO_FOCUS);
                break;
        }
        return true;
    }

    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height)));
            text = reader.decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            LogUtils.d("no qr code in frame");
        } finally {
            // Resetting in finally clears the reader's state after every attempt, successful or
            // not.
            reader.reset();
        }
        // A null text means no code was read. The result message goes to the main-thread handler.
        handler.obtainMessage(text == null ? DECODE_FAILED : DECODE_SUCCEEDED, text).sendToTarget();
    }

    private void finishWith(int resultType, String text) {
        Intent data = new Intent();
        data.putExtra("result_type", resultType);
        // result_string is left out when text is null, as in the camera-failure case.
        if (text != null) {
            data.putExtra("result_string", Base64Codec.encode(text.getBytes()));
        }
        // Both success and camera failure return RESULT_OK; callers tell them apart by
        // result_type.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
