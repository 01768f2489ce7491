/*
 * Checks the OAID, Elvano id and Shumei id lookups of OpenIdSDK against what the activity's shared
 * preferences hold. Each getter answers an empty string before its init, and after init it answers
 * an id of fixed length equal to the stored value. The Elvano id must also match the tools
 * module's getElvanoId, and a second Shumei init keeps the same id.
 */
package com.elvano.openid.base;

import static com.elvano.idlewar.china.GameHarness.params;
import static org.junit.Assert.assertEquals;

import com.elvano.idlewar.china.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 3: the device ids the game looks up through OpenIdSDK: the OAID from the MSA service, the
 * Elvano id and the Shumei id.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenIdSDKTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void oaidAndElvanoId() {
        GameHarness game = GameHarness.start();
        OpenIdSDK ids = OpenIdSDK.getInstance();
        assertEquals("", ids.getOaid(game.activity, true));
        List<String> answers = new ArrayList<String>();
        // Loads the class by name and asks it for its OAID, collecting each answer in the list;
        // the first answer must equal the SDK's OAID.
        Tools.invokeOaid(Tools.classLoading("com.elvano.analysis.ext.MSANewSdk"), game.activity, "getOaid", answers::add);
        ids.initOAID(game.activity, false);
        String oaid = ids.getOaid(game.activity, false);
        assertEquals(36, oaid.length());
        assertEquals(game.activity.getSharedPreferences("msa_stand_in", 0).getString("oaid", ""), oaid);
        assertEquals(oaid, answers.get(0));

        assertEquals("", ids.getElvanoId(game.activity));
        ids.initElvanoId(game.activity, false);
        String elvanoId = ids.getElvanoId(game.activity);
        assertEquals(32, elvanoId.length());
        assertEquals(elvanoId, game.call("tools", "getElvanoId", params()));
    }

    @Test
    public void shumeiIdIsKeptOnTheDevice() {
        GameHarness game = GameHarness.start();
        OpenIdSDK ids = OpenIdSDK.getInstance();
        assertEquals("", ids.getShumeiId(game.activity));
        ids.initShumeiId(game.activity, "org-key");
        String shumeiId = ids.getShumeiId(game.activity);
        assertEquals(game.activity.getSharedPreferences("shumei_stand_in", 0).getString("device_id", ""), shumeiId);
        assertEquals(36, shumeiId.length());
        // A second init with the same key must leave the stored id unchanged.
        ids.initShumeiId(game.activity, "org-key");
        assertEquals(shumeiId, ids.getShumeiId(game.activity));
    }
}
