/*
 * Opens the app's greenDAO database by extending the generated DaoMaster.OpenHelper, and replaces
 * only the upgrade step. DbManager builds it with a database name and a null cursor factory, then
 * calls getWritableDatabase, which runs onUpgrade when the stored schema version is older. A new
 * database is created by the inherited helper. On upgrade, the listed DAO classes name the tables
 * whose rows are carried over, and the listener hands table creation and removal back to
 * DaoMaster.
 */
package com.aldalix.buo.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.aldalix.buo.greendao.gen.AuthorBeanDao;
import com.aldalix.buo.greendao.gen.AutoBuyBeanDao;
import com.aldalix.buo.greendao.gen.BookRecordBeanDao;
import com.aldalix.buo.greendao.gen.CacheChapterIsLockDao;
import com.aldalix.buo.greendao.gen.ChapterAlreadyBuyBeanDao;
import com.aldalix.buo.greendao.gen.CollectBookBeanDao;
import com.aldalix.buo.greendao.gen.DaoMaster;
import com.aldalix.buo.greendao.gen.DSBookChapterBeanDao;
import com.aldalix.buo.greendao.gen.DSChapterInfoBeanDao;
import com.aldalix.buo.greendao.gen.DownBookEndBeanDao;
import com.aldalix.buo.greendao.gen.HuoDongShowHistoryDao;
import com.aldalix.buo.greendao.gen.ReadDeatlsReadStateDao;
import com.aldalix.buo.greendao.gen.SearchHistoryKeyDao;
import com.aldalix.buo.greendao.gen.StoryRecordDao;
import com.aldalix.buo.greendao.gen.UserInfoDao;

import org.greenrobot.greendao.database.Database;

/**
 * On a schema version change, upgrades go through MigrationHelper rather than dropping the
 * database.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Passes the name and factory straight through, so a null factory gives the default cursors.
     */
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * oldVersion and newVersion are not read, so every version step runs the same full migration.
     * A table whose DAO class is left out of the list below comes back empty.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper copies the listed tables into temporary tables, drops and recreates
        // every table through this listener, then copies back the columns that exist in both
        // schemas.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // Forwards MigrationHelper's ifNotExists flag unchanged.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // With ifExists true, dropping a table that is not there does not fail.
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AuthorBeanDao.class, AutoBuyBeanDao.class,
                BookRecordBeanDao.class, CacheChapterIsLockDao.class, ChapterAlreadyBuyBeanDao.class,
                CollectBookBeanDao.class, DownBookEndBeanDao.class, DSBookChapterBeanDao.class,
                DSChapterInfoBeanDao.class, HuoDongShowHistoryDao.class,
                ReadDeatlsReadStateDao.class, SearchHistoryKeyDao.class, UserInfoDao.class,
                StoryRecordDao.class);
    }
}
