/*
 * Background task that assembles a CalendarDetail for one date and returns it to the callback
 * given at construction. It first formats the day's header text, then queries reminder items,
 * events, notes and audio recordings.
 */
package com.mivenor.hill.calendar.model;

import android.content.Context;

import com.mivenor.calendar.activity.MyApplication;
import com.mivenor.common.base.task.BaseAsyncTask;
import com.mivenor.common.callback.Callback;
import com.mivenor.hill.common.dao.AudioRemindManager;
import com.mivenor.hill.common.dao.DayNoteManager;
import com.mivenor.hill.common.dao.RemindRepository;
import com.mivenor.hill.common.store.CommonDataStore;
import com.mivenor.hill.common.dayinfo.DayTextFormatter;
import com.mivenor.hill.common.vo.TextInfo;

public class LoadCalendarTask extends BaseAsyncTask<CalendarDetail>{

	private int year,month,day;
	public LoadCalendarTask(Context ctx,Callback<CalendarDetail> callback,int year,int month,int day){
		super(ctx,callback);
		this.year = year;
		this.month = month;
		this.day = day;
	}
	@Override
	protected CalendarDetail runInBackground(Void... params) {
		CalendarDetail det = new CalendarDetail();
		TextInfo info = new TextInfo();
		info.setDescription(DayTextFormatter.formatDescription(year, month, day));
		info.setName(DayTextFormatter.formatName(year, month, day));
		info.setExtra(CommonDataStore.getDayExtra(MyApplication.getAppContext(), year, month, day));
		det.setInfo(info);
		
		// The formatter and CommonDataStore take the month as held here, but every repository
		// query takes month + 1, so stored records are matched on a month one higher. For example,
		// month 0 here finds records with month 1.
		RemindRepository repos = RemindRepository.getInstance(context);
		det.setReminders(repos.getItemsByDate(year, month + 1, day));
		det.setHolidays(repos.getRemindsByDate(year, month + 1, day));
		det.setDayNotes(DayNoteManager.getInstance(context).findByDate(year, month + 1, day)); //当天便签数据
		det.setAudioReminds(AudioRemindManager.getInstance(context).findByDate(year, month + 1, day));//当天录音数据
		return det;
	}

}
