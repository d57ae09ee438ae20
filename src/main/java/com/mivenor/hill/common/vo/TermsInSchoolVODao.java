/*
 * Converts TermDetail objects to and from rows of the TERMS_IN_SCHOOL_VO table for greenDAO's
 * AbstractDao. Only the key, the name and the lastEdit date may be null; the university number,
 * year, month, day, week number and version are primitive ints in NOT NULL columns and are always
 * written. Column positions 0 to 8 are shared by createTable, Properties, bindValues (as position
 * plus one) and both readEntity overloads, and the key moves through getRecordNo and setRecordNo.
 */
package com.mivenor.hill.common.vo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/** 
 *  Maps TERMS_IN_SCHOOL_VO records.
 * */
public class TermsInSchoolVODao extends AbstractDao<TermDetail, Long> {

	/**
	 * Also written out literally in createTable and dropTable; keep the three identical.
	 */
	public static final String TABLENAME = "TERMS_IN_SCHOOL_VO"; 

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "no", true, "_id");
		public final static Property UnivNo = new Property(1, int.class, "univNO", false, "UNIV_NO");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(5, int.class, "day", false, "DAY");
		public final static Property WeekNum = new Property(6, int.class, "weekNum", false, "WEEK_NUM");
		public final static Property Version = new Property(7, int.class, "version", false, "VERSION");
		public final static Property LastEdit = new Property(8, Date.class, "lastedit", false, "LASTEDIT");
	};


	public TermsInSchoolVODao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// true suppresses the error when the table already exists.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// _id has no AUTOINCREMENT, so a record arriving with its own number keeps it, and one
		// without gets the next row id SQLite picks.
		db.execSQL("CREATE TABLE " + constraint + "\"TERMS_IN_SCHOOL_VO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: no
				"\"UNIV_NO\" INTEGER NOT NULL ," + // 1: univNO 
				"\"NAME\" TEXT," + // 2: name 
				"\"YEAR\" INTEGER NOT NULL ," + // 3: year 
				"\"MONTH\" INTEGER NOT NULL ," + // 4: month 
				"\"DAY\" INTEGER NOT NULL ," + // 5: day 
				"\"WEEK_NUM\" INTEGER NOT NULL ," + // 6: weekNum 
				"\"VERSION\" INTEGER NOT NULL ," + // 7: version 
				"\"LASTEDIT\" INTEGER" + // 8: lastedit 
				");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TERMS_IN_SCHOOL_VO\"";
		db.execSQL(sql);
	}

	// Untyped overrides that forward to the typed methods below.
	public Object a(Object entity) {
		return getKey((TermDetail) entity);
	}

	protected Object a(Object entity, long rowId) {
		return updateKeyAfterInsert((TermDetail) entity, rowId);
	}

	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (TermDetail) entity);
	}

	protected void a(DatabaseStatement stmt, Object entity) {
		bindValues(stmt, (TermDetail) entity);
	}

	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	protected final void bindValues(SQLiteStatement stmt, TermDetail entity) {
		// Clears the previous record's parameters first; otherwise a null name or date would be
		// saved with the old value.
		stmt.clearBindings();
 
		Long no = entity.getRecordNo();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		// The university number is a primitive and is bound every time, to parameter 2 for column
		// index 1.
		stmt.bindLong(2, entity.getUnivNo());
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}
 
		// These five ints fill parameters 4 to 8, one above their column indices 3 to 7, with no
		// null check because the columns are NOT NULL.
		stmt.bindLong(4, entity.getYear());
		stmt.bindLong(5, entity.getMonth());
		stmt.bindLong(6, entity.getDay());
		stmt.bindLong(7, entity.getWeekNum());
		stmt.bindLong(8, entity.getVersion());

		Date lastEditDT = entity.getLastEdit();
		// Epoch milliseconds, e.g. new Date(3600000) is stored as 3600000.
		if (lastEditDT != null) {
			stmt.bindLong(9, lastEditDT.getTime());
		}
	}

	/**
	 * Keep in step with the SQLiteStatement overload above.
	 */
	protected final void bindValues(DatabaseStatement stmt, TermDetail entity) {
		stmt.clearBindings();
 
		Long no = entity.getRecordNo();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		stmt.bindLong(2, entity.getUnivNo());
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}
 
		stmt.bindLong(4, entity.getYear());
		stmt.bindLong(5, entity.getMonth());
		stmt.bindLong(6, entity.getDay());
		stmt.bindLong(7, entity.getWeekNum());
		stmt.bindLong(8, entity.getVersion());

		Date lastEditDT = entity.getLastEdit();
		if (lastEditDT != null) {
			stmt.bindLong(9, lastEditDT.getTime());
		}
	}

	public Long readKey(Cursor cursor, int offset) {
		// NULL in the key column gives null, not the 0 getLong would return.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public TermDetail readEntity(Cursor cursor, int offset) {
		// The NOT NULL int columns are read without isNull, while the key, name and lastEdit are
		// checked so their NULLs stay null.
		TermDetail entity = new TermDetail( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //  no
				cursor.getInt(offset + 1), // univNO 
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //  name
				cursor.getInt(offset + 3), // year
				cursor.getInt(offset + 4), // month
				cursor.getInt(offset + 5), // day
				cursor.getInt(offset + 6), // weekNum
				cursor.getInt(offset + 7), // version
				cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // lastedit
		);
		return entity;
	}
	
	protected final Long updateKeyAfterInsert(TermDetail entity, long rowId) {
		// Puts the inserted row id into the record, e.g. rowId 5 calls setRecordNo(5), which later
		// updates use to find the row.
		entity.setRecordNo(rowId);
		return rowId;
	}
	
	public Long getKey(TermDetail entity) {
		if(entity != null) {
			return entity.getRecordNo();
		} 
		else {
			return null;
		}
	}

	@Override
	protected void readEntity(Cursor cursor, TermDetail entity, int offset) {
		// Refreshes an existing record in place through its setters, reading the same positions as
		// the constructor path.
		entity.setRecordNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUnivNo(cursor.getInt(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setYear(cursor.getInt(offset + 3));
		entity.setMonth(cursor.getInt(offset + 4));
		entity.setDay(cursor.getInt(offset + 5));
		entity.setWeekNum(cursor.getInt(offset + 6));
		entity.setVersion(cursor.getInt(offset + 7));
		entity.setLastEdit(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
	}

	@Override
	protected boolean hasKey(TermDetail entity) {
		// No record number means the record is treated as not yet stored.
		return entity.getRecordNo() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
