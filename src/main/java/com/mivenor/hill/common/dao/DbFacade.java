/*
 * Entry points that span several DAO managers: wiping all user data, caching school terms,
 * searching across reminders and notes, and finding which days of a month have anything stored.
 * The term cache lives in static fields and holds one mode at a time.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;
import android.util.Log;

import com.mivenor.common.calendar.HolidayManager;
import com.mivenor.hill.common.vo.EmptyVO;
import com.mivenor.hill.common.vo.TermDetail;

import java.util.ArrayList;
import java.util.List;

public class DbFacade {
	
	/**
	 * Mode whose terms are held in cachedTerms; it is -1 before the first load.
	 */
	private static int cachedMode = -1;
	private static int defaultMode = 1;
	private static List<TermDetail> cachedTerms;
	
	public static void clearAll(Context ctx) {
		RemindRepository.getInstance(ctx).deleteAll();
		DayNoteManager.getInstance(ctx).deleteAll();
		AudioRemindManager.getInstance(ctx).deleteAll();
	}
	
	/**
	 * 刷新日历缓存
	 */
	public static void refreshCache(Context ctx,int mode){
		if(cachedTerms!=null){
			cachedTerms.clear();
			cachedTerms = null;
		}
		getTerms(ctx, mode, true);
		Log.d("DbFacade", "DbFacade清空了校历memory cache.。");
	}
	
	public static List<TermDetail> getTerms(Context ctx,int mode,boolean reload){
		// A new mode, a reload or an empty cache triggers a database read. Otherwise the same list
		// object is returned, so callers share it, and it is cleared when the cache is dropped.
		if(reload&&cachedTerms!=null){
			cachedTerms.clear();
			cachedTerms = null;
		}
		if(mode!=cachedMode||cachedTerms==null){
			Log.d("DbFacade", "DbFacade重新获取校历。");
			cachedMode = mode;
			cachedTerms = TermsInSchoolManager.getInstance(ctx).findBySchool(mode);
		}
		return cachedTerms;
	}
	
	public static List<TermDetail> getTerms(Context ctx,int mode){
		return getTerms(ctx, mode, false);
	}
	public static List<EmptyVO> searchAll(Context ctx, String searchText){
		List<EmptyVO> list = new ArrayList<EmptyVO>();
		List<EmptyVO> lists;
		RemindRepository userReminds = RemindRepository.getInstance(ctx);
		// Results are appended in a fixed order: reminder items, then reminds, then notes.
		lists = userReminds.searchItems(searchText);
		if(lists!=null&&lists.size()>0){
			list.addAll(lists);
		}
		lists = userReminds.searchReminds(searchText);
		if(lists!=null&&lists.size()>0){
			list.addAll(lists);
		}
		lists = DayNoteManager.getInstance(ctx).searchNotes(searchText);
		if(lists!=null&&lists.size()>0){
			list.addAll(lists);
		}
		if(list==null){
			list = new ArrayList<EmptyVO>(0);
		}
		return list;
	}
	
	/**
	 * 获取当月有标记的日期，
	 * @param ctx
	 * @param year
	 * @param month
	 * @return
	 */
	public static List<Integer> getMarkedDays(Context ctx,int year,int month){
		// Callers pass a zero-based month. The queries use it one-based, while daysInMonth gets
		// the original value back; e.g. month 1 queries stored month 2.
		month+=1;
		int dayOfMonth = HolidayManager.daysInMonth(year, month - 1);
		List<Integer> list = new ArrayList<Integer>();
		DayNoteManager dayNoteDAO = DayNoteManager.getInstance(ctx);
		RemindRepository reminds = RemindRepository.getInstance(ctx);
		AudioRemindManager remindDAO = AudioRemindManager.getInstance(ctx);
		for(int i=0;i<dayOfMonth;i++){
			int day = i+1;
			// Each day is added at most once, because the first source with a hit adds it and
			// continue skips the rest. This gives a list in ascending day order.
			if(dayNoteDAO.countByDate(year, month, day)>0){
				list.add(day);
				continue;
			}
			
			if(reminds.countRemindsByDate(year, month, day)>0){
				list.add(day);
				continue;
			}
			
			if(reminds.countByDate(year, month, day)>0){
				list.add(day);
				continue;
			}
			
			if(remindDAO.countByDate(year, month, day)>0){
				list.add(day);
			}
		}
		return list;
	}
}
