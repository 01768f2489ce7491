/*
 * Buffers analytics records in a local SQLite store behind a lazily created singleton. init
 * chooses the database name and location, then starts one HandlerThread whose Handler performs
 * every save and delete, so writes run one at a time off the caller's thread and save/delete
 * return at once. hasData and queryDatas read through the same DbUtils directly on the calling
 * thread. save and delete only enqueue work after a successful init; before that they log a
 * warning and the data is dropped.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvano.analysis.AnalysisLog;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.util.List;

public class DataHandler {
    private final String TAG = DataHandler.class.getSimpleName();
    /**
     * Upper bound on the number of rows a single queryDatas call returns.
     */
    private final int COUNT = 100;
    /**
     * what codes that handleMessage switches on; save and delete each post exactly one of them.
     */
    private final int MESSAGE_SAVE = 0;
    private final int MESSAGE_DELETE = 1;
    private DbUtils mDbUtils;
    private Handler mSaveHandler;
    /**
     * Replaced in init according to isForeign before the database is created, so this initial
     * value is only a default.
     */
    private String dbName = "analysis_log";

    private DataHandler() {

    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, which gives
     * lazy, thread-safe creation without explicit locking.
     */
    private static class InstanceImpl {
        private static final DataHandler mInstance = new DataHandler();
    }

    public static DataHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Returns true when the store is ready, including on any repeat call once both mDbUtils and
     * mSaveHandler exist. Returns false for a null context or when database creation throws.
     * Because later calls take the repeat branch, isForeign only takes effect on the first
     * successful init.
     */
    public boolean init(Context context, boolean isForeign) {
        boolean success = false;
        AnalysisLog.i(TAG, "DataHandler init");
        if (context == null) {
            AnalysisLog.w(TAG, "context is null, db handler init failed");
        } else if (mDbUtils == null || mSaveHandler == null) {
            if(isForeign){
                dbName = "analysis_log_oversea";
            } else{
                dbName = "analysis_log";
            }
            try {
                // Version 2 is used in both branches; only the directory differs (an analysisSDK
                // folder on external storage, or the app's default database location).
                if (Tools.canCacheDBInSDCard(context)) {
                    String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/analysisSDK";
                    mDbUtils = DbUtils.create(context, sdCardPath, dbName, 2, null);
                } else {
                    mDbUtils = DbUtils.create(context, dbName, 2, null);
                }
                AnalysisLog.i(TAG, "DBDir is " + mDbUtils.getDaoConfig().getDbDir());
            } catch (Throwable e) {
                return success;
            }
            HandlerThread thread = new HandlerThread("DataHandler");
            thread.start();

            // The handler runs on the background looper and handles messages in the order they
            // were sent, so a delete posted after a save runs after it.
            mSaveHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MESSAGE_SAVE:
                            AnalysisLog.i(TAG, "handleMessage");
                            InternalInfo internalInfo = (InternalInfo) msg.obj;
                            if (internalInfo != null) {
                                saveInfo(internalInfo);
                            }
                            break;
                        case MESSAGE_DELETE:
                            // The payload is whatever list delete() was given; a DbException is
                            // only printed and those rows stay in the table.
                            List<InternalInfo> infos = (List<InternalInfo>) msg.obj;
                            try {
                                if (mDbUtils != null) {
                                    mDbUtils.deleteAll(infos);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            break;

                        default:
                            break;
                    }
                }
            };
            success = true;
            AnalysisLog.i(TAG, "DataHandler init finish");
        } else {
            AnalysisLog.v(TAG, "repeat the init");
            success = true;
        }
        return success;
    }

    /**
     * The record is stamped and written later by saveInfo on the handler thread, so it may not yet
     * be visible to hasData or queryDatas when this returns.
     */
    public void save(InternalInfo info) {
        AnalysisLog.i(TAG, "save");
        if (mSaveHandler != null) {
            Message.obtain(mSaveHandler, MESSAGE_SAVE, info).sendToTarget();
        } else {
            AnalysisLog.w(TAG, "data handler is null, save failed! please check whether has been init?");
        }
    }

    public void delete(List<InternalInfo> datas) {
        AnalysisLog.i(TAG, "delete");
        if (mSaveHandler != null) {
            Message.obtain(mSaveHandler, MESSAGE_DELETE, datas).sendToTarget();
        } else {
            AnalysisLog.w(TAG, "data handler is null, delete failed! please check whether has been init?");
        }
    }

    /**
     * Returns false when the table is empty, when counting throws, and when init has not created
     * mDbUtils.
     */
    public boolean hasData() {
        boolean has = false;
        if (mDbUtils != null) {
            try {
                long count = mDbUtils.count(InternalInfo.class);
                if (count > 0) {
                    has = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return has;
    }

    /**
     * Returns at most COUNT rows sorted on the id column. Returns null before init or when the
     * query throws, so callers must check for null.
     */
    public List<InternalInfo> queryDatas() {
        List<InternalInfo> datas = null;
        try {
            if (mDbUtils != null) {
                datas = mDbUtils.findAll(Selector.from(InternalInfo.class)
                        .orderBy("id", true).limit(COUNT));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Runs only on the handler thread. createTime is overwritten with the write time; on a
     * DbException the record is logged and dropped.
     */
    private void saveInfo(InternalInfo statsInfo) {
        AnalysisLog.d(TAG, "saveInfo");
        statsInfo.setCreateTime(System.currentTimeMillis());
        try {
            if (mDbUtils != null) {
                mDbUtils.saveOrUpdate(statsInfo);
            } else {
                AnalysisLog.w(TAG, "db handler is null, report failed! may be database error!");
            }
        } catch (DbException e) {
            AnalysisLog.w(TAG, "DbException, report failed!");
            e.printStackTrace();
        }
    }
}
