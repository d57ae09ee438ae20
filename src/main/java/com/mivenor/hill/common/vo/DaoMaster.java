/*
 * Sets up the greenDAO schema at version 1 for five entity tables. The constructor registers each
 * DAO class so that its config lands in daoConfigMap, and newSession hands that map to a
 * DaoSession. The static create and drop methods run each DAO's own table SQL in a fixed order.
 * The nested open helpers call those methods when the database file is first created or when its
 * version changes. Adding a table means changing the constructor and both static methods.
 */
package com.mivenor.hill.common.vo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 注意此类兼具 MASTER 与 OPENHELPER 类功能
 * 因此，升级数据库也在此类中进行
 *
 */
public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The schema version given here is the same 1 that BaseOpenHelper passes to the open
        // helper.
        super(db, 1);
        registerDaoClass(TermsInSchoolVODao.class);
        registerDaoClass(HolidayVODao.class);
        registerDaoClass(UserRemindDao.class);
        registerDaoClass(AudioRemindDao.class);
        registerDaoClass(DayNoteDao.class);
    }

    /** 初始化数据库 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TermsInSchoolVODao.createTable(db, ifNotExists);
        HolidayVODao.createTable(db, ifNotExists);
        UserRemindDao.createTable(db, ifNotExists);
        AudioRemindDao.createTable(db, ifNotExists);
        DayNoteDao.createTable(db, ifNotExists);
    }

    /** 删除所有表 */
    public static void dropAllTables(Database db, boolean ifExists) {
        TermsInSchoolVODao.dropTable(db, ifExists);
        HolidayVODao.dropTable(db, ifExists);
        UserRemindDao.dropTable(db, ifExists);
        AudioRemindDao.dropTable(db, ifExists);
        DayNoteDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Passing false leaves out IF NOT EXISTS, so this expects an empty database, as on
            // first creation.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        protected UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped along with all of its rows, then rebuilt through onCreate. No
            // data is migrated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities for each session, so reading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
