/*
 * Reads and writes audio recordings through the shared DaoHolder session, using status -1 as a
 * soft-delete marker. insert sets status 0, and markDeleted sets it to -1 while keeping the row.
 * Every read here skips rows at -1, while deleteAll removes all rows outright.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;

import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.AudioRemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AudioRemindManager {
	private DaoHolder session;
	private AudioRemindManager(Context context) {
		session = DaoHolder.getInstance(context);
	}
	/**
	 * Builds a new manager on each call, but all of them share the one session that DaoHolder
	 * keeps.
	 */
	public static AudioRemindManager getInstance(Context context) {
		return new AudioRemindManager(context);
	}
	void deleteAll() {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		remindDao.deleteAll();
	}
	/**
	 * Soft delete: the row stays in the table but drops out of findPending, findByDate and
	 * countByDate.
	 */
	public void markDeleted(AudioRemind item) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		item.setStatus(-1);
		remindDao.update(item);
	}
	/**
	 * Overwrites any status the caller set with 0 and returns the row id that greenDAO assigns.
	 */
	public long insert(AudioRemind item) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		item.setStatus(0);
		long r = remindDao.insert(item);
		return r;
	}
	
	/**
	 * 获取未删除的录音，按年、月排序.
	 */
	public List<AudioRemind> findPending() {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		QueryBuilder<AudioRemind> qb = remindDao.queryBuilder();
		qb.where(AudioRemindDao.Properties.Status.notEq(-1));
		qb.orderAsc(AudioRemindDao.Properties.Year);
		qb.orderAsc(AudioRemindDao.Properties.Month);
		List<AudioRemind> r = qb.list();
		return r;
	}

	/**
	 * 根据日期获取录音
	 * @param year
	 * @param monthOfYear
	 * @param day
	 * @return
	 */
	public List<AudioRemind> findByDate(int year, int monthOfYear, int day) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		QueryBuilder<AudioRemind> qb = remindDao.queryBuilder();
		WhereCondition c1 = AudioRemindDao.Properties.Year.eq(year);
		WhereCondition c2 = AudioRemindDao.Properties.Month.eq(monthOfYear);
		WhereCondition c3 = AudioRemindDao.Properties.Day.eq(day);
		WhereCondition c4 = AudioRemindDao.Properties.Status.notEq(-1);
		qb.where(qb.and(c1, c2, c3, c4));
		List<AudioRemind> r = qb.list();
		return r;
	}
	
	/**
	 * Applies the same filter as findByDate, but lets SQLite count the rows so none are loaded.
	 * DbFacade.getMarkedDays calls it once per day.
	 */
	public int countByDate(int year, int monthOfYear, int day) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		QueryBuilder<AudioRemind> qb = remindDao.queryBuilder();
		WhereCondition c1 = AudioRemindDao.Properties.Year.eq(year);
		WhereCondition c2 = AudioRemindDao.Properties.Month.eq(monthOfYear);
		WhereCondition c3 = AudioRemindDao.Properties.Day.eq(day);
		WhereCondition c4 = AudioRemindDao.Properties.Status.notEq(-1);
		qb.where(qb.and(c1, c2, c3, c4));
		return (int)qb.buildCount().count();
	}
}
