/*
 * Runs SDK start-up. init stores the context and POSTs the config request, choosing
 * ProgressConfigCallback or ConfigCallback from the game config's loading flag. That callback
 * later sets the package-private initialized flag. After a successful reply it first calls setup,
 * which opens yzsdk.db, moves rows from the older Account table into Accounts, and syncs accounts
 * through AccountDbManager.
 */
package com.elvano.sdk.platform.module.init;

import android.content.Context;
import android.util.Log;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.common.util.AccountDbManager;
import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.HttpSender;
import com.elvano.sdk.platform.common.util.PreferenceUtils;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.Accounts;

import java.util.List;

public final class InitManager {

    private static InitManager sInstance;

    /**
     * 获取单例
     */
    public static synchronized InitManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitManager();
        }
        return sInstance;
    }

    /**
     * Set only by the two config callbacks, never by this class, and nothing here clears it.
     */
    boolean initialized;

    private Context context;

    final void setup(Context context) {
       final DbUtils db = openDatabase(context);
        migrateAccounts(context, db);

        AccountDbManager.getInstance().syncAccounts(context);


    }


    /**
     * Moves rows only when the old table has rows and Accounts is empty. The old table is dropped
     * after the loop, even if some saves failed.
     */
    private void migrateAccounts(Context context, DbUtils db) {
        List<Account> accounts = null;
        long countAccounts = 0;
        try {
            // The first row in this login_time order is the one that receives the session values
            // kept in preferences.
            accounts = db.findAll(Selector.from(Account.class).orderBy("login_time",true));
            countAccounts = db.count(Selector.from(Accounts.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (accounts != null && accounts.size() > 0 && countAccounts < 1) {
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                // Only the first row gets sessionId, sessionKey, token and the stored sequence
                // plus one. PreferenceUtils.clear2 is then called once, before any row is saved.
                if (i == 0) {
                    account.setSessionId(PreferenceUtils.getString4(context, "sessionId"));
                    account.setSessionKey(PreferenceUtils.getString4(context, "sessionKey"));
                    account.setSequence(PreferenceUtils.getInt3(context, "sequence") + 1);
                    account.setToken(PreferenceUtils.getString4(context, "token"));

                    PreferenceUtils.clear2(context);
                }
                Accounts accounts1 = new Accounts();
                accounts1.setGuest(account.isGuest());
                accounts1.setUsername(account.getUsername());
                accounts1.setPassword(account.getPassword());
                accounts1.setUuid(account.getUuid());
                accounts1.setLoginTime(account.getLoginTime());
                // 游客为 6，普通账号为 2
                accounts1.setType(account.isGuest() ? 6 : 2);

                accounts1.setSessionId(account.getSessionId());
                accounts1.setSessionKey(account.getSessionKey());
                accounts1.setToken(account.getToken());
                accounts1.setSequence(account.getSequence());

                try {
                    // Each row is saved on its own; a failure is printed and the loop goes on.
                    db.saveOrUpdate(accounts1);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            try {
                db.dropTable(Account.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private DbUtils openDatabase(Context context) {
        // Uses the application context, so the database handle does not hold on to an Activity.
        return DbUtils.create(context.getApplicationContext(), "yzsdk.db");
    }


    private void fetchConfig(final Context context, final InitCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("version", "v4");
        requestParams.addBodyParameter("os_type", "Android");
        DeviceUtils.addCommonParams(requestParams);

        Log.i("result", "https://sdk.gameplatform.example/V4s/config" + requestParams);

        // Both callbacks receive this manager, the context and the InitCallback. They differ only
        // in their base class: ProgressRequestCallback takes the context, while RequestCallBack
        // takes it as a tag.
        if (ConfigManager.getInstance().getGameConfig().isInitLoadingFlag()) {
            new HttpSender().send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/V4s/config", requestParams, new ProgressConfigCallback(this, context, context, callback));
        }else {
            new HttpSender().send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/V4s/config", requestParams, new ConfigCallback(this, context, context, callback));
        }

    }


    /**
     * 初始化，请求配置
     *
     * @param context
     * @param callback
     */
    public void init(Context context, InitCallback callback) {
        // The context is stored before the request is sent, so getContext returns it while the
        // request is in flight.
        this.context = context;
        fetchConfig(context, callback);
    }

    public Context getContext() {
        return context;
    }

    /**
     * init 是否已完成
     *
     * @return
     */
    public boolean isInitialized() {
        return initialized;
    }


    private InitManager() {
    }


}
