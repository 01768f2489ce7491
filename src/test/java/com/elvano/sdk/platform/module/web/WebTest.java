/*
 * Robolectric tests of the SDK's web screen. Screens are opened with UiManager.loadWeb or the
 * SdkManager calls and fetched with next. load then fires the WebView client's callbacks by hand
 * to play a page load, and the bridge registered under the name yzsdk is called directly as a
 * page's script would call it. page fetches a url over HttpURLConnection to check what the served
 * page returns.
 */
package com.elvano.sdk.platform.module.web;

import static com.elvano.sdk.platform.SignedIn.first;
import static com.elvano.sdk.platform.SignedIn.next;
import static com.elvano.sdk.platform.SignedIn.root;
import static com.elvano.sdk.platform.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.SignedIn;
import com.elvano.sdk.platform.module.UiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

/**
 * Web jobs: WebModel's title bar from extend_params, the yzsdk bridge (phone, save image, close),
 * the page's file chooser, and the customer service and privacy pages the SDK opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    private static final String WEB = "com.elvano.sdk.platform.module.web.WebModel";

    /** The page the stand-in serves at this url, as the WebView would get it. */
    static String page(String url) throws Exception {
        // Statuses of 400 and up have no input stream, so the error stream is read instead. The
        // result is the code, a space and the whole body, read as one token with the \A delimiter,
        // such as '403 ...'; an empty body makes Scanner.next throw.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** The WebView loads the url: its client sees the page start and finish. */
    static WebView load(SdkActivity screen, String url) {
        // Robolectric's WebView loads nothing itself, so the screen's client is told the page
        // started and then finished, in that order, to run whatever the screen does when a page
        // arrives.
        WebView view = first(root(screen), WebView.class);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return view;
    }

    @Test
    public void thePageSetsTheTitleBarAndItsButtonsThroughExtendParams() throws Exception {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        // Style 2 buttons; close_confirm 1 with a title and message makes closing ask first; the
        // right button's action uses the yzsdk scheme to place a call.
        String title = "{\"title\":\"充值记录\",\"headBgColor\":\"#336699\","
                + "\"left_button\":{\"style\":2,\"close_confirm\":1,\"close_title\":\"离开充值\",\"close_message\":\"订单尚未完成\"},"
                + "\"right_button\":{\"style\":2,\"text\":\"客服\",\"action\":\"yzsdk:tel:4000001234\"}}";
        // The JSON is Base64-encoded without line breaks and then URL-encoded, because Base64
        // output can contain '+', '/' and '=', which would otherwise be read as query syntax.
        String url = "https://sdk.platform.example/agreement/contract.html?extend_params="
                + URLEncoder.encode(Base64.encodeToString(title.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");
        UiManager.getInstance().loadWeb(game.activity, url, true, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SdkActivity screen = next(WEB);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        WebView view = load(screen, url);
        // The url is loaded unchanged, with extend_params still in its query.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        TitleBar bar = first(root(screen), TitleBar.class);
        assertTrue(PlatformHarness.findText(bar, "充值记录").isShown());
        // The colour string #336699 is parsed with full alpha, giving 0xff336699.
        assertEquals(0xff336699, ((ColorDrawable) bar.getBackground()).getColor());
        // The right button runs its yzsdk:tel action as ACTION_CALL, unlike the dial used on the
        // help screen.
        tap(screen, "客服");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000001234", call.getDataString());

        // Back closes (no back icon in style 2) and asks first
        screen.onBackPressed();
        // The confirm dialog holds the screen open; only its confirm button finishes it.
        assertFalse(screen.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebAlertDialog);
        PlatformHarness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theBridgeCallsSavesTheSharedPictureChoosesAFileAndCloses() throws Exception {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        // Camera and storage are granted up front, so saving a picture and the file chooser don't
        // stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkManager.getInstance().privacy(game.activity);
        SdkActivity screen = next(WEB);
        WebView view = load(screen, "https://sdk.platform.example/agreement/privacy.html");
        // The privacy page is served with status 200.
        assertTrue(page(shadowOf(view).getLastLoadedUrl()).startsWith("200 "));
        WebJsInterface yzsdk = (WebJsInterface) shadowOf(view).getJavascriptInterface("yzsdk");

        yzsdk.tel("4000005678");
        assertEquals("tel:4000005678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // A picture that exists is saved to the public Pictures directory, and exactly one file
        // ends up there.
        yzsdk.shareUlink("https://sdk.example/notice/img/2-1.png");
        assertEquals("图片保存成功，请在相册查看！", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // a picture no article has
        yzsdk.shareUlink("https://sdk.example/notice/img/share.png");
        assertEquals("图片保存失败，请同意读写权限再试！", ShadowToast.getTextOfLatestToast());

        // FileProvider keeps the storage roots it met first, those of an earlier test's sandbox
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Uri[][] chosen = new Uri[1][];
        // Stores the array of uris that the page's chooser receives back.
        ValueCallback<Uri[]> input = uris -> chosen[0] = uris;
        // A minimal chooser request: open mode, images only, no capture.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, input, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The screen's queue also holds earlier starts from this screen, so the loop skips to the
        // chooser; if none is queued, getNextStartedActivityForResult returns null and reading its
        // intent throws.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            // the calls started from this screen before
            chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Feeding the picked uri back as the chooser's result hands it to the page's callback as
        // the first element.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);

        // closeWin from the page finishes the web screen.
        yzsdk.closeWin();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customServiceOpensTheSignedServicePageOfTheAccount() throws Exception {
        SignedIn user = SignedIn.start("u-web3", "hero41", false, null);
        SdkManager.getInstance().customService(user.game.activity);
        String url = next(WEB).getIntent().getStringExtra("url");
        // The account's uuid, not its user name, is put in the service url's query.
        assertTrue(url, url.startsWith("https://service.example/?account=u-web3&"));
        String service = page(url);
        // The served page shows the account's user name, so the server resolved the uuid.
        assertTrue(service, service.startsWith("200 ") && service.contains("hero41"));
        // a link changed on the way is refused
        assertTrue(page(url.replace("u-web3", "u-web0")).startsWith("403 "));
    }

    @Test
    public void customServiceOpensBeforeAnyLogin() throws Exception {
        GameHarness game = PlatformHarness.start();
        PlatformHarness.init(game, PlatformHarness.config());
        SdkManager.getInstance().customService(game.activity);
        String url = next(WEB).getIntent().getStringExtra("url");
        // Before any login the account parameter is present but empty.
        assertTrue(url, url.startsWith("https://service.example/?account=&"));
    }
}
