/*
 * Keeps one greenDAO session over the database named "mivenor" in static fields, shared by every
 * DAO manager. The first getInstance call opens the session with that call's context, and later
 * calls reuse it and ignore their context. The getters hand out DAOs from this session, so
 * getInstance must have run before any of them.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivenor.hill.common.database.DatabaseOpenHelper;
import com.mivenor.hill.common.vo.AudioRemindDao;
import com.mivenor.hill.common.vo.DaoMaster;
import com.mivenor.hill.common.vo.DaoSession;
import com.mivenor.hill.common.vo.DayNoteDao;
import com.mivenor.hill.common.vo.TermsInSchoolVODao;
import com.mivenor.hill.common.vo.UserRemindDao;

/**
 * Singleton.
 *
 */
public class DaoHolder {

	private static DaoMaster.BaseOpenHelper helper;// 数据库帮手
	private static SQLiteDatabase database;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	private static DaoHolder instance = new DaoHolder();
	private static void initSession(Context ctx){
		if (daoSession == null) {
			DatabaseOpenHelper openHelper = new DatabaseOpenHelper(ctx, "mivenor", null);
			helper = openHelper;
			daoMaster = new DaoMaster(openHelper.getWritableDatabase());
			daoSession = daoMaster.newSession();
		} 
	}
	private DaoHolder(){
		
	}
	public static DaoHolder getInstance(Context ctx){
		initSession(ctx);
		return instance;
	}
	
	public DayNoteDao getDayNoteDao(){
		return daoSession.getDayNoteDao();
	}
	public UserRemindDao getUserRemindDao(){
		return daoSession.getUserRemindDao();
	}
	public AudioRemindDao getAudioRemindDao(){
		return daoSession.getAudioRemindDao();
	}

	public TermsInSchoolVODao getTermsDao(){
		return daoSession.getTermsInSchoolDao();
	}
	
	/**
	 * helper is only set in initSession, so this needs an earlier getInstance call. It drops and
	 * recreates every table, deleting all stored data, while the existing session stays in use.
	 */
	public static void rebuildTables(){
		database = helper.getWritableDatabase();
		DaoMaster dm = new DaoMaster(database);
		DaoMaster.dropAllTables(dm.getDatabase(), true);
		DaoMaster.createAllTables(dm.getDatabase(), true);
	}
}
