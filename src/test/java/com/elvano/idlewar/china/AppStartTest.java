/*
 * Checks that starting MainActivity under Robolectric creates and initialises the config, elvano
 * and tools modules, binds each of them to the same activity as the manager, and routes MelleRel
 * calls to them. A call to an unknown module or action returns null directly and reports -6 or -7
 * respectively through the callback. Values are then read from the config and elvano modules, and
 * the PCPlatformHelper statics are queried after start.
 */
package com.elvano.idlewar.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;

import org.cocos2dx.lib.PCPlatformHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, 2 and 4 of the start: the application and the game's activity boot the module framework.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    @Test
    public void startCreatesAndInitialisesTheListedModules() {
        GameHarness harness = GameHarness.start();
        BCoreModuleManager manager = BCoreModuleManager.getInstance();
        // Each listed module must be cached under its own name, be initialised, and hold the
        // activity that the manager holds.
        for (String name : new String[] { "config", "elvano", "tools" }) {
            BCoreModule module = manager.getModuleCache().get(name);
            assertEquals(name, module.getModuleName());
            assertTrue(name, module.isInit());
            assertSame(harness.activity, module.getActivity());
        }
        assertSame(harness.activity, manager.getActivity());

        assertNull(harness.call("nothing", "getValue", GameHarness.params()));
        assertEquals(-6, harness.await("nothing", "getValue").getIntValue("code"));
        assertNull(harness.call("tools", "noSuchAction", GameHarness.params()));
        assertEquals(-7, harness.await("tools", "noSuchAction").getIntValue("code"));
    }

    @Test
    public void configAndElvanoValuesComeFromTheAssets() {
        GameHarness harness = GameHarness.start();
        assertEquals("1", harness.call("config", "getValue", GameHarness.params("key", "yz_game_id")));
        // An unknown key answers an empty string, while a call with no key at all answers null.
        assertEquals("", harness.call("config", "getValue", GameHarness.params("key", "no_such_key")));
        assertNull(harness.call("config", "getValue", GameHarness.params()));
        assertEquals("1", harness.call("elvano", "getValue", GameHarness.params("key", "opid")));
        assertEquals("0", harness.call("elvano", "getValue", GameHarness.params("key", "opgameid")));
    }

    @Test
    public void engineHelpersAnswerAfterInit() {
        GameHarness.start();
        assertEquals("com.elvano.idlewar.china", PCPlatformHelper.getPackageName());
        assertFalse(PCPlatformHelper.getSysAvailableMemory().isEmpty());
        // This call is only required not to throw; its result is not compared.
        PCPlatformHelper.getExternalStoragePath();
    }
}
