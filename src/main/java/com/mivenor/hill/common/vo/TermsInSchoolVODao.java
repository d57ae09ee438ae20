package com.mivenor.hill.common.vo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 *  Maps TERMS_IN_SCHOOL_VO records.
 * */
public class TermsInSchoolVODao extends org.a.a.a_2 {

	public static final String TABLENAME = "TERMS_IN_SCHOOL_VO"; 

	public static class Properties {
		/**
		 * Ordinals 0 to 8 follow the createTable column order. univNO is stored in UNIV_NO here,
		 * while HOLIDAY_VO uses UNIVNO.
		 */
		public final static org.a.a.g Id = new org.a.a.g(0, Long.class, "no", true, "_id");
		public final static org.a.a.g UnivNo = new org.a.a.g(1, int.class, "univNO", false, "UNIV_NO");
		public final static org.a.a.g Name = new org.a.a.g(2, String.class, "name", false, "NAME");
		public final static org.a.a.g Year = new org.a.a.g(3, int.class, "year", false, "YEAR");
		public final static org.a.a.g Month = new org.a.a.g(4, int.class, "month", false, "MONTH");
		public final static org.a.a.g Day = new org.a.a.g(5, int.class, "day", false, "DAY");
		public final static org.a.a.g WeekNum = new org.a.a.g(6, int.class, "weekNum", false, "WEEK_NUM");
		public final static org.a.a.g Version = new org.a.a.g(7, int.class, "version", false, "VERSION");
		public final static org.a.a.g LastEdit = new org.a.a.g(8, Date.class, "lastedit", false, "LASTEDIT");
	};


	public TermsInSchoolVODao(org.a.a.c.a_2 config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// There is no AUTOINCREMENT, so SQLite may reuse the id of the highest deleted row. Every
		// column except the key, NAME and LASTEDIT is NOT NULL.
		db.a("CREATE TABLE " + constraint + "\"TERMS_IN_SCHOOL_VO\" (" + //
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
	public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TERMS_IN_SCHOOL_VO\"";
		db.a(sql);
	}

	// Untyped overrides that forward to the typed methods below.
	@Override
	public Object a(Object entity) {
		return getKey((TermDetail) entity);
	}

	@Override
	protected Object a(Object entity, long rowId) {
		return updateKeyAfterInsert((TermDetail) entity, rowId);
	}

	@Override
	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (TermDetail) entity);
	}

	@Override
	protected void a(org.a.a.a.c_2 stmt, Object entity) {
		writeValues(stmt, (TermDetail) entity);
	}

	@Override
	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	@Override
	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	protected final void bindValues(SQLiteStatement stmt, TermDetail entity) {
		// Clearing matters for the three nullable slots (1, 3 and 9), which are skipped rather
		// than bound when null.
		stmt.clearBindings();
 
		Long no = entity.getRecordNo();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		// Bound without a null check because the column is NOT NULL and the property is declared
		// int.
		stmt.bindLong(2, entity.getUnivNo());
 
		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}
 
		// Indexes 4 to 8 are the ordinals 3 to 7 plus one.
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

	protected final void writeValues(org.a.a.a.c_2 stmt, TermDetail entity) {
		// Keep this in step with bindValues, where the same three slots are the only ones skipped.
		stmt.c();
 
		Long no = entity.getRecordNo();
		if (no != null) {
			stmt.a(1, no);
		}
 
		stmt.a(2, entity.getUnivNo());
 
		String name = entity.getName();
		if (name != null) {
			stmt.a(3, name);
		}
 
		stmt.a(4, entity.getYear());
		stmt.a(5, entity.getMonth());
		stmt.a(6, entity.getDay());
		stmt.a(7, entity.getWeekNum());
		stmt.a(8, entity.getVersion());

		Date lastEditDT = entity.getLastEdit();
		if (lastEditDT != null) {
			stmt.a(9, lastEditDT.getTime());
		}
	}

	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public TermDetail readEntity(Cursor cursor, int offset) {
		// Only the key, name and lastedit are checked with isNull; the other columns are NOT NULL.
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
		// Stores the new row id through setRecordNo, so getKey returns it afterwards.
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
	
}
