package com.mivenor.hill.common.dao;

import android.content.Context;

import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.DayNoteDao;
import com.mivenor.hill.common.vo.EmptyVO;
import com.mivenor.hill.common.vo.UserRemindDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.a.a.d.j;

/**
 * Note statuses written in this class are 0 on insert, 1 by markDone and -1 by markDeleted.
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
		// Returns true on both the delete and the update path.
		DayNote item = findById(intId);
		DayNoteDao itemDao = session.getDayNoteDao();
		if(delete){
			itemDao.c(item);
		}else{
			item.setMongoId(mongoId);
			item.setStatus(status);
			item.setSyncDate(date);
			itemDao.e(item);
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
		org.a.a.d.h<DayNote> qb = itemDao.e();
		j c1 = DayNoteDao.Properties.Id.a(intKey);
		qb.a(c1);
		List<DayNote> r = qb.d();
		
		// Returns the first match, or null when no note has this id.
		if(r.size()>0){
			return r.get(0);
		}else{
			return null;
		}
	}

	void deleteAll() {
		DayNoteDao itemDao = session.getDayNoteDao();
		itemDao.d();
	}
	void markDeleted(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		item.setStatus(-1);
		itemDao.e(item);
	}
	
	// 已存在相同mongoId时按mongoId更新，否则插入
	public long update(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		long r = 0L;
		// A null or empty mongoId never counts as existing, so such notes are always inserted.
		boolean exists = existsByKey(item.getMongoId());
		if (!exists) {
			r = itemDao.b(item);
		} else {
			String sql = "update DAY_NOTE set "
					+ DayNoteDao.Properties.Title.e + "=?, "
					+ DayNoteDao.Properties.Content.e + "=?, "
					+ DayNoteDao.Properties.Year.e + "=?, "
					+ DayNoteDao.Properties.Month.e + "=?, "
					+ DayNoteDao.Properties.Day.e + "=?, "
					+ DayNoteDao.Properties.Status.e + "=?, "
					+ DayNoteDao.Properties.SyncDate.e + "=?, "
					+ DayNoteDao.Properties.LastEditDt.e + "=? " 
					+ " where " + UserRemindDao.Properties.mongoId.e + "=?";
			// Updates by mongoId. Every listed column is overwritten with the item's values,
			// including nulls.
			itemDao.g().a(sql, new Object[] { item.getTitle(), item.getContent(),
							item.getYear(), item.getMonth(), item.getDay(),
							item.getStatus(), item.getSyncDate(),item.getLastEditDT(),
							item.getMongoId() });
		}
		// Returns 0 when an existing row was updated; otherwise returns the insert's result.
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
		// Skips the query for a null or empty id and reports false.
		if (idMongo != null && idMongo.length() > 0) {
			DayNoteDao itemDao = session.getDayNoteDao();
			org.a.a.d.h<DayNote> qb = itemDao.e();
			j c1 = DayNoteDao.Properties.MongoId.a((Object) idMongo);
			qb.a(c1);
			List<DayNote> r = qb.d();
			if (r.size() > 0) {
				result = true;
			}
		}
		return result;
	}
	public long insert(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		// Insert always sets status 0, whatever status the caller had set.
		item.setStatus(0);
		long r = itemDao.b(item);
		return r;
	}
	
	void markDone(DayNote item) {
		DayNoteDao itemDao = session.getDayNoteDao();
		item.setStatus(1);
		itemDao.e(item);
	}
	
	public List<DayNote> findPendingNotes() {
		DayNoteDao itemDao = session.getDayNoteDao();
		org.a.a.d.h<DayNote> qb = itemDao.e();
		qb.a(DayNoteDao.Properties.Status.c(9));
		qb.a(DayNoteDao.Properties.Id);
		List<DayNote> r = qb.d();
		return r;
	}

	/**
	 * 获取未删除便签列表
	 * @return
	 */
	public List<DayNote> findUnfinished() {
		DayNoteDao itemDao = session.getDayNoteDao();
		org.a.a.d.h<DayNote> qb = itemDao.e();
		qb.a(DayNoteDao.Properties.Status.b(-1));
		List<DayNote> r = qb.d();
		return r;
	}
	
	public List<EmptyVO> searchNotes(String searchText) {
		DayNoteDao itemDao = session.getDayNoteDao();
		org.a.a.d.h<DayNote> qb = itemDao.e();
		// Wraps the text in percent signs, so "abc" becomes "%abc%".
		String searchStr = "%".concat(searchText).concat("%");
		j c1 = qb.a(DayNoteDao.Properties.Title.a(searchStr),
				DayNoteDao.Properties.Content.a(searchStr), new j[0]);
		j c2 = DayNoteDao.Properties.Status.b(-1);
		qb.a(qb.b(c1, c2));
		List<DayNote> r = qb.d();
		// The results are copied because a List<DayNote> cannot be returned as a List<EmptyVO>.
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
		// monthOfYear is the stored month. LoadCalendarTask passes its own month plus one.
		DayNoteDao itemDao = session.getDayNoteDao();
		org.a.a.d.h<DayNote> qb = itemDao.e();
		j c1 = DayNoteDao.Properties.Year.a(year);
		j c2 = DayNoteDao.Properties.Month.a(monthOfYear);
		j c3 = DayNoteDao.Properties.Day.a(day);
		j c4 = DayNoteDao.Properties.Status.b(-1);
		qb.a(qb.b(c1, c2, c3, c4));
		List<DayNote> r = qb.d();
		return r;
	}
	
	public int countByDate(int year, int monthOfYear, int day) {
		DayNoteDao itemDao = session.getDayNoteDao();
		org.a.a.d.h<DayNote> qb = itemDao.e();
		j c1 = DayNoteDao.Properties.Year.a(year);
		j c2 = DayNoteDao.Properties.Month.a(monthOfYear);
		j c3 = DayNoteDao.Properties.Day.a(day);
		j c4 = DayNoteDao.Properties.Status.b(-1);
		qb.a(qb.b(c1, c2, c3, c4));
		return (int)qb.c().b();
	}
}
