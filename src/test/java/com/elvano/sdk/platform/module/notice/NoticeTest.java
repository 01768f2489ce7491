/*
 * Drives the notice module under Robolectric. The first test signs a user in, opens the notice
 * list from NoticeRepository and checks a row's detail WebView and the way back. It then opens a
 * picture into a zoom window, closes it with the back key and pulls to refresh when nothing is
 * newer. The second test only starts and initialises the platform, pages the privacy dialog from
 * its left WebView to its right one and back, then rejects it. Background requests are waited on
 * with until, and the @After hook has GameHarness finish whatever requests are still open.
 */
package com.elvano.sdk.platform.module.notice;

import static com.elvano.sdk.platform.PlatformHarness.latestToast;
import static com.elvano.sdk.platform.SignedIn.first;
import static com.elvano.sdk.platform.SignedIn.next;
import static com.elvano.sdk.platform.SignedIn.root;
import static com.elvano.sdk.platform.SignedIn.tap;
import static com.elvano.sdk.platform.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.SignedIn;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.module.notice.dialog.NoticeRefreshLayout;
import com.elvano.sdk.platform.module.notice.dialog.NoticeView;
import com.elvano.sdk.platform.module.notice.item.ImageNoticeView;
import com.elvano.sdk.platform.module.notice.view.widget.ZoomImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notice jobs: the announcement list from the stand-in with its detail page, image zoom and
 * refresh; the privacy dialog's two pages. (The unread and message dots: ToolbarTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Runs after every test and lets GameHarness finish the requests it still has open, so none
     * carry into the next test.
     */
    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * Counts the root views WindowManagerGlobal holds, so a zoom view added as its own window
     * shows up as one more and its removal as one fewer.
     */
    private static int windows() {
        return WindowManagerGlobal.getInstance().getViewRootNames().length;
    }

    @Test
    public void theNoticeListOpensItsDetailPageAndItsPicturesFullScreen() throws Exception {
        SignedIn user = SignedIn.start("u-note1", "hero31", false, null);
        // as the login callbacks do: the notes config is read and the newest notice looked up
        NoticeRepository.getInstance().fetchLatestNotice(user.game.activity);
        // openNoticePage starts an SdkActivity for NoticeModel; next waits for that start and
        // returns the running screen.
        NoticeRepository.getInstance().openNoticePage(user.game.activity);
        SdkActivity screen = next("com.elvano.sdk.platform.module.notice.NoticeModel");
        ListView list = first(root(screen), ListView.class);
        // six notices, newest first, and the footer
        assertTrue(until(() -> list.getAdapter().getCount() == 7));

        // Tapping a row's title swaps the list for a detail WebView: the list's parent goes GONE
        // while the detail page is loaded.
        tap(screen, "5月6日2:00-6:00停服维护");
        WebView detail = first(root(screen), WebView.class);
        assertEquals("https://sdk.example/notice/5.html", shadowOf(detail).getLastLoadedUrl());
        assertEquals(View.GONE, ((View) list.getParent()).getVisibility());
        // Back on the detail page is handled by the screen itself: the activity does not finish
        // and the list's parent becomes VISIBLE again.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());

        // Selecting position 3 and idling the looper lets rows further down be laid out, where
        // first() then finds an ImageNoticeView.
        list.setSelection(3);
        GameHarness.idle();
        int before = windows();
        ImageNoticeView picture = first(list, ImageNoticeView.class);
        // The image row's last child is clicked, which must add exactly one window, the
        // ZoomImageView that topWindow returns.
        picture.getChildAt(picture.getChildCount() - 1).performClick();
        assertEquals(before + 1, windows());
        ZoomImageView zoom = (ZoomImageView) GameHarness.topWindow();
        // A back key-down sent to the zoom view removes its window, bringing the count back to
        // what it was before the click.
        zoom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameHarness.idle();
        assertEquals(before, windows());

        // pulled down with nothing newer
        first(root(screen), NoticeRefreshLayout.class).onRefresh();
        assertTrue(until(() -> "已经是最新消息啦！".equals(latestToast())));
    }

    @Test
    public void thePrivacyDialogPagesToItsTermsAndRejectingIsKept() throws Exception {
        // No login here: the platform is only started and initialised with the harness config
        // before the dialog is asked for.
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        SdkManager.getInstance().showPrivacyPolicyView(game.activity);
        SdkActivity dialog = next("com.elvano.sdk.platform.module.notice.UserAgreementModel");
        NoticeView pages = first(root(dialog), NoticeView.class);
        assertEquals("https://sdk.platform.example/agreement/privacy.html",
                shadowOf(first(pages.leftPage, WebView.class)).getLastLoadedUrl());
        assertTrue(pages.nextButton.isShown());
        assertFalse(pages.rightPage.isShown());

        // Next hides the left page and shows the right one, whose WebView loads a page bundled in
        // the app's assets instead of a remote URL.
        pages.nextButton.performClick();
        assertTrue(pages.rightPage.isShown());
        assertFalse(pages.leftPage.isShown());
        assertEquals("file:///android_asset/terms_for_usage_two.html",
                shadowOf(first(pages.rightPage, WebView.class)).getLastLoadedUrl());
        assertTrue(pages.prevButton.isShown());
        pages.prevButton.performClick();
        assertTrue(pages.leftPage.isShown());

        // Rejecting leaves the isRead preference false and finishes the dialog's activity.
        tap(dialog, "拒绝");
        assertFalse(PreferenceUtils.getBoolean3(dialog, "isRead"));
        assertTrue(dialog.isFinishing());
    }
}
