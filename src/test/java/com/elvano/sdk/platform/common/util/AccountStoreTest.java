/*
 * Exercises how the SDK keeps accounts both in yzsdk.db and in a shared account file under
 * external storage. The first test writes an old-layout Account table and the session values into
 * preferences, then checks that init copies the rows into the Accounts table. It also checks that
 * the session goes to the latest login and that the old table and the preference are left empty.
 * The second test writes accounts to the shared file with AccountCache and marks the file as
 * changed by moving its modified time forward. It then checks that init brings those accounts in
 * and that a later SDK call picks up the replacement of the guest by a named account.
 */
package com.elvano.sdk.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.idlewar.china.GameHarness;
import com.elvano.sdk.platform.PlatformHarness;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Job 3: the account store, yzsdk.db and the account file the maker's apps share on the SD card,
 * as init and every later SDK call keep them in step.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @After
    public void finishRequests() {
        GameHarness.finishRequests();
    }

    /**
     * Builds an account whose fields are derived from the name and uuid, e.g. "ua" gives session
     * id "sid-ua". Guests get type 6 and others type 2, the same values the migration test
     * expects.
     */
    private static Accounts account(String username, String uuid, boolean guest) {
        Accounts account = new Accounts();
        account.setUsername(username);
        account.setPassword("pw-" + username);
        account.setUuid(uuid);
        account.setGuest(guest);
        account.setType(guest ? 6 : 2);
        account.setSessionId("sid-" + uuid);
        account.setSessionKey("skey-" + uuid);
        account.setLoginTime(1000);
        return account;
    }

    /** The shared file as another app leaves it: changed since this app last looked. */
    private static void touchedByAnotherApp() {
        // The shared file lives at this fixed path under the external storage directory.
        File file = new File(Environment.getExternalStorageDirectory(), "uuzu/cache/.db_account");
        // Moving the modified time forward 60000 ms is how the file is made to count as changed.
        // setLastModified returns false when the time cannot be set, and the test fails on that.
        assertTrue(file.setLastModified(file.lastModified() + 60000));
    }

    @Test
    public void initMovesTheLegacyAccountsOverOnce() throws Exception {
        GameHarness game = PlatformHarness.start();
        File path = game.activity.getDatabasePath("yzsdk.db");
        path.getParentFile().mkdirs();
        // Plain SQLite writes the old column layout directly, without going through DbUtils.
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(path, null);
        legacy.execSQL("CREATE TABLE Account (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT,"
                + " uuid TEXT, login_time INTEGER, is_guest INTEGER, session_id TEXT, session_key TEXT, sequence INTEGER, token TEXT)");
        // Two legacy rows: 'old' logged in at 100 and the guest 'g9' at 200, so g9 is the latest
        // login.
        legacy.execSQL("INSERT INTO Account (username, password, uuid, login_time, is_guest)"
                + " VALUES ('old', 'p1', 'u1', 100, 0), ('g9', 'p2', 'u2', 200, 1)");
        legacy.close();
        // The session values kept in preferences, which init is expected to move onto a row.
        PreferenceUtils.putString4(game.activity, "sessionId", "s-1");
        PreferenceUtils.putString4(game.activity, "sessionKey", "k-1");
        PreferenceUtils.putInt3(game.activity, "sequence", 4);
        PreferenceUtils.putString4(game.activity, "token", "t-1");

        assertTrue(PlatformHarness.init(game, PlatformHarness.config()));
        DbUtils db = DbUtils.create(game.activity, "yzsdk.db");
        // The true flag orders descending, as the checks below show: row 0 is g9 (200) and row 1
        // is old (100).
        List<Accounts> rows = db.findAll(Selector.from(Accounts.class).orderBy("login_time", true));
        assertEquals(2, rows.size());
        // the latest login takes the session the old version kept in the preferences
        assertEquals("g9", rows.get(0).getUsername());
        assertTrue(rows.get(0).isGuest());
        assertEquals(6, rows.get(0).getType());
        assertEquals("k-1", rows.get(0).getSessionKey());
        // The stored sequence was 4 and the migrated row holds 5.
        assertEquals(5, rows.get(0).getSequence());
        assertEquals("t-1", rows.get(0).getToken());
        assertEquals(2, rows.get(1).getType());
        // Only the latest login receives the session; the other row has none.
        assertNull(rows.get(1).getSessionId());
        assertEquals("", PreferenceUtils.getString4(game.activity, "sessionId"));
        // The old Account table is left empty after the move.
        assertTrue(db.findAll(Selector.from(Account.class)).isEmpty());
    }

    @Test
    public void accountsAnotherAppSharesComeInAndItsGuestUpgradeReplacesTheGuest() throws Exception {
        GameHarness game = PlatformHarness.start();
        // The write permission and a mounted state are set before AccountCache writes the file on
        // external storage.
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(AccountCache.saveAccount(game.activity, account("alice", "ua", false)));
        assertTrue(AccountCache.saveAccount(game.activity, account("g1", "ug", true)));
        // this app's own write is no news to it
        assertFalse(AccountCache.hasFileChanged(game.activity));
        touchedByAnotherApp();

        assertTrue(PlatformHarness.init(game, PlatformHarness.config()));
        DbUtils db = DbUtils.create(game.activity, "yzsdk.db");
        // The guest read in from the shared file is g1, whose uuid is ug.
        Accounts guest = db.findFirst(Selector.from(Accounts.class).where("is_guest", "=", true));
        assertEquals("ug", guest.getUuid());
        // Two rows, alice and g1, both brought in from the file.
        assertEquals(2, db.count(Selector.from(Accounts.class)));
        // Making the guest the current account lets the check below see it replaced in
        // ConfigManager as well.
        ConfigManager.getInstance().setAccounts(guest);

        // another app binds the shared guest to a phone number
        assertTrue(AccountCache.replaceAccount(game.activity, "g1", account("13800000000", "ug", false)));
        touchedByAnotherApp();
        // This submitExtendData call is what brings the replacement in; the empty map carries no
        // role data.
        SdkManager.getInstance().submitExtendData(game.activity, YZLogType.ENTER_GAME, Collections.<String, String>emptyMap());
        assertNull(db.findFirst(Selector.from(Accounts.class).where("is_guest", "=", true)));
        // Still two rows, so the guest was replaced rather than a third account being added.
        assertEquals(2, db.count(Selector.from(Accounts.class)));
        assertEquals("13800000000", ConfigManager.getInstance().getAccounts().getUsername());
        assertNull(AccountCache.getGuestAccount(game.activity));
    }
}
