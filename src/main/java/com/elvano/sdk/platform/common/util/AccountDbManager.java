/*
 * Merges the account file kept by AccountCache into this app's local database, through one shared
 * instance returned by getInstance. syncAccounts opens the database lazily and returns early
 * unless the file has changed since the recorded time. It then merges the entries and records the
 * file time, so the same content is not merged twice. Last, it reloads the account held by
 * ConfigManager from the database by uuid, so ConfigManager picks up any merged session values.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.List;

public class AccountDbManager {
    /**
     * Created on the first initDb call that gets a non-null context, built from the application
     * context, and reused after that.
     */
    private DbUtils dbUtils;

    public static final AccountDbManager getInstance() {
        return AccountDbManagerHolder.INSTANCE;
    }

    private boolean initDb(Context context) {
        if (context == null)
            return false;
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context.getApplicationContext(), "yzsdk.db");
        }
        return true;
    }

    public void syncAccounts(Context context) {
        if (!initDb(context)) {
            return;
        }
        if (!AccountCache.hasFileChanged(context))
            return;
        List<Accounts> models = AccountCache.getAllAccounts(context);
        if (models == null || models.isEmpty()) {
            return;
        }
        try {
            // Counts local rows whose type is not 11. Zero means this app has no such accounts
            // yet, so the file's entries are copied in whole.
            long relationCount = dbUtils.count(Selector.from(Accounts.class).where("type", "<>", 11));
            if (relationCount <= 0) {
                // When this app already has its own guest file, the first guest entry from the
                // shared file is dropped before saving. Breaking right after remove means the
                // for-each loop never steps on the changed list.
                if (AccountCache.getAccount(context) != null) {
                    for (Accounts accounts : models) {
                        if (accounts.isGuest()) {
                            models.remove(accounts);
                            break;
                        }
                    }
                }
                dbUtils.saveOrUpdateAll(models);
            } else {
                Log.d("result", "该app有" + relationCount + "个账号信息");
                // Prefers a guest row in the database and falls back to the per-package guest
                // file, whose Accounts carries only username and password.
                Accounts guestAccount = dbUtils.findFirst(Selector.from(Accounts.class).where("is_guest", "=", true));
                if (guestAccount == null) {
                    Log.d("result", "该app无游客");
                    guestAccount = AccountCache.getAccount(context);
                    if (guestAccount != null)
                        Log.d("result", "该app有独立游客");
                }
                //共享游客升级成账号的处理
                for (Accounts model : models) {
                    // A guest entry from the file is saved only when no guest was found in the
                    // database or in the guest file.
                    if (model.isGuest()) {
                        if (guestAccount == null)
                            dbUtils.saveOrUpdate(model);
                    } else {
                        // A non-guest entry with the guest's uuid means that uuid now belongs to a
                        // full account, so the local guest row is deleted before the account is
                        // merged.
                        if (guestAccount != null && model.getUuid().equals(guestAccount.getUuid())) {
                            Log.d("result", "其他app升级了共享游客，该app需要把游客转换成普通账号");
                            dbUtils.delete(guestAccount);
                        }
                        // An existing row with the same username keeps its other fields and takes
                        // only the new session id and key. Otherwise the file entry is saved as it
                        // is.
                        Accounts oldAccount = dbUtils.findFirst(Selector.from(Accounts.class).where("username", "=", model.getUsername()));
                        if (oldAccount != null) {
                            oldAccount.setSessionId(model.getSessionId());
                            oldAccount.setSessionKey(model.getSessionKey());
                            dbUtils.saveOrUpdate(oldAccount);
                        } else {
                            dbUtils.saveOrUpdate(model);
                        }
                    }
                }
            }
            // Reached only when every database step succeeded. After a DbException no time is
            // recorded, so the next call merges again.
            AccountCache.refreshFileTime(context);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Accounts topAccount = ConfigManager.getInstance().getAccounts();
        if (topAccount != null) {
            try {
                Accounts accounts = dbUtils.findFirst(Selector.from(Accounts.class).where("uuid", "=", topAccount.getUuid()));
                if (accounts != null)
                    ConfigManager.getInstance().setAccounts(accounts);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
