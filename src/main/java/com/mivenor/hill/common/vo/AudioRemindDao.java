/*
 * Converts AudioRemind objects to and from rows of the AUDIO_REMIND table for greenDAO's
 * AbstractDao, which prepares the statements and opens the cursors. bindValues fills statement
 * parameters by 1-based number, while readKey and the readEntity overloads read columns by
 * zero-based position from a cursor offset. Both depend on the column order in createTable, which
 * Properties mirrors, so a column change must be made in all of them.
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
 * Maps AUDIO_REMIND records. 
 * */
public class AudioRemindDao extends AbstractDao<AudioRemind, Long> {

	public static final String TABLENAME = "AUDIO_REMIND";

	/**
	 * Properties of entity AudioRemind.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 marks the key property, kept in column _id; each ordinal equals that column's
		 * position in createTable and its cursor index past the offset.
		 */
		public final static Property Id = new Property(0, Long.class, "no", true, "_id");
		public final static Property RecordedFile = new Property(1, String.class, "recordedFile", false, "RECORDED_FILE");
		public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
		public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
		public final static Property Day = new Property(4, int.class, "day", false, "DAY");
		public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
		public final static Property SyncDate = new Property(6, Date.class, "syncDate", false, "SYNC_DATE");
		public final static Property LastEditDt = new Property(7, Date.class, "lastEditDT", false, "LAST_EDIT_DT");
	};


	public AudioRemindDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement does nothing on an existing table, so a repeat call
		// does not fail.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_REMIND\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: no
				"\"RECORDED_FILE\" TEXT," + // 1: recordedFile 
				"\"YEAR\" INTEGER NOT NULL ," + // 2: year
				"\"MONTH\" INTEGER NOT NULL ," + // 3: month
				"\"DAY\" INTEGER NOT NULL ," + // 4: day
				"\"STATUS\" INTEGER NOT NULL ," + // 5: status
				"\"SYNC_DATE\" INTEGER," + // 6: syncDate
				"\"LAST_EDIT_DT\" INTEGER" + // 7: lastEditDT
				");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_REMIND\"";
		db.execSQL(sql);
	}

	// Untyped overrides that forward to the typed methods below.
	public Object a(Object entity) {
		return getKey((AudioRemind) entity);
	}

	protected Object a(Object entity, long rowId) {
		return updateKeyAfterInsert((AudioRemind) entity, rowId);
	}

	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (AudioRemind) entity);
	}

	protected void a(DatabaseStatement stmt, Object entity) {
		bindValues(stmt, (AudioRemind) entity);
	}

	public Object c(Cursor cursor, int offset) {
		return readKey(cursor, offset);
	}

	public Object d(Cursor cursor, int offset) {
		return readEntity(cursor, offset);
	}

	protected final void bindValues(SQLiteStatement stmt, AudioRemind entity) {
		// The statement is reused between entities, so old parameters are cleared first; without
		// this a null field below would keep the previous entity's value instead of becoming NULL.
		stmt.clearBindings();
 
		Long no = entity.getNo();
		// A null no leaves parameter 1 unbound, so AUTOINCREMENT assigns the key on insert.
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		String recordedFile = entity.getRecordedFile();
		if (recordedFile != null) {
			stmt.bindString(2, recordedFile);
		}
		// Primitive ints are bound unconditionally, as the NOT NULL columns need; the parameter
		// number is the column index plus one, so YEAR at index 2 is parameter 3.
		stmt.bindLong(3, entity.getYear());
		stmt.bindLong(4, entity.getMonth());
		stmt.bindLong(5, entity.getDay());
		stmt.bindLong(6, entity.getStatus());
 
		Date syncDate = entity.getSyncDate();
		if (syncDate != null) {
			// Stored as milliseconds since the epoch, e.g. new Date(1500) is written as 1500 and
			// readEntity rebuilds it with new Date(1500).
			stmt.bindLong(7, syncDate.getTime());
		}
 
		Date lastEditDT = entity.getLastEditDT();
		if (lastEditDT != null) {
			stmt.bindLong(8, lastEditDT.getTime());
		}
	}

	protected final void bindValues(DatabaseStatement stmt, AudioRemind entity) {
		stmt.clearBindings();
 
		Long no = entity.getNo();
		if (no != null) {
			stmt.bindLong(1, no);
		}
 
		String recordedFile = entity.getRecordedFile();
		if (recordedFile != null) {
			stmt.bindString(2, recordedFile);
		}
		stmt.bindLong(3, entity.getYear());
		stmt.bindLong(4, entity.getMonth());
		stmt.bindLong(5, entity.getDay());
		stmt.bindLong(6, entity.getStatus());
 
		Date syncDate = entity.getSyncDate();
		if (syncDate != null) {
			stmt.bindLong(7, syncDate.getTime());
		}
 
		Date lastEditDT = entity.getLastEditDT();
		if (lastEditDT != null) {
			stmt.bindLong(8, lastEditDT.getTime());
		}
	}

	public Long readKey(Cursor cursor, int offset) {
		// offset is where this table's columns begin in the cursor, e.g. 0 for a plain query on
		// AUDIO_REMIND, or larger when they follow other columns.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public AudioRemind readEntity(Cursor cursor, int offset) {
		// isNull is checked first on nullable columns because getLong on a NULL column returns 0
		// rather than null.
		AudioRemind entity = new AudioRemind( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // no
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordedFile
				cursor.getInt(offset + 2), // year
				cursor.getInt(offset + 3), // month
				cursor.getInt(offset + 4), // day
				cursor.getInt(offset + 5), // status
				cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // syncDate
				cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // lastEditDT
		);
		return entity;
	}
	
	protected final Long updateKeyAfterInsert(AudioRemind entity, long rowId) {
		// Copies the row id from the insert back into the entity, e.g. an insert returning 42 sets
		// no to 42, so later updates and deletes can find the row.
		entity.setNo(rowId);
		return rowId;
	}
	
	public Long getKey(AudioRemind entity) {
		if(entity != null) {
			return entity.getNo();
		} 
		else {
			return null;
		}
	}

	@Override
	protected void readEntity(Cursor cursor, AudioRemind entity, int offset) {
		// Refreshes an existing object in place using the same column positions as the constructor
		// path; column 1 is written to the name field and column 7 to remindTime.
		entity.no = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
		entity.year = cursor.getInt(offset + 2);
		entity.month = cursor.getInt(offset + 3);
		entity.day = cursor.getInt(offset + 4);
		entity.status = cursor.getInt(offset + 5);
		entity.syncDate = cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6));
		entity.remindTime = cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7));
	}

	@Override
	protected boolean hasKey(AudioRemind entity) {
		return entity.getNo() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

}
