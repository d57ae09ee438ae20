package com.mivenor.hill.common.vo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 * Maps DAY_NOTE records. 
 * */
public class DayNoteDao extends org.a.a.a_2 {

	public static final String TABLENAME = "DAY_NOTE";

	public static class Properties {
		/**
		 * Ordinals 0 to 9 must stay aligned with the createTable column order, the readEntity
		 * offsets and the bind indexes. For example, year is ordinal 4, read at offset + 4 and
		 * bound at index 5.
		 */
		public final static org.a.a.g Id = new org.a.a.g(0, Long.class, "no", true, "_id");
		public final static org.a.a.g MongoId = new org.a.a.g(1, String.class, "mongoId", false, "MONGO_ID");
		public final static org.a.a.g Title = new org.a.a.g(2, String.class, "title", false, "TITLE");
		public final static org.a.a.g Content = new org.a.a.g(3, String.class, "content", false, "CONTENT");
		public final static org.a.a.g Year = new org.a.a.g(4, int.class, "year", false, "YEAR");
		public final static org.a.a.g Month = new org.a.a.g(5, int.class, "month", false, "MONTH");
		public final static org.a.a.g Day = new org.a.a.g(6, int.class, "day", false, "DAY");
		public final static org.a.a.g Status = new org.a.a.g(7, int.class, "status", false, "STATUS");
		public final static org.a.a.g SyncDate = new org.a.a.g(8, Date.class, "syncDate", false, "SYNC_DATE");
		public final static org.a.a.g LastEditDt = new org.a.a.g(9, Date.class, "lastEditDT", false, "LAST_EDIT_DT");
	};


	public DayNoteDao(org.a.a.c.a_2 config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.a.a.a.a_2 db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Only the key, the three text columns and the two dates may be NULL. Year, month, day and
		// status are NOT NULL and are always bound.
		db.a("CREATE TABLE " + constraint + "\"DAY_NOTE\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: no
				"\"MONGO_ID\" TEXT," + // 1: mongoId
				"\"TITLE\" TEXT," + // 2: title
				"\"CONTENT\" TEXT," + // 3: content
				"\"YEAR\" INTEGER NOT NULL ," + // 4: year 
				"\"MONTH\" INTEGER NOT NULL ," + // 5: month 
				"\"DAY\" INTEGER NOT NULL ," + // 6: day 
				"\"STATUS\" INTEGER NOT NULL ," + // 7: status
				"\"SYNC_DATE\" INTEGER," + // 8: syncDate
				"\"LAST_EDIT_DT\" INTEGER" + // 9: lastEditDT
				");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.a.a.a.a_2 db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_NOTE\"";
		db.a(sql);
	}

	// Untyped overrides that forward to the typed methods below.
	@Override
	public Object a(Object entity) {
		return getKey((DayNote) entity);
	}

	@Override
	protected Object a(Object entity, long rowId) {
		return updateKeyAfterInsert((DayNote) entity, rowId);
	}

	@Override
	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (DayNote) entity);
	}

	@Override
	protected void a(org.a.a.a.c_2 stmt, Object entity) {
		writeValues(stmt, (DayNote) entity);
	}

	@Override
	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	@Override
	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	protected final void bindValues(SQLiteStatement stmt, DayNote entity) {
		// Needed because null fields are skipped rather than bound as NULL. Otherwise values from
		// the statement's previous use would stay in those slots.
		stmt.clearBindings();
 
		Long no = entity.getNo();
		// Leaving index 1 unbound inserts NULL as the key, and SQLite then picks an AUTOINCREMENT
		// id larger than any used before.
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		String mongoId = entity.getMongoId();
		if (mongoId != null) {
			stmt.bindString(2, mongoId);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.bindString(3, title);
		}
 
		String content = entity.getContent();
		if (content != null) {
			stmt.bindString(4, content);
		}
		stmt.bindLong(5, entity.getYear());
		stmt.bindLong(6, entity.getMonth());
		stmt.bindLong(7, entity.getDay());
		stmt.bindLong(8, entity.getStatus());
 
		Date syncDate = entity.getSyncDate();
		if (syncDate != null) {
			// Stored as milliseconds since the epoch from Date.getTime(), and read back the same
			// way.
			stmt.bindLong(9, syncDate.getTime());
		}
 
		Date lastEditDT = entity.getLastEditDT();
		if (lastEditDT != null) {
			stmt.bindLong(10, lastEditDT.getTime());
		}
	}

	protected final void writeValues(org.a.a.a.c_2 stmt, DayNote entity) {
		// Mirrors bindValues index for index, so a change to one must be made to the other.
		stmt.c();
 
		Long no = entity.getNo();
		if (no != null) {
			stmt.a(1, no);
		}
 
		String mongoId = entity.getMongoId();
		if (mongoId != null) {
			stmt.a(2, mongoId);
		}
 
		String title = entity.getTitle();
		if (title != null) {
			stmt.a(3, title);
		}
 
		String content = entity.getContent();
		if (content != null) {
			stmt.a(4, content);
		}
		stmt.a(5, entity.getYear());
		stmt.a(6, entity.getMonth());
		stmt.a(7, entity.getDay());
		stmt.a(8, entity.getStatus());
 
		Date syncDate = entity.getSyncDate();
		if (syncDate != null) {
			stmt.a(9, syncDate.getTime());
		}
 
		Date lastEditDT = entity.getLastEditDT();
		if (lastEditDT != null) {
			stmt.a(10, lastEditDT.getTime());
		}
	}

	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public DayNote readEntity(Cursor cursor, int offset) {
		// Argument order must match the DayNote constructor. Nullable columns go through isNull,
		// so a NULL column gives a null field.
		DayNote entity = new DayNote( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mongoId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
				cursor.getInt(offset + 4), // year
				cursor.getInt(offset + 5), // month
				cursor.getInt(offset + 6), // day
				cursor.getInt(offset + 7), // status
				cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // syncDate
				cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)) // lastEditDT
		);
		
		return entity;
	}
	
	protected final Long updateKeyAfterInsert(DayNote entity, long rowId) {
		// Stores the id SQLite assigned, so the entity carries its key after the insert.
		entity.setNo(rowId);
		return rowId;
	}
	
	public Long getKey(DayNote entity) {
		if(entity != null) {
			return entity.getNo();
		} 
		else {
			return null;
		}
	}
	
}
