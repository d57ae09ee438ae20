package com.mivenor.hill.common.vo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 注意此类兼具 MASTER 与 OPENHELPER 类功能
 * 因此，升级数据库也在此类中进行
 *
 */
public class DaoMaster extends org.a.a.b_2 {

    public DaoMaster(SQLiteDatabase db) {
        this(new org.a.a.a.d_2(db));
    }

    public DaoMaster(org.a.a.a.a_2 db) {
        // Schema version 1 here must match the version passed in BaseOpenHelper. A DAO registered
        // here must also be added to createAllTables and dropAllTables.
        super(db, 1);
        a(TermsInSchoolVODao.class);
        a(HolidayVODao.class);
        a(UserRemindDao.class);
        a(AudioRemindDao.class);
        a(DayNoteDao.class);
    }

    /** 初始化数据库 */
    public static void createAllTables(org.a.a.a.a_2 db, boolean ifNotExists) {
        TermsInSchoolVODao.createTable(db, ifNotExists);
        HolidayVODao.createTable(db, ifNotExists);
        UserRemindDao.createTable(db, ifNotExists);
        AudioRemindDao.createTable(db, ifNotExists);
        DayNoteDao.createTable(db, ifNotExists);
    }

    /** 删除所有表 */
    public static void dropAllTables(org.a.a.a.a_2 db, boolean ifExists) {
        TermsInSchoolVODao.dropTable(db, ifExists);
        HolidayVODao.dropTable(db, ifExists);
        UserRemindDao.dropTable(db, ifExists);
        AudioRemindDao.dropTable(db, ifExists);
        DayNoteDao.dropTable(db, ifExists);
    }
    
    public static abstract class BaseOpenHelper extends org.a.a.a.b_2 {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void a(org.a.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // ifNotExists is false here, so this fails if any of the tables already exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        protected UpgradeOpenHelper() {
            super(null, null, null);
        }

        /**
         * Tables are dropped before being recreated because creation runs without IF NOT EXISTS.
         * Every stored row is lost on upgrade.
         */
        @Override
        public void a(org.a.a.a.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            a(db);
        }
    }
    
    public DaoSession newSession() {
        return new DaoSession(a, org.a.a.b.d_2.Session, c);
    }
    
}
