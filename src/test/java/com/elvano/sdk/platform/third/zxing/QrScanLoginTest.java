/*
 * Tests of the QR desktop login. A guest signs in, then the capture screen is built from the
 * intent scanQRCode started. The preview surface callbacks are fired by hand so CameraManager
 * opens Robolectric's camera, and NV21 frames made here are pushed through invokePreviewCallback.
 * The capture result is then handed to SdkManager.onActivityResult, which opens the confirm
 * screen. frameRequested treats a set previewHandler field on the preview callback as a pending
 * frame request.
 */
package com.elvano.sdk.platform.third.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.module.login.LoginScreens;
import com.elvano.sdk.platform.third.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.UUID;

import server.AccountService;

/**
 * Job 17 of the SDK: SdkManager.scanQRCode opens the capture screen (request code 256), the game
 * hands its result to SdkManager.onActivityResult, and the QR login screen confirms the desktop
 * login for the logged-in user. Robolectric's camera plays the device.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanLoginTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    private static final String CAPTURE = "com.elvano.sdk.platform.third.zxing.activity.CaptureModel";

    private static LoginScreens guest() {
        // Logs in as a guest, waits for exactly one login, finishes the requests whose answers
        // open screens such as real-name, then clears the started-activity queue so later reads
        // see only what the scan starts.
        LoginScreens user = LoginScreens.start(PlatformHarness.APP_ID);
        SdkManager.getInstance().guestLogin(user.game.activity, user);
        assertTrue(PlatformHarness.until(() -> user.logins.size() == 1));
        // the screens the login's own answers open (the real-name screen) come before the scan
        GameHarness.finishRequests();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return user;
    }

    /** The capture screen the game's scan opens, started as the system would. */
    private static ActivityController<SdkActivity> capture(LoginScreens user) {
        // scanQRCode starts the capture both through the application, with its model in an extra,
        // and for a result on the game activity with request code 256. Robolectric does not launch
        // it, so the screen is built from the application's intent and taken through setup.
        SdkManager.getInstance().scanQRCode(user.game.activity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CAPTURE, intent.getStringExtra("model"));
        assertEquals(256, shadowOf(user.game.activity).getNextStartedActivityForResult().requestCode);
        return Robolectric.buildActivity(SdkActivity.class, intent).setup();
    }

    /** An NV21 preview frame, white, with this text's QR code in the middle when one is given. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // NV21 is a full-size luminance plane followed by a half-size interleaved chroma plane, so
        // a 640x480 preview takes 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All 255 makes the luminance plane white; only that plane carries the code.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The code is a square two thirds of the height, so on a wider-than-high preview it
            // fits both ways; 480 rows give a 320-pixel code.
            int side = size.height * 2 / 3;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Dark modules are written as 0 into the luminance plane, centred: for
                        // 640x480 with side 320, the top-left module lands at row 80, column 160.
                        frame[((size.height - side) / 2 + y) * size.width + (size.width - side) / 2 + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    private static boolean frameRequested() {
        // Reads the handler field by reflection because the preview callback exposes no getter for
        // it.
        return ReflectionHelpers.getField(CameraManager.get().getPreviewCallback(), "previewHandler") != null;
    }

    @Test
    public void aScannedQrCodeOpensTheConfirmScreenAndConfirmingAuthorisesTheDesktopLogin() throws Exception {
        LoginScreens user = guest();
        // Camera is granted before the screen is created, so it opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SdkActivity> screen = capture(user);
        SdkActivity capture = screen.get();
        // the preview surface comes up: the camera opens and a frame is asked for
        SurfaceView surface = LoginScreens.views(capture, SurfaceView.class).get(0);
        // The fake surface never comes up on its own, so surfaceCreated is sent to every
        // registered callback to make the screen open the camera and ask for a frame.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertTrue(frameRequested());

        // a frame with no code in it: the screen asks for the next one
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        // until is needed because decoding a frame and asking for the next one pass through a
        // handler.
        assertTrue(PlatformHarness.until(QrScanLoginTest::frameRequested));
        assertFalse(capture.isFinishing());

        // A random code per run, so the server has never confirmed this QR before.
        String qr = "https://sdk.platform.example/qr/login?code=" + UUID.randomUUID();
        shadowOf(camera).invokePreviewCallback(frame(size, qr));
        assertTrue(PlatformHarness.until(capture::isFinishing));
        Intent result = shadowOf(capture).getResultIntent();
        // result_type 1 marks a read code, and result_string carries the scanned text
        // Base64-encoded.
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals(qr, new String(Base64.decode(result.getStringExtra("result_string"), Base64.DEFAULT)));
        // Tearing the screen down releases the camera.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());

        // the game hands the result on; the user confirms the desktop login
        SdkManager.getInstance().onActivityResult(256, shadowOf(capture).getResultCode(), result);
        SdkActivity confirm = LoginScreens.next();
        assertEquals("com.elvano.sdk.platform.module.login.QRLoginModel", LoginScreens.model(confirm));
        LoginScreens.click(confirm, "登录");
        assertTrue(PlatformHarness.until(() -> AccountService.qrConfirmedBy(qr) != null));
        // The server records which uuid confirmed the QR, and it is the guest's.
        assertEquals(user.logins.get(0).getUuid(), AccountService.qrConfirmedBy(qr));

        // a QR logs in once: confirming it again shows the server's answer
        SdkManager.getInstance().onActivityResult(256, Activity.RESULT_OK, result);
        LoginScreens.click(LoginScreens.next(), "登录");
        assertTrue(PlatformHarness.until(() -> "二维码已失效，请刷新后重新扫描".equals(PlatformHarness.latestToast())));
    }

    @Test
    public void aFailedScanOrAnUnreadableResultShowsTheScanError() {
        guest();
        // Two cases: result_type 2, and result_type 1 with a string that is not valid Base64. Both
        // must give the same scan error.
        for (Intent data : new Intent[] { new Intent().putExtra("result_type", 2),
                new Intent().putExtra("result_type", 1).putExtra("result_string", "%%not base64%%") }) {
            // Reset so that the toast checked is the one from this iteration.
            ShadowToast.reset();
            SdkManager.getInstance().onActivityResult(256, Activity.RESULT_OK, data);
            assertEquals("二维码无法识别，请重新扫描", PlatformHarness.latestToast());
        }
        // Neither case opens the confirm screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutTheCameraPermissionTheScreenLeadsToTheAppSettingsAndReturnsNothing() {
        // No camera permission is granted, so the screen asks for it with request code 105.
        SdkActivity capture = capture(guest()).get();
        assertEquals(105, shadowOf(capture).getLastRequestedPermission().requestCode);
        capture.onRequestPermissionsResult(105, new String[] { Manifest.permission.CAMERA },
                new int[] { PackageManager.PERMISSION_DENIED });
        // After the denial the settings button opens the app's details settings and finishes the
        // screen with no result intent, so the game gets no scan.
        LoginScreens.click(capture, "去设置");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(capture.isFinishing());
        assertNull(shadowOf(capture).getResultIntent());
    }
}
