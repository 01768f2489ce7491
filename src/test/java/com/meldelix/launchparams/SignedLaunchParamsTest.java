package com.meldelix.launchparams;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.elvano.idlewar.china.GameHarness;
import com.elvano.idlewar.china.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * Job 4: a signed "pikachu" launch link opens the game; its params are read only with the right
 * secret.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedLaunchParamsTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    private static Intent link(String payload, String sign) {
        // Before encoding, the value looks like "uid=1;sign=<md5 hex>"; getBytes uses the platform
        // default charset.
        String value = Base64.encodeToString((payload + ";sign=" + sign).getBytes(), Base64.NO_WRAP);
        Uri uri = new Uri.Builder().scheme("pokeball").authority("open").appendQueryParameter("pikachu", value).build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Test
    public void signedLinkIsReadAndAWrongSignRefused() throws Exception {
        StandInServer.start();
        // The payload has a value ending in "==" (token) and a bare key with no "=" (guest); the
        // asserts below show that the token keeps its trailing "==" and the bare key maps to "".
        String payload = "uid=42&server=s1&token=YWJj==&guest";
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class,
                link(payload, Md5Utils.md5(payload + "k3y"))).setup();
        SignedLaunchParams params = SignedLaunchParams.getInstance();
        assertEquals("42", params.getParam("uid", "k3y"));
        JSONObject all = new JSONObject(params.getParamsJson("k3y"));
        assertEquals("s1", all.getString("server"));
        assertEquals("YWJj==", all.getString("token"));
        assertEquals("", all.getString("guest"));
        // A wrong key does not throw: a single param reads as "" and the whole set reads as "{}".
        assertEquals("", params.getParam("uid", "other"));
        assertEquals("{}", params.getParamsJson("other"));

        // The new payload "uid=1" carries the old payload's signature, so it does not verify, and
        // the assert after shows that the earlier params are no longer returned either.
        game.newIntent(link("uid=1", Md5Utils.md5(payload + "k3y")));
        assertEquals("", params.getParam("uid", "k3y"));
    }

    @Test
    public void aLinkWhoseParamIsNotBase64StillOpensTheGame() throws Exception {
        StandInServer.start();
        // "hello" is put in raw rather than as Base64 of a signed payload; setup must not throw,
        // and the params stay empty.
        Uri uri = new Uri.Builder().scheme("pokeball").authority("open").appendQueryParameter("pikachu", "hello").build();
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        assertEquals("{}", SignedLaunchParams.getInstance().getParamsJson("k3y"));
    }
}
