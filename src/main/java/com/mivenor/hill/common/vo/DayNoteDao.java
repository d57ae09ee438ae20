/*
 * Converts DayNote objects to and from rows of the DAY_NOTE table for greenDAO's AbstractDao.
 * bindValues writes an entity into a prepared statement by 1-based parameter number, and readKey
 * and the two readEntity overloads read it back by zero-based cursor position from an offset.
 * Strings, the key and both dates may be null; the four int fields may not. Dates travel as epoch
 * milliseconds.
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
 * Maps DAY_NOTE records. 
 * */
public class DayNoteDao extends AbstractDao<DayNote, Long> {

	/**
	 * Quoted literally in createTable and dropTable as well; rename all three together.
	 */
	public static final String TABLENAME = "DAY_NOTE";

	public static class Properties {
		/**
		 * Positions 0 to 9 here equal the column positions in createTable and the cursor indices
		 * used by both readEntity overloads.
		 */
		public final static Property Id = new Property(0, Long.class, "no", true, "_id");
		public final static Property MongoId = new Property(1, String.class, "mongoId", false, "MONGO_ID");
		public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
		public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
		public final static Property Year = new Property(4, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(5, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(6, int.class, "day", false, "DAY");
		public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
		public final static Property SyncDate = new Property(8, Date.class, "syncDate", false, "SYNC_DATE");
		public final static Property LastEditDt = new Property(9, Date.class, "lastEditDT", false, "LAST_EDIT_DT");
	};


	public DayNoteDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists false the CREATE fails if DAY_NOTE already exists; true makes it do
		// nothing then.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"DAY_NOTE\" (" + //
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
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_NOTE\"";
		db.execSQL(sql);
	}

	// Untyped overrides that forward to the typed methods below.
	public Object a(Object entity) {
		return getKey((DayNote) entity);
	}

	protected Object a(Object entity, long rowId) {
		return updateKeyAfterInsert((DayNote) entity, rowId);
	}

	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (DayNote) entity);
	}

	protected void a(DatabaseStatement stmt, Object entity) {
		bindValues(stmt, (DayNote) entity);
	}

	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	protected final void bindValues(SQLiteStatement stmt, DayNote entity) {
		// Statements are reused between entities, so old parameters are cleared first; otherwise a
		// null title or content would carry over the previous note's text instead of becoming
		// NULL.
		stmt.clearBindings();
 
		Long no = entity.getNo();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		// Each nullable string is bound only when present; a skipped parameter stays NULL after
		// clearBindings.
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
		// Year, month, day and status are primitive and always bound, to parameters 5 to 8, one
		// above their column indices 4 to 7.
		stmt.bindLong(5, entity.getYear());
		stmt.bindLong(6, entity.getMonth());
		stmt.bindLong(7, entity.getDay());
		stmt.bindLong(8, entity.getStatus());
 
		Date syncDate = entity.getSyncDate();
		if (syncDate != null) {
			// Dates are written as epoch milliseconds, e.g. new Date(86400000) becomes 86400000.
			stmt.bindLong(9, syncDate.getTime());
		}
 
		Date lastEditDT = entity.getLastEditDT();
		if (lastEditDT != null) {
			stmt.bindLong(10, lastEditDT.getTime());
		}
	}

	/**
	 * Mirrors the SQLiteStatement overload parameter for parameter; change both together.
	 */
	protected final void bindValues(DatabaseStatement stmt, DayNote entity) {
		stmt.clearBindings();
 
		Long no = entity.getNo();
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
			stmt.bindLong(9, syncDate.getTime());
		}
 
		Date lastEditDT = entity.getLastEditDT();
		if (lastEditDT != null) {
			stmt.bindLong(10, lastEditDT.getTime());
		}
	}

	public Long readKey(Cursor cursor, int offset) {
		// The key sits at the first of this table's columns, so with offset 3 it is read from
		// cursor column 3, and NULL yields null rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public DayNote readEntity(Cursor cursor, int offset) {
		// Builds a fresh DayNote from ten consecutive columns beginning at offset; nullable ones
		// are tested with isNull so a NULL date or key becomes null rather than a value built from
		// 0.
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
		// Writes the new row id into the note, e.g. rowId 7 sets no to 7, so hasKey and getKey now
		// see it.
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

	@Override
	protected void readEntity(Cursor cursor, DayNote entity, int offset) {
		// Overwrites every field of an existing note through its setters, using the same positions
		// as the constructor path, so a refresh leaves no stale values.
		entity.setNo(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setMongoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setYear(cursor.getInt(offset + 4));
		entity.setMonth(cursor.getInt(offset + 5));
		entity.setDay(cursor.getInt(offset + 6));
		entity.setStatus(cursor.getInt(offset + 7));
		entity.setSyncDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
		entity.setLastEditDT(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
	}

	@Override
	protected boolean hasKey(DayNote entity) {
		// A note counts as stored once no is set, whether by the caller or by
		// updateKeyAfterInsert.
		return entity.getNo() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
