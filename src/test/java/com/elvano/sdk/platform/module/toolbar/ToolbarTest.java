/*
 * Drives the floating toolbar ball for a signed-in user. The ball is created through SdkManager,
 * shown over the game activity and worked with synthetic touch events, sensor events and
 * main-looper clock advances. The helpers compose: tapBall opens the menu, item drags the
 * horizontal menu until a titled entry is on screen, tapItem taps it, and started collects the
 * activity start it causes. login resets the FloatManager and ShakeDetector holder instances
 * first, so each test begins with fresh toolbar singletons. Pages linked from the menu are fetched
 * over HTTP to check the server answers their URLs.
 */
package com.elvano.sdk.platform.module.toolbar;

import static com.elvano.sdk.platform.SignedIn.next;
import static com.elvano.sdk.platform.SignedIn.tap;
import static com.elvano.sdk.platform.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.SignedIn;
import com.elvano.sdk.platform.module.notice.NoticeManager;
import com.elvano.sdk.platform.module.notice.NoticeRepository;
import com.elvano.sdk.platform.module.notice.view.widget.DotIndicatorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import server.AccountService;

/**
 * Toolbar jobs: the floating ball shown after login, its menu items opening their screens, drag to
 * hide with the hide notice and a shake to restore, the TapTap forum and the ymbl item.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /**
     * Runs after every test and lets GameHarness finish the requests it still has open.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /** The screen as the game shows it, with the toolbar's own singletons fresh. */
    static SignedIn login(String uuid, String username, boolean guest, String mobile) throws Exception {
        // Replaces both holders' instances, so drag-hint and shake state from an earlier test does
        // not carry over.
        ReflectionHelpers.setStaticField(ManagerHolder.class, "instance", new FloatManager());
        ReflectionHelpers.setStaticField(ShakeDetectorHolder.class, "instance", new ShakeDetector());
        return SignedIn.start(uuid, username, guest, mobile);
    }

    /**
     * Single-pointer event with the current uptime as both down time and event time, and meta
     * state 0.
     */
    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Lets a gesture's timeouts pass. */
    static void settle() {
        // 400 ms of main-looper time lets tap and scroll timers run out before the next gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps the ball. */
    static void tapBall(ToolBar bar) {
        bar.mImageLayout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        bar.mImageLayout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        settle();
    }

    /** The menu item with this title, the list dragged along until it shows. */
    static View item(ToolBar bar, String title) {
        // Makes up to 12 tries: each looks for a child holding the title whose left edge is on
        // screen (x >= 0), and otherwise swipes. The first 6 swipes go left, the last 6 go right,
        // and then the helper fails.
        HorizontalListView list = SignedIn.first(bar.mListLayout, HorizontalListView.class);
        for (int tries = 0; tries < 12; tries++) {
            settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                int[] at = new int[2];
                list.getChildAt(i).getLocationOnScreen(at);
                if (PlatformHarness.findText(list.getChildAt(i), title) != null && at[0] >= 0) {
                    return list.getChildAt(i);
                }
            }
            // the finger moves a third of the list left (then right) to bring more items in
            float third = list.getWidth() / 3f * (tries < 6 ? 1 : -1);
            // Example: a 600 px list gives third 200 (-200 from the seventh try), so the finger
            // goes down at 400 and moves to 300, then 200.
            float from = list.getWidth() / 2f + third / 2;
            list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from, 10));
            list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from - third / 2, 10));
            list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, from - third, 10));
            list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, from - third, 10));
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Touches the centre of the item's on-screen position, dispatched to its parent list so the
     * list's own tap handling picks the item.
     */
    static void tapItem(ToolBar bar, String title) {
        View item = item(bar, title);
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        View list = (View) item.getParent();
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f));
        settle();
    }

    static boolean dotShown(View view) {
        return SignedIn.first(view, DotIndicatorView.class).getVisibility() == View.VISIBLE;
    }

    /**
     * Starts caused by the toolbar are recorded on the application, not the game activity; this
     * waits for one and takes it off the queue.
     */
    static Intent started() {
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page the stand-in serves at this url, as the WebView would get it. */
    static String page(String url) throws Exception {
        // Reads the error stream for status 400 and above, so a refused URL still yields its
        // status and body, as in "200 <body>".
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void theBallShowsAtTheRightEdgeAndItsMenuOpensTheScreens() throws Exception {
        SignedIn user = login("u-bar1", "hero21", false, "13800002121");
        ToolBar bar = SdkManager.getInstance().createToolbar();
        bar.show(user.game.activity);
        assertTrue(bar.isShown());
        // When first shown, the ball sits at the display width minus mToolbarHeight.
        assertEquals(bar.getDisplay().x - bar.mToolbarHeight, bar.getImageParms().x);
        assertFalse(bar.mListLayout.isShown());
        // left alone for 5 s it slides half off the edge and dims
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Half off means x grows by half of mToolbarHeight, and the icon drops to alpha 0.5.
        assertEquals(bar.getDisplay().x - bar.mToolbarHeight / 2, bar.getImageParms().x);
        assertEquals(0.5f, bar.mImageLayout.getIcon().getAlpha(), 0f);

        tapBall(bar);
        assertTrue(bar.mListLayout.isShown());
        tapItem(bar, "公告");
        assertEquals("com.elvano.sdk.platform.module.notice.NoticeModel", started().getStringExtra("model"));
        // The account-protection item opens UpgradeProtectTipsModel with the user's mobile number
        // in its intent.
        tapItem(bar, "账号保护");
        assertEquals("13800002121", next("com.elvano.sdk.platform.module.upgrade.UpgradeProtectTipsModel")
                .getIntent().getStringExtra("mobile"));

        tapItem(bar, "客服");
        String service = started().getStringExtra("url");
        // The service link starts with sequence 1, app id 2001, a session id and a ticket, and the
        // server answers it with status 200.
        assertTrue(service, service.startsWith("https://service.example/?sequence=1&app_id=2001&sessionId=sid-u-bar1&ticket="));
        assertTrue(page(service).startsWith("200 "));
        tapItem(bar, "账号中心");
        Intent center = started();
        // The account centre opens with orientation 1, and its page is answered with 200 and shows
        // the user's mobile number.
        assertEquals(1, center.getIntExtra("orientation", -1));
        String centerPage = page(center.getStringExtra("url"));
        assertTrue(centerPage, centerPage.startsWith("200 ") && centerPage.contains("13800002121"));
        // each signed link spends the next sequence: a link made again carries sequence 3
        tapItem(bar, "账号中心");
        assertTrue(started().getStringExtra("url").contains("?sequence=3&"));
    }

    @Test
    public void theGameScreenStillLaysOutAfterTheToolbarIsDestroyed() throws Exception {
        SignedIn user = login("u-bar5", "hero25", false, null);
        ToolBar bar = SdkManager.getInstance().createToolbar();
        bar.show(user.game.activity);
        assertTrue(bar.isShown());
        settle();
        // After destroy, the ball's context is null, and a layout request on the game window still
        // runs through the main looper.
        bar.destroy();
        user.game.activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bar.getContext());
    }

    @Test
    public void droppingTheBallOnTheHintHidesItUntilTheDeviceIsShaken() throws Exception {
        SignedIn user = login("u-bar2", "hero22", false, null);
        SensorManager sensors = (SensorManager) user.game.activity.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the shake detector has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ToolBar bar = SdkManager.getInstance().createToolbar();
        bar.show(user.game.activity);
        // the finger takes the ball up to the hint that shows while it is dragged
        View ball = bar.mImageLayout;
        ball.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        // Dragging to mid-width at y 200 makes the drop hint show; its bounds are read from
        // FloatManager after settle.
        ball.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, bar.getDisplay().x / 2, 200));
        settle();
        FloatManager hint = FloatManager.getInstance();
        // The drop point is the hint's centre minus half the ball's size, plus the 5 px at which
        // the ball was first touched. For example, a hint at 100 with width 200 and a 50 px ball
        // gives 100 + 100 - 25 + 5 = 180.
        int x = hint.viewLeft + hint.viewWidth / 2 - ball.getWidth() / 2 + 5;
        int y = hint.viewTop + hint.viewHeight / 2 - ball.getHeight() / 2 + 5;
        ball.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        ball.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        settle();

        // Dropping on the hint opens HideNoticeModel; ticking "不再提示" and tapping "隐藏" finishes it
        // and hides the ball.
        SdkActivity notice = next("com.elvano.sdk.platform.module.toolbar.HideNoticeModel");
        tap(notice, "不再提示");
        tap(notice, "隐藏");
        assertTrue(notice.isFinishing());
        assertFalse(bar.isShown());

        // An x acceleration of 20 with gravity on z is sent to the registered listeners, and the
        // ball shows again.
        SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {20f, 0f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        GameHarness.idle();
        assertTrue(bar.isShown());
    }

    @Test
    public void theUnreadNoticeAndMessageDotsShowOnTheBallAndClearOnTheirItems() throws Exception {
        SignedIn user = login("u-bar3", "hero23", false, null);
        // Puts 2 unread entries under ulinkMenu on the server account, so the polling started
        // below finds new messages.
        AccountService.byUuid("u-bar3").unread.put("ulinkMenu", 2);
        // as the login callbacks do
        NoticeRepository.getInstance().fetchLatestNotice(user.game.activity);
        NoticeManager.getInstance().startPolling(user.game.activity);
        assertTrue(until(() -> NoticeRepository.getInstance().hasUnread() && NoticeManager.getInstance().isNewNotice()));
        ToolBar bar = SdkManager.getInstance().createToolbar();
        bar.show(user.game.activity);
        // With an unread notice and new messages, the ball shows its dot.
        assertTrue(dotShown(bar.mImageLayout));

        tapBall(bar);
        tapItem(bar, "公告");
        started();
        // Opening the notice list clears the unread notice, while the 游恋 item keeps its own dot
        // until it is tapped.
        assertFalse(NoticeRepository.getInstance().hasUnread());
        assertTrue(dotShown(item(bar, "游恋")));
        tapItem(bar, "游恋");
        assertFalse(dotShown(item(bar, "游恋")));
        String ulink = started().getStringExtra("url");
        // the messages stay unread until the page is opened
        NoticeManager.getInstance().startPolling(user.game.activity);
        assertTrue(until(() -> NoticeManager.getInstance().isNewNotice()));
        assertTrue(page(ulink).startsWith("200 "));
        NoticeManager.getInstance().startPolling(user.game.activity);
        assertTrue(until(() -> !NoticeManager.getInstance().isNewNotice()));
    }

    @Test
    public void theTapTapForumAndTheEnterGameItemJoinTheMenu() throws Exception {
        SignedIn user = login("u-bar4", "hero24", false, null);
        PackageManager pm = user.game.activity.getPackageManager();
        // Adds tapitk_appid to the app's manifest metadata and clears TapTapManager's instance, so
        // hasTapitk sees the new value.
        ApplicationInfo app = shadowOf(pm).getInternalMutablePackageInfo(user.game.activity.getPackageName()).applicationInfo;
        app.metaData = app.metaData == null ? new Bundle() : app.metaData;
        app.metaData.putString("tapitk_appid", "58881");
        ReflectionHelpers.setStaticField(TapTapManager.class, "instance", null);
        assertTrue(SdkManager.getInstance().hasTapitk());
        ToolBar bar = SdkManager.getInstance().createToolbar();
        bar.show(user.game.activity);
        // enterGame is called after show; the 福利 item is found in the menu afterwards.
        SdkManager.getInstance().enterGame(user.game.activity);

        tapBall(bar);
        tapItem(bar, "TapTap");
        Intent forum = started();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        // The TapTap item opens a VIEW intent on the forum URL built from app id 58881.
        assertEquals("https://www.taptap.cn/app/58881", forum.getDataString());
        tapItem(bar, "福利");
        String ymbl = started().getStringExtra("url");
        // The 福利 page fetched from the server contains the user's name.
        assertTrue(ymbl, page(ymbl).contains("hero24"));
    }
}
