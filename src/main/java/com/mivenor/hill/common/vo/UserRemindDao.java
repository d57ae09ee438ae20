/*
 * Maps CalendarEvent objects to rows of the USER_REMIND table through greenDAO, keyed by a Long no
 * stored in the _id column. The Properties list, the CREATE TABLE text, both bindValues overloads
 * and readEntity all follow one order of 22 columns. A column that is added or moved must change
 * all of them together. Writes go through bindValues and reads through readEntity and readKey, and
 * after an insert the new row id is written back into the entity. The short-named methods a, c and
 * d only cast their arguments and forward to these typed methods.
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

public class UserRemindDao extends AbstractDao<CalendarEvent, Long> {

    public static final String TABLENAME = "USER_REMIND";

    /**
     * 使用数据库列对属性进行定义
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinals run from 0 to 21 and equal the cursor offsets used by readEntity.
         * This key property is called id but maps the field no to column _id.
         */
        public final static Property id = new Property(0, Long.class, "no", true, "_id");
        public final static Property mongoId = new Property(1, String.class, "mongoId", false, "MONGO_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property year = new Property(3, int.class, "year", false, "YEAR");
        public final static Property month = new Property(4, int.class, "month", false, "MONTH");
        public final static Property day = new Property(5, int.class, "day", false, "DAY");
        public final static Property hour = new Property(6, int.class, "hour", false, "HOUR");
        public final static Property minute = new Property(7, int.class, "minute", false, "MINUTE");
        public final static Property aheadOption = new Property(8, int.class, "aheadOption", false, "AHEAD_OPTION");
        public final static Property repeatOption = new Property(9, int.class, "repeatOption", false, "REPEAT_OPTION");
        public final static Property durationCount = new Property(10, int.class, "durationCount", false, "DURATION_COUNT");
        public final static Property durationUnit = new Property(11, int.class, "durationUnit", false, "DURATION_UNIT");
        public final static Property remindType = new Property(12, int.class, "remindType", false, "REMIND_TYPE");
        public final static Property status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property syncDate = new Property(14, Date.class, "syncDate", false, "SYNC_DATE");
        public final static Property lastEditDT = new Property(15, Date.class, "lastEditDT", false, "LAST_EDIT_DT");
        public final static Property fromUserNo = new Property(16, int.class, "fromUserNo", false, "FROM_USER_NO");
        public final static Property originalRemindNo = new Property(17, int.class, "originalRemindNo", false, "ORIGINAL_REMIND_NO");
        public final static Property srcMongoId = new Property(18, String.class, "srcMongoId", false, "SRC_MONGO_ID");
        public final static Property originalStatus = new Property(19, int.class, "originalStatus", false, "ORIGINAL_STATUS");
        /**
         * This is the only double column: it is created as REAL and bound with bindDouble.
         */
        public final static Property originalLastEditTM = new Property(20, double.class, "originalLastEditTM", false, "ORIGINAL_LAST_EDIT_TM");
        public final static Property forwardCount = new Property(21, int.class, "forwardCount", false, "FORWARD_COUNT");
    }

    public UserRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call can run against a database that may already hold the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive int fields become NOT NULL columns, while strings and Dates may be NULL. Dates
        // are stored as epoch milliseconds in INTEGER columns. An INTEGER PRIMARY KEY is SQLite's
        // rowid, and AUTOINCREMENT stops the ids of deleted rows from being given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_REMIND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: no
                "\"MONGO_ID\" TEXT," + // 1: mongoId
                "\"NAME\" TEXT," + // 2: name
                "\"YEAR\" INTEGER NOT NULL ," + // 3: year
                "\"MONTH\" INTEGER NOT NULL ," + // 4: month
                "\"DAY\" INTEGER NOT NULL ," + // 5: day
                "\"HOUR\" INTEGER NOT NULL ," + // 6: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 7: minute
                "\"AHEAD_OPTION\" INTEGER NOT NULL ," + // 8: aheadOption
                "\"REPEAT_OPTION\" INTEGER NOT NULL ," + // 9: repeatOption
                "\"DURATION_COUNT\" INTEGER NOT NULL ," + // 10: durationCount
                "\"DURATION_UNIT\" INTEGER NOT NULL ," + // 11: durationUnit
                "\"REMIND_TYPE\" INTEGER NOT NULL ," + // 12: remindType
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"SYNC_DATE\" INTEGER," + // 14: syncDate
                "\"LAST_EDIT_DT\" INTEGER," + // 15: lastEditDT
                "\"FROM_USER_NO\" INTEGER NOT NULL ," + // 16: fromUserNo
                "\"ORIGINAL_REMIND_NO\" INTEGER NOT NULL ," + // 17: originalRemindNo
                "\"SRC_MONGO_ID\" TEXT," + // 18: srcMongoId
                "\"ORIGINAL_STATUS\" INTEGER NOT NULL ," + // 19: originalStatus
                "\"ORIGINAL_LAST_EDIT_TM\" REAL NOT NULL ," + // 20: originalLastEditTM
                "\"FORWARD_COUNT\" INTEGER NOT NULL );"); // 21: forwardCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists no error is raised if the table is already gone; DaoMaster's upgrade path
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_REMIND\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, CalendarEvent entity) {
        // Clearing first sets every parameter to NULL. A null field skipped below is then stored
        // as NULL instead of keeping a value bound during an earlier use of the same statement.
        stmt.clearBindings();
 
        Long no = entity.getNo();
        // When no is null, _id stays unbound on insert, so SQLite picks the next row id, which
        // updateKeyAfterInsert then copies back.
        if (no != null) {
            stmt.bindLong(1, no.longValue());
        }
 
        String mongoId = entity.getMongoId();
        if (mongoId != null) {
            stmt.bindString(2, mongoId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Bind positions are one above the Property ordinals because statement parameters start at
        // 1; for example, year has ordinal 3 and binds at 4, and forwardCount has ordinal 21 and
        // binds at 22.
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDay());
        stmt.bindLong(7, entity.getHour());
        stmt.bindLong(8, entity.getMinute());
        stmt.bindLong(9, entity.getAheadOption());
        stmt.bindLong(10, entity.getRepeatOption());
        stmt.bindLong(11, entity.getDurationCount());
        stmt.bindLong(12, entity.getDurationUnit());
        stmt.bindLong(13, entity.getRemindType());
        stmt.bindLong(14, entity.getStatus());
 
        Date syncDate = entity.getSyncDate();
        if (syncDate != null) {
            // Dates are written as epoch milliseconds, which readEntity turns back into a Date
            // with new Date(long).
            stmt.bindLong(15, syncDate.getTime());
        }
 
        Date lastEditDT = entity.getLastEditDT();
        if (lastEditDT != null) {
            stmt.bindLong(16, lastEditDT.getTime());
        }
        stmt.bindLong(17, entity.getFromUserNo());
        stmt.bindLong(18, entity.getOriginalRemindNo());
 
        String srcMongoId = entity.getSrcMongoId();
        if (srcMongoId != null) {
            stmt.bindString(19, srcMongoId);
        }
        stmt.bindLong(20, entity.getOriginalStatus());
        // Bound as a double so it matches the REAL column.
        stmt.bindDouble(21, entity.getOriginalLastEditTM());
        stmt.bindLong(22, entity.getForwardCount());
    }

    /**
     * Casts to CalendarEvent and forwards to the typed overload; any other argument type throws
     * ClassCastException.
     */
    protected void a(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (CalendarEvent) entity);
    }


    /**
     * Uses the same column mapping as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement, so the two must be changed together.
     */
    protected final void bindValues(SQLiteStatement stmt, CalendarEvent entity) {
        stmt.clearBindings();

        Long no = entity.getNo();
        if (no != null) {
            stmt.bindLong(1, no);
        }

        String mongoId = entity.getMongoId();
        if (mongoId != null) {
            stmt.bindString(2, mongoId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getMonth());
        stmt.bindLong(6, entity.getDay());
        stmt.bindLong(7, entity.getHour());
        stmt.bindLong(8, entity.getMinute());
        stmt.bindLong(9, entity.getAheadOption());
        stmt.bindLong(10, entity.getRepeatOption());
        stmt.bindLong(11, entity.getDurationCount());
        stmt.bindLong(12, entity.getDurationUnit());
        stmt.bindLong(13, entity.getRemindType());
        stmt.bindLong(14, entity.getStatus());

        Date syncDate = entity.getSyncDate();
        if (syncDate != null) {
            stmt.bindLong(15, syncDate.getTime());
        }

        Date lastEditDT = entity.getLastEditDT();
        if (lastEditDT != null) {
            stmt.bindLong(16, lastEditDT.getTime());
        }
        stmt.bindLong(17, entity.getFromUserNo());
        stmt.bindLong(18, entity.getOriginalRemindNo());

        String srcMongoId = entity.getSrcMongoId();
        if (srcMongoId != null) {
            stmt.bindString(19, srcMongoId);
        }
        stmt.bindLong(20, entity.getOriginalStatus());
        stmt.bindDouble(21, entity.getOriginalLastEditTM());
        stmt.bindLong(22, entity.getForwardCount());
    }

    /**
     * Casts and forwards in the same way for SQLiteStatement.
     */
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (CalendarEvent) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    public CalendarEvent readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, while NOT NULL columns are read
        // directly with getInt or getDouble. The argument order has to match both the
        // CalendarEvent constructor and the column order.
        CalendarEvent entity = new CalendarEvent( //
            cursor.isNull(offset + 0) ? null : (cursor.getLong(offset + 0)), // no
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mongoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // year
            cursor.getInt(offset + 4), // month
            cursor.getInt(offset + 5), // day
            cursor.getInt(offset + 6), // hour
            cursor.getInt(offset + 7), // minute
            cursor.getInt(offset + 8), // aheadOption
            cursor.getInt(offset + 9), // repeatOption
            cursor.getInt(offset + 10), // durationCount
            cursor.getInt(offset + 11), // durationUnit
            cursor.getInt(offset + 12), // remindType
            cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)), // syncDate
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // lastEditDT
            cursor.getInt(offset + 16), // fromUserNo
            cursor.getInt(offset + 17), // originalRemindNo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // srcMongoId
            cursor.getInt(offset + 19), // originalStatus
            cursor.getDouble(offset + 20), // originalLastEditTM
            cursor.getInt(offset + 21) // forwardCount
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(CalendarEvent entity, long rowId) {
        // The inserted row id is the _id value, because that column is the rowid, so it becomes
        // the entity's key.
        entity.setNo(rowId);
        return rowId;
    }

    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((CalendarEvent) entity, rowId);
    }
    
    public Long getKey(CalendarEvent entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getNo();
        } else {
            return null;
        }
    }

    /**
     * Casts and forwards to getKey.
     */
    public Object a(Object entity) {
        return getKey((CalendarEvent) entity);
    }

    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /**
     * Forwards to readEntity, just as c forwards to readKey.
     */
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, CalendarEvent entity, int offset) {
        // Builds a temporary entity with the other readEntity so this method reuses that column
        // mapping instead of repeating the offsets.
        CalendarEvent read = readEntity(cursor, offset);
        // Copies every column of the row into the given instance.
        entity.no = read.no;
        entity.mongoId = read.mongoId;
        entity.name = read.name;
        entity.year = read.year;
        entity.month = read.month;
        entity.day = read.day;
        entity.hour = read.hour;
        entity.minute = read.minute;
        entity.aheadOption = read.aheadOption;
        entity.repeatOption = read.repeatOption;
        entity.durationCount = read.durationCount;
        entity.durationUnit = read.durationUnit;
        entity.remindType = read.remindType;
        entity.status = read.status;
        entity.syncDate = read.syncDate;
        entity.lastEditDT = read.lastEditDT;
        entity.fromUserNo = read.fromUserNo;
        entity.originalRemindNo = read.originalRemindNo;
        entity.srcMongoId = read.srcMongoId;
        entity.originalStatus = read.originalStatus;
        entity.originalLastEditTM = read.originalLastEditTM;
        entity.forwardCount = read.forwardCount;
    }

    @Override
    protected boolean hasKey(CalendarEvent entity) {
        // A null no means the entity has no stored row yet.
        return entity.getNo() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh the rows of this table.
        return true;
    }

}
