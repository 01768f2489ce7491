/*
 * Drives the "mobsharesdk" module. Without storage permission, a share opens an activity for
 * result with request code 5917, and only the PermissionActivity result that comes back on it
 * produces an answer. Once permission is granted, shares answer at once, with a code that depends
 * on the platform and on whether a given package is installed. share() sends a full request with
 * title, content, url and image path, then waits for the answer.
 */
package com.elvano.bcore.module.mobshare;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 1: the game shares through the "mobsharesdk" module; the ShareSDK stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MobShareModuleTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * Asserts a null synchronous return, then waits for the mobShare answer.
     */
    private static JSONObject share(GameHarness game, String platform, String content) {
        assertNull(game.call("mobsharesdk", "mobShare", params("platform", platform, "title", "IdleWar",
                "content", content, "url", "https://example.com/game", "images", "/sdcard/shot.png")));
        return game.await("mobsharesdk", "mobShare");
    }

    @Test
    public void permissionStepThenTheSharesAnswer() {
        GameHarness game = GameHarness.start();
        ShadowActivity main = shadowOf(game.activity);
        // With no permission granted, the call starts an activity for result; returning result
        // code 0 with no data produces no callback at all.
        assertNull(game.call("mobsharesdk", "mobShare", params("platform", "1", "title", "IdleWar", "content", "Join me")));
        main.receiveResult(main.getNextStartedActivityForResult().intent, 0, null);
        GameHarness.idle();
        assertTrue(game.callbacks.isEmpty());

        // A second attempt starts an activity with request code 5917, and its intent is used to
        // build the PermissionActivity.
        assertNull(game.call("mobsharesdk", "mobShare", params("platform", "1", "title", "IdleWar", "content", "Join me")));
        ShadowActivity.IntentForResult asked = main.getNextStartedActivityForResult();
        assertEquals(5917, asked.requestCode);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked.intent).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the permission finishes the activity without answering the game. The answer,
        // code 1, arrives only after the activity's result is delivered back to the main activity.
        permission.onRequestPermissionsResult(5917, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(permission.isFinishing());
        assertTrue(game.callbacks.isEmpty());
        main.receiveResult(asked.intent, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        JSONObject shared = game.await("mobsharesdk", "mobShare");
        assertEquals(1, shared.getIntValue("code"));
        // the H5 page asks with the same request code: its answer shares nothing here
        BCoreModuleManager.getInstance().onActivityResult(5917, 5917, new Intent().putExtra("RESULT", 11));
        GameHarness.idle();
        assertTrue(game.callbacks.isEmpty());

        // With WRITE_EXTERNAL_STORAGE granted, platform "2" answers code 3, and idling afterwards
        // brings no further callback.
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject wechat = share(game, "2", "Join me");
        assertEquals(3, wechat.getIntValue("code"));
        GameHarness.idle();
        assertTrue(game.callbacks.isEmpty());
        // Once a package with this name is installed, platform "3" answers code 1 even though its
        // content is empty.
        PackageInfo client = new PackageInfo();
        client.packageName = "com.tencent.mm";
        shadowOf(game.activity.getPackageManager()).installPackage(client);
        assertEquals(1, share(game, "3", "").getIntValue("code"));

        // Platform "13" with no title or content answers code 3, with a message saying there is
        // nothing to share.
        assertNull(game.call("mobsharesdk", "mobShare", params("platform", "13")));
        JSONObject error = game.await("mobsharesdk", "mobShare");
        assertEquals(3, error.getIntValue("code"));
        assertTrue(error.getString("msg").contains("nothing to share"));
    }
}
