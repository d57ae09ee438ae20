package com.mivenor.hill.common.dao;

import android.content.Context;

import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.AudioRemindDao;

import java.util.List;

import org.a.a.d.j;

/**
 * Each getInstance call builds a new manager, but all of them share the one DaoHolder session.
 */
public class AudioRemindManager {
	private DaoHolder session;
	private AudioRemindManager(Context context) {
		session = DaoHolder.getInstance(context);
	}
	public static AudioRemindManager getInstance(Context context) {
		return new AudioRemindManager(context);
	}
	void deleteAll() {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		remindDao.d();
	}
	public void markDeleted(AudioRemind item) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		// Status -1 is how a recording is marked deleted. The row is kept, and the finders below
		// filter on this value.
		item.setStatus(-1);
		remindDao.e(item);
	}
	public long insert(AudioRemind item) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		// Insert always sets status 0, whatever status the caller had set.
		item.setStatus(0);
		long r = remindDao.b(item);
		return r;
	}
	
	/**
	 * 获取未删除的录音，按年、月排序.
	 */
	public List<AudioRemind> findPending() {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		org.a.a.d.h<AudioRemind> qb = remindDao.e();
		qb.a(AudioRemindDao.Properties.Status.b(-1));
		qb.a(AudioRemindDao.Properties.Year);
		qb.a(AudioRemindDao.Properties.Month);
		List<AudioRemind> r = qb.d();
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
		// monthOfYear is the stored month. LoadCalendarTask passes its own month plus one.
		AudioRemindDao remindDao = session.getAudioRemindDao();
		org.a.a.d.h<AudioRemind> qb = remindDao.e();
		j c1 = AudioRemindDao.Properties.Year.a(year);
		j c2 = AudioRemindDao.Properties.Month.a(monthOfYear);
		j c3 = AudioRemindDao.Properties.Day.a(day);
		j c4 = AudioRemindDao.Properties.Status.b(-1);
		qb.a(qb.b(c1, c2, c3, c4));
		List<AudioRemind> r = qb.d();
		return r;
	}
	
	/**
	 * Uses the same four conditions as findByDate, but the count is cast from long to int.
	 */
	public int countByDate(int year, int monthOfYear, int day) {
		AudioRemindDao remindDao = session.getAudioRemindDao();
		org.a.a.d.h<AudioRemind> qb = remindDao.e();
		j c1 = AudioRemindDao.Properties.Year.a(year);
		j c2 = AudioRemindDao.Properties.Month.a(monthOfYear);
		j c3 = AudioRemindDao.Properties.Day.a(day);
		j c4 = AudioRemindDao.Properties.Status.b(-1);
		qb.a(qb.b(c1, c2, c3, c4));
		return (int)qb.c().b();
	}
}
