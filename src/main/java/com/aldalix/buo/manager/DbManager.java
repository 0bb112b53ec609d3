/*
 * Holds the app's single writable SQLite database and its GreenDAO DaoMaster, opened once through
 * DbOpenHelper on the first getInstance call and shared after that. A shared DaoSession is created
 * along with them, and getNewSession can hand out further sessions over the same database. The app
 * context must already be available from AppHelper when the first call happens.
 */
package com.aldalix.buo.manager;

import android.database.sqlite.SQLiteDatabase;

import com.app.utils.util.AppHelper;
import com.aldalix.buo.greendao.gen.DaoMaster;
import com.aldalix.buo.greendao.gen.DaoSession;

public class DbManager {
    /**
     * volatile, so that the double-checked locking in getInstance lets no thread see a half-built
     * instance.
     */
    private static volatile DbManager instance;
    private static final String DB_NAME = "aldalix.bo_DB";
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession session;


    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private DbManager() {
        DbOpenHelper dbOpenHelper = new DbOpenHelper(
                AppHelper.getInstance().getContext(), DB_NAME, null);
        // The database is opened here, on whichever thread first calls getInstance.
        database = dbOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        session = daoMaster.newSession();
    }

    /**
     * The one session shared by every caller; GreenDAO sessions cache loaded entities in their
     * identity scope.
     */
    public DaoSession getSession() {
        return session;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Each call makes a separate session with its own entity cache, over the same database as
     * getSession.
     */
    public DaoSession getNewSession() {
        return daoMaster.newSession();
    }
}
