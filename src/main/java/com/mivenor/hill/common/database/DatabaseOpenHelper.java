/*
 * Opens the database through the generated DaoMaster helper and, on a version change, migrates
 * five entity tables to their current DAO schemas.
 */
package com.mivenor.hill.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.mivenor.hill.common.vo.AudioRemindDao;
import com.mivenor.hill.common.vo.DayNoteDao;
import com.mivenor.hill.common.vo.DaoMaster;
import com.mivenor.hill.common.vo.HolidayVODao;
import com.mivenor.hill.common.vo.TermsInSchoolVODao;
import com.mivenor.hill.common.vo.UserRemindDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper  extends DaoMaster.BaseOpenHelper {

	public DatabaseOpenHelper(Context context, String name,	SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {
		// Runs the same way for every version pair because oldVersion and newVersion go unused;
		// tables whose DAO is not listed here are not migrated.
		MigrationHelper.migrate( db , AudioRemindDao.class , DayNoteDao.class , HolidayVODao.class , TermsInSchoolVODao.class , UserRemindDao.class);
	}
	
}
