/*
 * Carries everything shown for one calendar day: a text header plus the day's reminder items,
 * calendar events, notes and audio recordings, each held as a list. LoadCalendarTask fills every
 * field in one pass and hands the object to its callback. The second set of getters are other
 * names for the same four lists, so reading through either set returns the same list objects.
 */
package com.mivenor.hill.calendar.model;

import com.mivenor.hill.common.vo.AudioRemind;
import com.mivenor.hill.common.vo.CalendarEvent;
import com.mivenor.hill.common.vo.DayNote;
import com.mivenor.hill.common.vo.RemindItem;
import com.mivenor.hill.common.vo.TextInfo;

import java.util.List;

public class CalendarDetail {
	 /**
	  * Header text for the day, holding the name, description and extra that LoadCalendarTask
	  * builds for the date.
	  */
	 TextInfo info;
	 List<RemindItem> reminders;
	 List<CalendarEvent> holidays;
	 List<DayNote> dayNotes;//当天便签数据
	 List<AudioRemind> audioReminds;//当天录音数据
	public TextInfo getInfo() {
		return info;
	}
	public void setInfo(TextInfo info) {
		this.info = info;
	}
	public List<RemindItem> getReminders() {
		return reminders;
	}
	public void setReminders(List<RemindItem> reminders) {
		this.reminders = reminders;
	}
	public List<CalendarEvent> getHolidays() {
		return holidays;
	}
	public void setHolidays(List<CalendarEvent> holidays) {
		this.holidays = holidays;
	}
	public List<DayNote> getDayNotes() {
		return dayNotes;
	}
	public void setDayNotes(List<DayNote> dayNotes) {
		this.dayNotes = dayNotes;
	}
	public List<AudioRemind> getAudioReminds() {
		return audioReminds;
	}
	public void setAudioReminds(List<AudioRemind> audioReminds) {
		this.audioReminds = audioReminds;
	}
	/**
	 * The names CalendarFragment counts the day's items by: reminds are the holidays field,
	 * birthdays the reminders field.
	 */
	public List<CalendarEvent> getReminds() {
		return holidays;
	}
	public List<DayNote> getNotes() {
		return dayNotes;
	}
	public List<RemindItem> getBirthdays() {
		return reminders;
	}
	public List<AudioRemind> getAudios() {
		return audioReminds;
	}
}
