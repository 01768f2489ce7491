/*
 * Plays the "h5sdk" module end to end. open() starts the game through GameHarness, opens the page
 * with openH5View and returns the JSWebObject that the WebView exposes. Tests call its methods as
 * the page would, while the game side sends and awaits module messages. What reaches the page is
 * read back from the H5SDK log lines of H5SDKWebView.loadUrl, so pageCalls and awaitPageCall
 * depend on that log format. seen counts, per page function, the calls already consumed, so
 * successive waits return successive calls.
 */
package com.elvano.bcore.module.h5;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.h5sdklib.PlayerActivity.MyPlayer;
import com.elvano.h5sdklib.WebActivity.H5SDK;
import com.elvano.h5sdklib.WebActivity.PermissionActivity;
import com.elvano.h5sdklib.imagepicker.AndroidImagePicker;
import com.elvano.h5sdklib.imagepicker.ui.ImageCropActivity;
import com.elvano.h5sdklib.imagepicker.ui.ImagesGridActivity;
import com.elvano.h5sdklib.bean.JSWebObject;
import com.elvano.h5sdklib.view.H5SDKWebView;
import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "h5sdk" module as the game and the page use it: the page is played by calling the JS object
 * the page sees as window.H5SDK; what the SDK sends back to the page is read off H5SDKWebView.loadUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ModuleTest {
    /**
     * Every test opens this page. It begins with http; the last check of the first test shows that
     * other schemes are refused.
     */
    static final String PAGE = "http://h5.example/h5sdk/test.html";

    /**
     * Started on the first open() and reused by later opens in the same test; JUnit makes a new
     * instance for each test.
     */
    GameHarness game;
    final Map<String, Integer> seen = new HashMap<String, Integer>();

    /**
     * Closes any open page and lets GameHarness finish its requests, so a page or request left by
     * one test does not reach the next.
     */
    @After
    public void closePage() {
        H5SDK.getInstance().closeView();
        GameHarness.finishRequests();
    }

    /**
     * userInfo is a flat list of key, value pairs. h5url and the page URL are put in front before
     * the list goes to params. The openH5View call must return null, and the object returned is
     * the one registered on the WebView as "H5SDK".
     */
    JSWebObject open(String... userInfo) {
        if (game == null) {
            game = GameHarness.start();
        }
        List<String> keyValues = new ArrayList<String>(java.util.Arrays.asList(userInfo));
        keyValues.add(0, "h5url");
        keyValues.add(1, PAGE);
        assertNull(game.call("h5sdk", "openH5View", params(keyValues.toArray(new String[0]))));
        return (JSWebObject) shadowOf(webView()).getJavascriptInterface("H5SDK");
    }

    /**
     * Gives null whenever no page is shown, which the close checks rely on.
     */
    H5SDKWebView webView() {
        return find(game.activity.getWindow().getDecorView(), H5SDKWebView.class);
    }

    static <T> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** the first view of this type (and, for a TextView, with this text) in the tree */
    static <T> T find(View view, Class<T> type, String text) {
        // When text is given, type must be TextView or a subclass, because the match casts to
        // TextView.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the javascript: URLs the page has been sent, oldest first */
    static List<String> pageCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("H5SDK")) {
            // The prefix is the SDK's log text for each URL it loads; a change to that text makes
            // every page check time out.
            if (item.msg.startsWith("H5SDKWebView:loadUrl|加载的url为javascript:")) {
                calls.add(item.msg.substring("H5SDKWebView:loadUrl|加载的url为javascript:".length()));
            }
        }
        return calls;
    }

    /** the arguments of every call of the page's function fn so far */
    static List<String> pageCalls(String fn) {
        List<String> args = new ArrayList<String>();
        for (String call : pageCalls()) {
            // Calls are expected in the form fn('arg'), and the argument is what lies between
            // "fn('" and the final "')"; for example, "onOrder('O-77')" gives O-77.
            if (call.startsWith(fn + "('")) {
                args.add(call.substring(fn.length() + 2, call.length() - 2));
            }
        }
        return args;
    }

    /** waits for the next call of the page's function fn and returns its argument */
    String awaitPageCall(String fn) {
        // The index of the first call not yet returned: after two earlier waits on fn, this wait
        // returns the third call, even if it has already happened.
        int before = seen.containsKey(fn) ? seen.get(fn) : 0;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs pending work before looking again; after 30 s of real time, the
            // failure lists all page calls seen.
            GameHarness.idle();
            List<String> args = pageCalls(fn);
            if (args.size() > before) {
                seen.put(fn, before + 1);
                return args.get(before);
            }
        }
        throw new AssertionError("the page's " + fn + " was not called; calls: " + pageCalls());
    }

    @Test
    public void thePageOpensWithTheUserInfoItAsksForAndEachWayOfClosingIsReported() {
        JSWebObject page = open("ticket", "t-9", "server_id", "s1", "server_name", "Dawn", "role_id", "r7",
                "role_name", "Hero", "level", "12", "vip_grade", "3", "opid", "1", "extend", "x");
        assertEquals(PAGE, shadowOf(webView()).getLastLoadedUrl());
        page.getUserInfo("onUserInfo");
        // The user info arrives as Base64-encoded JSON with camel-case keys, so vip_grade becomes
        // vipGrade.
        JSONObject info = JsonUtils.parseObject(new String(Base64.decode(awaitPageCall("onUserInfo"), Base64.DEFAULT)));
        assertEquals("t-9", info.getString("ticket"));
        assertEquals("1", info.getString("gameId"));
        assertEquals("s1", info.getString("serverId"));
        assertEquals("Hero", info.getString("roleName"));
        assertEquals("3", info.getString("vipGrade"));

        page.closeView();
        // Each way of closing reports H5ViewDidClose to the game; closing from the page reports
        // code 1.
        assertEquals(1, game.await("h5sdk", "H5ViewDidClose").getIntValue("code"));
        assertNull(webView());

        open();
        // the WebView's own key handling is not run here: the back key goes to its OnKeyListener
        View.OnKeyListener back = ReflectionHelpers.getField(ReflectionHelpers.getField(webView(), "mListenerInfo"), "mOnKeyListener");
        back.onKey(webView(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.await("h5sdk", "H5ViewDidClose");
        open();
        // The close button is found by its resource name, h5sdk_webAc_closeBt, in the game's
        // package.
        game.activity.getWindow().getDecorView().findViewById(game.activity.getResources()
                .getIdentifier("h5sdk_webAc_closeBt", "id", game.activity.getPackageName())).performClick();
        game.await("h5sdk", "H5ViewDidClose");
        assertNull(webView());

        // A URL that does not start with http is refused with a toast, and no page opens.
        game.call("h5sdk", "openH5View", params("h5url", "ftp://h5.example/page"));
        assertEquals("链接没有以http开头", ShadowToast.getTextOfLatestToast());
        assertNull(webView());
    }

    @Test
    public void payAndCommonRequestsReachTheGameAndItsAnswersReachThePage() {
        JSWebObject page = open();
        // The pay request reaches the game unchanged with code 1; the order id the game sends back
        // reaches the page's callback as plain text.
        page.payProtocol("{\"price\":6}", "onOrder");
        JSONObject pay = game.await("h5sdk", "callNativeAPIForPay");
        assertEquals(1, pay.getIntValue("code"));
        assertEquals("{\"price\":6}", pay.getString("data"));
        game.call("h5sdk", "callH5APIForOderID", params("orderId", "O-77"));
        assertEquals("O-77", awaitPageCall("onOrder"));

        page.commonProtocol("{\"action\":\"ping\"}", "onCommon");
        assertEquals("{\"action\":\"ping\"}", game.await("h5sdk", "callNativeAPIForCommon").getString("data"));
        // The game's common answer reaches the page as Base64-encoded JSON, and the key with an
        // empty value is left out.
        game.call("h5sdk", "callH5APIForCommon", params("pong", "1", "empty", ""));
        String answer = new String(Base64.decode(awaitPageCall("onCommon"), Base64.DEFAULT));
        assertEquals("{\"pong\":\"1\"}", answer);
    }

    /** the bytes at url, fetched through the stand-in */
    static byte[] fetch(String url) throws Exception {
        // Reads back the uploaded files from the URLs that the upload returned.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static File image(File dir, String name) throws Exception {
        // A 40 by 30 JPEG is enough for the picker to list and for the page to receive.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** the device's media store, holding the given images */
    static class MediaStoreProvider extends ContentProvider {
        final String[] paths;

        MediaStoreProvider(String... paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its URI, projection or selection, is answered with one DATA
            // row per path, so the image picker lists exactly these files; the write methods
            // change nothing.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            for (String path : paths) {
                cursor.addRow(new Object[] { path });
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksImagesForThePageAndUploadsThem() throws Exception {
        JSWebObject page = open();
        // The picker needs the storage permission granted before it opens.
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = game.activity.getExternalFilesDir(null);
        File first = image(dir, "a.jpg");
        File second = image(dir, "b.jpg");
        // Three images are offered while the page allows two.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                new MediaStoreProvider(first.getPath(), second.getPath(), image(dir, "c.jpg").getPath()));

        page.pickImage("onImages", 2);
        GameHarness.idle();
        Activity grid = Robolectric.buildActivity(ImagesGridActivity.class, shadowOf(game.activity).getNextStartedActivity()).setup().get();
        GridView gridView = find(grid.getWindow().getDecorView(), GridView.class);
        // The third click goes over the limit of 2. It is refused with a toast, and the button
        // still counts 2 of 2.
        for (int position : new int[] { 0, 1, 2 }) {
            gridView.performItemClick(null, position, position);
        }
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        Button ok = find(grid.getWindow().getDecorView(), Button.class);
        assertEquals("完成(2/2)", ok.getText().toString());
        ok.performClick();
        // Each picked image comes back with data in image and an imageKey that later names it for
        // upload.
        JSONArray images = JsonUtils.parseArray(awaitPageCall("onImages"));
        assertEquals(2, images.size());
        assertFalse(((JSONObject) images.get(0)).getString("image").isEmpty());

        String keys = "[\"" + ((JSONObject) images.get(0)).getString("imageKey") + "\",\"" + ((JSONObject) images.get(1)).getString("imageKey") + "\"]";
        // Uploads the two picked images by key; the URLs come back in key order, as the byte
        // comparisons check.
        page.uploadImage(keys, "onUploaded", "onProgress", "onFailed");
        JSONArray urls = JsonUtils.parseArray(awaitPageCall("onUploaded"));
        assertArrayEquals(Files.readAllBytes(first.toPath()), fetch((String) urls.get(0)));
        assertArrayEquals(Files.readAllBytes(second.toPath()), fetch((String) urls.get(1)));
        // The last progress value reported is "1.0".
        assertEquals("1.0", pageCalls("onProgress").get(pageCalls("onProgress").size() - 1));

        page.uploadImage("[\"no-such-key\"]", "onUploaded", "onProgress", "onFailed");
        // An unknown key fails with a message that ends in that key.
        assertEquals("上传失败:没有这张图片no-such-key", awaitPageCall("onFailed"));
    }

    @Test
    public void aPhotoTakenAndAPickedImageCroppedComeBackToThePage() throws Exception {
        JSWebObject page = open();
        // Taking a photo needs the storage and camera permissions and an activity that answers
        // ACTION_IMAGE_CAPTURE, which is registered here with the package manager.
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        page.camera("onPhoto");
        GameHarness.idle();
        ShadowActivity.IntentForResult capture = shadowOf(game.activity).getNextStartedActivityForResult();
        // 1431 is the request code of the capture, and the output URI goes through the app's
        // FileProvider.
        assertEquals(1431, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.elvano.idlewar.china.fileprovider", output.getAuthority());
        // No camera app runs, so the test writes the photo itself to the path the picker chose
        // before it delivers RESULT_OK.
        File photo = image(new File(AndroidImagePicker.getInstance().getCurrentPhotoPath()).getParentFile(),
                new File(AndroidImagePicker.getInstance().getCurrentPhotoPath()).getName());
        shadowOf(game.activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        JSONObject taken = JsonUtils.parseObject(awaitPageCall("onPhoto"));
        // A photo's imageKey ends with CAMERA_SELECT_PATH.
        assertTrue(taken.getString("imageKey").endsWith("CAMERA_SELECT_PATH"));
        assertFalse(taken.getString("image").isEmpty());

        // The media store now lists only the photo, so grid position 1 is that file.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider(photo.getPath()));
        page.cropImage("onCrop");
        GameHarness.idle();
        Activity grid = Robolectric.buildActivity(ImagesGridActivity.class, shadowOf(game.activity).getNextStartedActivity()).setup().get();
        find(grid.getWindow().getDecorView(), GridView.class).performItemClick(null, 1, 1);// 0 is the camera
        Activity crop = Robolectric.buildActivity(ImageCropActivity.class, shadowOf(grid).getNextStartedActivityForResult().intent).setup().get();
        // The OK button, found by the resource name btn_pic_ok, finishes the crop and sends the
        // result to the page.
        crop.findViewById(crop.getResources().getIdentifier("btn_pic_ok", "id", crop.getPackageName())).performClick();
        JSONObject cropped = JsonUtils.parseObject(awaitPageCall("onCrop"));
        assertFalse(cropped.getString("image").isEmpty());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void voiceIsRecordedToWavPlayedAndUploadedWithItsProgress() throws Exception {
        JSWebObject page = open();
        // without the microphone permission it is asked for, and the player is told to tap again
        page.startRecord("onRecord");
        GameHarness.idle();
        ShadowActivity.IntentForResult ask = shadowOf(game.activity).getNextStartedActivityForResult();
        // Without RECORD_AUDIO, the first startRecord opens PermissionActivity with request 5198.
        // Its result is handed back to the game's activity, which shows a toast asking the player
        // to tap again instead of recording.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask.intent).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        permission.onRequestPermissionsResult(5198, new String[] { Manifest.permission.RECORD_AUDIO },
                new int[] { PackageManager.PERMISSION_GRANTED });
        shadowOf(game.activity).receiveResult(ask.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        assertEquals("再次点击开始录音", ShadowToast.getTextOfLatestToast());

        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each read sleeps in proportion to its size and fills the buffer with 7, so the recording
        // grows with real time at the format's rate.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16 + 1);// 8000 Hz, 16-bit: 16 bytes a millisecond
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                java.util.Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        page.startRecord("onRecord");
        GameHarness.idle();
        // 1.3 s at 16 bytes a millisecond is about 20800 bytes of samples, which is why the file
        // must exceed 16000 bytes.
        Thread.sleep(1300);
        page.stopRecord();
        JSONObject recorded = JsonUtils.parseObject(awaitPageCall("onRecord"));
        assertEquals(0, recorded.getIntValue("auto"));
        File wav = new File(recorded.getString("localId"));
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Checks the little-endian 44-byte header: "RIFF" at 0, "WAVE" at 8, the sample rate 8000
        // at 24, and at 40 the data length, which equals the file length minus 44.
        assertEquals("RIFFWAVE", new String(bytes, 0, 4) + new String(bytes, 8, 4));
        assertEquals(8000, header.getInt(24));
        assertEquals(bytes.length - 44, header.getInt(40));
        assertTrue(bytes.length > 16000);

        // An 800 ms duration fits inside the one second of looper time, so playback ends before
        // the page's callback is awaited.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(800, 0));
        page.startPlay(wav.getPath(), "onPlayed");
        GameHarness.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(wav.getPath(), awaitPageCall("onPlayed"));
        String bareId = wav.getName().replace(".wav", "");// names a recording of the wav directory too
        page.startPlay(bareId, "onPlayed");
        GameHarness.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(bareId, awaitPageCall("onPlayed"));

        // The upload URL ends with the file's name and serves the same bytes. The middle progress
        // value must lie strictly between 0 and 1, so progress is reported during the upload and
        // not only at its end.
        page.uploadRecord(wav.getPath(), "onUploaded", "onProgress", "onFailed");
        String url = awaitPageCall("onUploaded");
        assertTrue(url, url.startsWith("https://sdkcgi.example/uploads/") && url.endsWith("/" + wav.getName()));
        assertArrayEquals(bytes, fetch(url));
        List<String> progress = pageCalls("onProgress");
        assertEquals("1.0", progress.get(progress.size() - 1));
        double half = Double.parseDouble(progress.get(progress.size() / 2));
        assertTrue(progress.toString(), half > 0 && half < 1);
    }

    @Test
    public void videoPlaysTheTipAnswersAndShareCallsBackOncePerShare() {
        JSWebObject page = open();
        String video = "http://h5.example/h5sdk/video.mp4";
        page.playVideo(video);
        GameHarness.idle();
        Intent play = shadowOf(game.activity).getNextStartedActivity();
        // The video URL reaches MyPlayer in the URL extra.
        assertEquals(video, play.getStringExtra("URL"));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of the player that MyPlayer creates, so its state can be read.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<MyPlayer> controller = Robolectric.buildActivity(MyPlayer.class, play).setup();
        // The first button on the player screen starts playback; pausing the screen leaves the
        // player in END.
        find(controller.get().getWindow().getDecorView(), Button.class).performClick();
        GameHarness.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

        page.showTips("Go on?", "onTip");
        GameHarness.idle();
        // The page's callback receives the text of the button pressed, and the dialog is gone
        // afterwards.
        find(game.activity.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertEquals("确定", awaitPageCall("onTip"));
        assertNull(find(game.activity.getWindow().getDecorView(), Button.class, "确定"));

        // Weibo shares on the web, so it needs no storage permission: one share, no permission screen
        String content = "{\"title\":\"IdleWar\",\"text\":\"Come and play\",\"imageUrl\":\"\",\"url\":\"" + PAGE + "\"}";
        // Exactly one callback arrives, and no activity is started.
        page.share("[5]", content, "onShared");
        JSONObject shared = JsonUtils.parseObject(awaitPageCall("onShared"));
        assertEquals("5", shared.getString("type"));
        assertEquals("1", shared.getString("success"));
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertEquals(1, pageCalls("onShared").size());

        // WeChat asks for it first; without the WeChat app installed the share fails
        page.share("[1]", content, "onShared");
        GameHarness.idle();
        ShadowActivity.IntentForResult ask = shadowOf(game.activity).getNextStartedActivityForResult();
        // 5917 is the request code of the storage prompt. Once its result is delivered, the share
        // fails for lack of the app, with the exception's name in desc.
        assertEquals(5917, ask.requestCode);
        shadowOf(game.activity).receiveResult(ask.intent, 5917, new Intent().putExtra("RESULT", 11));
        shared = JsonUtils.parseObject(awaitPageCall("onShared"));
        assertEquals("-1", shared.getString("success"));
        assertTrue(shared.getString("desc").contains("WechatClientNotExistException"));

        // several channels open the share panel; closing it cancels
        page.share("[3,5]", content, "onShared");
        // The close control is found by its tag in the top window; closing the panel reports
        // success "0".
        GameHarness.idle();
        GameHarness.topWindow().findViewWithTag("close").performClick();
        assertEquals("0", JsonUtils.parseObject(awaitPageCall("onShared")).getString("success"));
    }

    @Test
    public void aTapOnTheSharePanelLeavesItOpen() {
        JSWebObject page = open();
        page.share("[3,5]", "{\"title\":\"IdleWar\",\"text\":\"Come and play\",\"imageUrl\":\"\",\"url\":\"" + PAGE + "\"}", "onShared");
        GameHarness.idle();
        // A tap on the panel body, which is the close control's parent, neither closes the panel
        // nor calls the page; only close itself does.
        View close = GameHarness.topWindow().findViewWithTag("close");
        ((View) close.getParent()).performClick();
        GameHarness.idle();
        assertTrue(pageCalls("onShared").isEmpty());
        close.performClick();
        assertEquals("0", JsonUtils.parseObject(awaitPageCall("onShared")).getString("success"));
    }
}
