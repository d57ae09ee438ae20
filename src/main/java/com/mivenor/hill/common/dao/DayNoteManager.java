/*
 * Stores day notes through the shared DaoHolder session. Local edits set a status of 0, 1 or -1,
 * which findPendingNotes returns. saveNote writes a sync result onto a note found by its local id.
 * update merges a note by mongoId, either inserting it as new or overwriting the matching row with
 * raw SQL. The date, search and unfinished reads all leave out status -1.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;

import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.DayNoteDao;
import com.mivenor.hill.common.vo.EmptyVO;
import com.mivenor.hill.common.vo.UserRemindDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Note statuses written in this class are 0 on insert, 1 by markUpdated and -1 by markDeleted.
 */
public class DayNoteManager {
	private DaoHolder session;
	
	private DayNoteManager(Context context) {
		session = DaoHolder.getInstance(context);
	}
	public static DayNoteManager getInstance(Context context) {
		return new DayNoteManager(context);
	}
	
	/**
	 * 根据Id修改同步状态，或删除便签.
	 * @param intId
	 * @param mongoId
	 * @param status
	 * @param date
	 * @param delete
	 */
	public boolean saveNote(int intId, String mongoId, int status, Date date,boolean delete) {
		// Expects a note with this id to exist. When delete is true the row is removed for good;
		// otherwise mongoId, status and sync date are written onto it. Always returns true.
		DayNote item = findById(intId);
		DayNoteDao itemDao = session.getDayNoteDao();
		if(delete){
			itemDao.delete(item);
		}else{
			item.setMongoId(mongoId);
			item.setStatus(status);
			item.setSyncDate(date);
			itemDao.update(item);
		}
		return true;
	}
	/**
	 * 根据Id获取便签.
	 * @param intKey
	 * @return
	 */
	DayNote findById(int intKey) {
		DayNoteDao itemDao = session.getDayNoteDao();
		QueryBuilder<DayNote> qb = itemDao.queryBuilder();
		WhereCondition c1 = DayNoteDao.Properties.Id.eq(intKey);
		qb.where(c1);
		List<DayNote> r = qb.list();
		
		if(r.size()>0){
			return r.get(0);
		}else{
			return null;
		}
	}

	void deleteAll() {
		DayNoteDao itemDao = session.getDayNoteDao();
		itemDao.deleteAll();
	}
	/**
	 * Soft delete: status -1 hides the note from findUnfinished, searchNotes, findByDate and
	 * countByDate, but findPendingNotes still returns it.
	 */
	void markDeleted(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		item.setStatus(-1);
		itemDao.update(item);
	}
	
	// 已存在相同mongoId时按mongoId更新，否则插入
	public long update(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		long r = 0L;
		// existsByKey is false for a null or empty mongoId, so such notes are always inserted as
		// new rows.
		boolean exists = existsByKey(item.getMongoId());
		if (!exists) {
			r = itemDao.insert(item);
		} else {
			// Rewrites the matching row in place by mongoId, storing dates as milliseconds through
			// RemindRepository.toMillis. The id is not touched, and r stays 0.
			String sql = "update DAY_NOTE set "
					+ DayNoteDao.Properties.Title.columnName + "=?, "
					+ DayNoteDao.Properties.Content.columnName + "=?, "
					+ DayNoteDao.Properties.Year.columnName + "=?, "
					+ DayNoteDao.Properties.Month.columnName + "=?, "
					+ DayNoteDao.Properties.Day.columnName + "=?, "
					+ DayNoteDao.Properties.Status.columnName + "=?, "
					+ DayNoteDao.Properties.SyncDate.columnName + "=?, "
					+ DayNoteDao.Properties.LastEditDt.columnName + "=? " 
					+ " where " + UserRemindDao.Properties.mongoId.columnName + "=?";
			itemDao.getDatabase().execSQL(sql, new Object[] { item.getTitle(), item.getContent(),
							item.getYear(), item.getMonth(), item.getDay(),
							item.getStatus(), RemindRepository.toMillis(item.getSyncDate()),RemindRepository.toMillis(item.getLastEditDT()),
							item.getMongoId() });
			// The SQL bypasses greenDAO, so cached entities would still hold the old values;
			// detachAll drops them so the next query reads the new row.
			itemDao.detachAll();
		}
		return r;
	}

	/**
	 * Judge whether a record with the given mongo id exists or not.
	 * 
	 * @param idMongo
	 *            mongo id
	 * @return true if such a record exists
	 */
	private boolean existsByKey(String idMongo) {
		boolean result = false;
		if (idMongo != null && idMongo.length() > 0) {
			DayNoteDao itemDao = session.getDayNoteDao();
			QueryBuilder<DayNote> qb = itemDao.queryBuilder();
			WhereCondition c1 = DayNoteDao.Properties.MongoId.eq(idMongo);
			qb.where(c1);
			List<DayNote> r = qb.list();
			if (r.size() > 0) {
				result = true;
			}
		}
		return result;
	}
	public long insert(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		// Status 0 marks a fresh local insert and replaces any status the caller set; markUpdated
		// uses 1 for an edit.
		item.setStatus(0);
		long r = itemDao.insert(item);
		return r;
	}
	
	void markUpdated(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		item.setStatus(1);
		itemDao.update(item);
	}
	
	public List<DayNote> findPendingNotes() {
		DayNoteDao itemDao = session.getDayNoteDao();
		QueryBuilder<DayNote> qb = itemDao.queryBuilder();
		// A status below 9 matches every status this class writes, including -1, so deleted notes
		// are returned too, lowest id first.
		qb.where(DayNoteDao.Properties.Status.lt(9));
		qb.orderAsc(DayNoteDao.Properties.Id);
		List<DayNote> r = qb.list();
		return r;
	}

	/**
	 * 获取未删除便签列表
	 * @return
	 */
	public List<DayNote> findUnfinished() {
		DayNoteDao itemDao = session.getDayNoteDao();
		QueryBuilder<DayNote> qb = itemDao.queryBuilder();
		// Only status -1 is left out, so both new (0) and edited (1) notes come back, with no
		// ordering applied.
		qb.where(DayNoteDao.Properties.Status.notEq(-1));
		List<DayNote> r = qb.list();
		return r;
	}
	
	public List<EmptyVO> searchNotes(String searchText) {
		DayNoteDao itemDao = session.getDayNoteDao();
		QueryBuilder<DayNote> qb = itemDao.queryBuilder();
		// Wraps the text in % so it matches anywhere in the title or content, e.g. "milk" becomes
		// "%milk%". Results are returned as EmptyVO so that DbFacade.searchAll can merge them with
		// reminder hits.
		String searchStr = "%".concat(searchText).concat("%");
		WhereCondition c1 = qb.or(DayNoteDao.Properties.Title.like(searchStr),
				DayNoteDao.Properties.Content.like(searchStr));
		WhereCondition c2 = DayNoteDao.Properties.Status.notEq(-1);
		qb.where(qb.and(c1, c2));
		List<DayNote> r = qb.list();
		List<EmptyVO> nlist = new ArrayList<EmptyVO>(r.size());
		for(DayNote it: r){
			nlist.add(it);
		}
		return nlist;
	}

	/**
	 * 根据日期获取当天便签列表
	 * @param year
	 * @param monthOfYear
	 * @param day
	 * @return
	 */
	public List<DayNote> findByDate(int year, int monthOfYear, int day) {
		DayNoteDao itemDao = session.getDayNoteDao();
		QueryBuilder<DayNote> qb = itemDao.queryBuilder();
		WhereCondition c1 = DayNoteDao.Properties.Year.eq(year);
		WhereCondition c2 = DayNoteDao.Properties.Month.eq(monthOfYear);
		WhereCondition c3 = DayNoteDao.Properties.Day.eq(day);
		WhereCondition c4 = DayNoteDao.Properties.Status.notEq(-1);
		qb.where(qb.and(c1, c2, c3, c4));
		List<DayNote> r = qb.list();
		return r;
	}
	
	/**
	 * Count form of findByDate, used once per day by DbFacade.getMarkedDays so that no rows are
	 * loaded.
	 */
	public int countByDate(int year, int monthOfYear, int day) {
		DayNoteDao itemDao = session.getDayNoteDao();
		QueryBuilder<DayNote> qb = itemDao.queryBuilder();
		WhereCondition c1 = DayNoteDao.Properties.Year.eq(year);
		WhereCondition c2 = DayNoteDao.Properties.Month.eq(monthOfYear);
		WhereCondition c3 = DayNoteDao.Properties.Day.eq(day);
		WhereCondition c4 = DayNoteDao.Properties.Status.notEq(-1);
		qb.where(qb.and(c1, c2, c3, c4));
		return (int)qb.buildCount().count();
	}
}
