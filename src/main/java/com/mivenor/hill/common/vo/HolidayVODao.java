/*
 * Converts EventRecord objects to and from rows of the HOLIDAY_VO table for greenDAO's
 * AbstractDao. Every non-key column is nullable and every numeric field is a boxed Integer, so
 * bindValues binds a parameter only when its getter returns non-null, and readEntity turns NULL
 * columns back into null. Column positions 0 to 11 are shared by createTable, Properties, the
 * parameter numbers (position plus one) and the cursor reads. The key is taken from getNumber and
 * written back with setNumber after insert.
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
 *  Maps HOLIDAY_VO records.
 * */
public class HolidayVODao extends AbstractDao<EventRecord, Long> {

	public static final String TABLENAME = "HOLIDAY_VO";

	public static class Properties {
		/**
		 * Every property uses a boxed type, matching createTable, where no column is NOT NULL.
		 */
		public final static Property Id = new Property(0, Long.class, "no", true, "_id");
		public final static Property UnivNo = new Property(1, Integer.class, "univno", false, "UNIVNO");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Year = new Property(3, Integer.class, "year", false, "YEAR");
		public final static Property Month = new Property(4, Integer.class, "month", false, "MONTH");
		public final static Property Day = new Property(5, Integer.class, "day", false, "DAY");
		public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
		public final static Property WorkOffset1 = new Property(7, Integer.class, "workoffset1", false, "WORKOFFSET1");
		public final static Property WorkOffset2 = new Property(8, Integer.class, "workoffset2", false, "WORKOFFSET2");
		public final static Property WorkOffset3 = new Property(9, Integer.class, "workoffset3", false, "WORKOFFSET3");
		public final static Property Version = new Property(10, Integer.class, "version", false, "VERSION");
		public final static Property LastEdit = new Property(11, Date.class, "lastedit", false, "LASTEDIT");
	};


	public HolidayVODao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// True adds IF NOT EXISTS, so creating an existing HOLIDAY_VO does nothing instead of
		// raising an error.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so a bound no is stored as
		// given and an unbound one gets a row id chosen by SQLite, which may reuse a deleted row's
		// value.
		db.execSQL("CREATE TABLE " + constraint + "\"HOLIDAY_VO\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: no
				"\"UNIVNO\" INTEGER," + // 1: univno
				"\"NAME\" TEXT," + // 2: name 
				"\"YEAR\" INTEGER," + // 3: year 
				"\"MONTH\" INTEGER," + // 4: month 
				"\"DAY\" INTEGER," + // 5: day 
				"\"DURATION\" INTEGER," + // 6: duration 
				"\"WORKOFFSET1\" INTEGER," + // 7: workoffset1 
				"\"WORKOFFSET2\" INTEGER," + // 8: workoffset2 
				"\"WORKOFFSET3\" INTEGER," + // 9: workoffset3 
				"\"VERSION\" INTEGER," + // 10: version
				"\"LASTEDIT\" INTEGER" + // 11: lastedit
				");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLIDAY_VO\"";
		db.execSQL(sql);
	}

	// Untyped overrides that forward to the typed methods below.
	public Object a(Object entity) {
		return getKey((EventRecord) entity);
	}

	protected Object a(Object entity, long rowId) {
		return updateKeyAfterInsert((EventRecord) entity, rowId);
	}

	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (EventRecord) entity);
	}

	protected void a(DatabaseStatement stmt, Object entity) {
		bindValues(stmt, (EventRecord) entity);
	}

	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	protected final void bindValues(SQLiteStatement stmt, EventRecord entity) {
		// Parameters survive between uses of a cached statement, so clearing first keeps a null
		// field from inheriting the previous record's value.
		stmt.clearBindings();
 
		// A null number leaves _id unbound, letting SQLite pick the key on insert.
		Long no = entity.getNumber();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		// Each boxed Integer is checked before binding, since unboxing a null for bindLong would
		// throw NullPointerException; a skipped parameter is written as NULL.
		if (entity.getUnivNo() != null) {
			stmt.bindLong(2, entity.getUnivNo());
		}
 
		String name = entity.getEventName();
		if (name != null) {
			stmt.bindString(3, name);
		}
 
		if (entity.getYear() != null) {
			stmt.bindLong(4, entity.getYear());
		}

		if (entity.getMonth() != null) {
			stmt.bindLong(5, entity.getMonth());
		}

		if (entity.getDay() != null) {
			stmt.bindLong(6, entity.getDay());
		}

		if (entity.getDuration() != null) {
			stmt.bindLong(7, entity.getDuration());
		}

		if (entity.getWorkOffset1() != null) {
			stmt.bindLong(8, entity.getWorkOffset1());
		}

		if (entity.getWorkOffset2() != null) {
			stmt.bindLong(9, entity.getWorkOffset2());
		}

		if (entity.getWorkOffset3() != null) {
			stmt.bindLong(10, entity.getWorkOffset3());
		}
		
		
		if (entity.getVersion() != null) {
			stmt.bindLong(11, entity.getVersion());
		}

		Date lastEditDT = entity.getLastEdit();
		if (lastEditDT != null) {
			// lastEdit is stored as epoch milliseconds, e.g. new Date(60000) becomes 60000.
			stmt.bindLong(12, lastEditDT.getTime());
		}
	}

	/**
	 * Identical to the SQLiteStatement overload; a change to one parameter number must be repeated
	 * here.
	 */
	protected final void bindValues(DatabaseStatement stmt, EventRecord entity) {
		stmt.clearBindings();
 
		Long no = entity.getNumber();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		if (entity.getUnivNo() != null) {
			stmt.bindLong(2, entity.getUnivNo());
		}
 
		String name = entity.getEventName();
		if (name != null) {
			stmt.bindString(3, name);
		}
 
		if (entity.getYear() != null) {
			stmt.bindLong(4, entity.getYear());
		}

		if (entity.getMonth() != null) {
			stmt.bindLong(5, entity.getMonth());
		}

		if (entity.getDay() != null) {
			stmt.bindLong(6, entity.getDay());
		}

		if (entity.getDuration() != null) {
			stmt.bindLong(7, entity.getDuration());
		}

		if (entity.getWorkOffset1() != null) {
			stmt.bindLong(8, entity.getWorkOffset1());
		}

		if (entity.getWorkOffset2() != null) {
			stmt.bindLong(9, entity.getWorkOffset2());
		}

		if (entity.getWorkOffset3() != null) {
			stmt.bindLong(10, entity.getWorkOffset3());
		}
		
		
		if (entity.getVersion() != null) {
			stmt.bindLong(11, entity.getVersion());
		}

		Date lastEditDT = entity.getLastEdit();
		if (lastEditDT != null) {
			stmt.bindLong(12, lastEditDT.getTime());
		}
	}

	public Long readKey(Cursor cursor, int offset) {
		// Reads _id from the first column of this table's block, e.g. cursor column 5 when offset
		// is 5.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public EventRecord readEntity(Cursor cursor, int offset) {
		// Every column, not only the key, goes through isNull first, because getInt on NULL
		// returns 0, which would make a missing year or duration look like a real 0.
		EventRecord entity = new EventRecord( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // univno
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // year
				cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // month
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // day
				cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
				cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // workoffset1
				cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // workoffset2
				cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // workoffset3
				cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // version
				cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // lastedit
		);
		
		return entity;
	}
	
	protected final Long updateKeyAfterInsert(EventRecord entity, long rowId) {
		// Stores the row id SQLite assigned, e.g. 12, as the record's number so getKey and hasKey
		// report it from then on.
		entity.setNumber(rowId);
		return rowId;
	}
	
	public Long getKey(EventRecord entity) {
		// Gives null for a null record instead of throwing.
		if(entity != null) {
			return entity.getNumber();
		}
		else {
			return null;
		}
	}

	/**
	 * Leaves every field as it was, so reading a row into an existing EventRecord has no effect.
	 */
	@Override
	protected void readEntity(Cursor cursor, EventRecord entity, int offset) {
		// EventRecord has no setters for its columns; refresh() is not used for this table.
	}

	@Override
	protected boolean hasKey(EventRecord entity) {
		// A record with a number is treated as already stored; one without is seen as new.
		return entity.getNumber() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
