/*
 * Holds an editable reminder whose date and clock time are kept as separate int fields, along with
 * an advance option, a sync status and a last edit time. It can be built from a CalendarEvent,
 * reset to the current moment, and copied field by field. The format methods render the fields as
 * Chinese date and time text, and the two describe methods compare the remind day with today to
 * give a day count. Items compare equal by id alone.
 */
package com.mivenor.hill.common.vo;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class RemindItem extends EmptyVO {
    public RemindItem() {
    }

    public RemindItem(long id, String title, String content, int year, int month, int day, int hour, int minute, int aheadOption, int status, Date syncDate, Date lastEditDT) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.aheadOption = aheadOption;
        this.status = status;
        this.syncDate = syncDate;
        this.lastEditDT = lastEditDT;
    }

    public RemindItem(CalendarEvent event) {
        // event.getNo() is unboxed with longValue(), so an event whose no is null throws here.
        this(event.getNo().longValue(), event.getMongoId(), event.getName(), event.getYear(), event.getMonth(), event.getDay(), event.getHour(), event.getMinute(), event.getAheadOption(), event.getStatus(), event.getSyncDate(), event.getLastEditDT());
    }

    /**
     * -1 marks an item that has no stored id, and reset sets it back to -1.
     */
    long id = -1;
    String title;
    String content;
    int year;
    int month;
    int day;
    int hour;
    int minute;
    int aheadOption;
    int status = 0;
    Date syncDate = null;
    Date lastEditDT;

    /**
     * Sets the date and time fields to the current local moment and clears the id, title, content,
     * advance option and sync state. lastEditDT keeps its old value.
     */
    public void reset() {
        id = -1;
        title = null;
        content = "";
        DateTime now = new DateTime();
        this.year = now.getYear();
        this.month = now.getMonthOfYear();
        this.day = now.getDayOfMonth();
        this.hour = now.getHourOfDay();
        this.minute = now.getMinuteOfHour();
        this.aheadOption = 0;
        this.status = 0;
        this.syncDate = null;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getAheadOption() {
        return aheadOption;
    }

    public void setAheadOption(int aheadOption) {
        this.aheadOption = aheadOption;
    }

    public void setLastEditDT(Date lastEditDT) {
        this.lastEditDT = lastEditDT;
    }

    public String formatDate() {
        // Neither month nor day is padded, and the result ends with a trailing space.
        return this.year + "年" + this.month + "月"+ this.day + "日 ";
    }

    public String formatMonthDay() {
        StringBuilder sb = new StringBuilder(16);
        if(month < 10) sb.append("0");
        sb.append(month).append("月");
        if(day < 10) sb.append("0");
        sb.append(day).append("日");
        return sb.toString();
    }

    public String formatTime() {
        StringBuilder sb = new StringBuilder(16);
        if(hour < 10) sb.append("0");
        sb.append(hour).append(":");
        if(minute < 10) sb.append("0");
        sb.append(minute);
        return sb.toString();
    }

    public String formatDateTime() {
        StringBuilder sb = new StringBuilder(64);

        // Month and day stay unpadded while the time is padded. A space and three tabs follow the
        // minute, so month 3, day 7 at 9:05 gives "3月7日 09:05" and then that padding.
        sb.append(month).append("月").append(day).append("日 ");
        if(hour < 10) sb.append("0");
        sb.append(hour).append(":");
        if(minute < 10) sb.append("0");
        sb.append(minute).append(" \t\t\t");
        return sb.toString();
    }

    public String describeRelativeDay() {
        DateTime now = new DateTime();
        // The stored calendar day counts as today whatever its stored hour and minute are.
        if(now.getYear() == year && now.getMonthOfYear() == month && now.getDayOfMonth() == day)
            return "今天";

        // Joda throws if the stored fields do not form a valid date and time.
        DateTime remindDay = new DateTime(year, month, day, hour, minute);
        StringBuilder sb = new StringBuilder(128);
        if(remindDay.isBefore(now)) {
            // In the past case the count is the whole days between the two local dates. It is at
            // least 1, because today was already handled above.
            sb.append(Days.daysBetween(remindDay.toLocalDate(), now.toLocalDate()).getDays());
            sb.append("天前");
        } else {
            int day = Days.daysBetween(now.toLocalDate(), remindDay.toLocalDate()).getDays();
            // The future count is one more than the calendar-day difference, so a remind on the
            // next day gives "2天后".
            sb.append(day + 1);
            sb.append("天后");
        }
        return sb.toString();
    }

    /**
     * Unlike describeRelativeDay, this never yields "天前". A remind day before now is first moved
     * one year on.
     */
    public String describeDaysAhead() {
        DateTime now = new DateTime();
        if(now.getYear() == year && now.getMonthOfYear() == month && now.getDayOfMonth() == day)
            return "今天";

        DateTime remindDay = new DateTime(year, month, day, hour, minute);
        StringBuilder sb = new StringBuilder(128);

        // A remind day that falls earlier this year is moved to the same day next year before the
        // days are counted.
        if(remindDay.isBefore(now))
            remindDay = remindDay.plusYears(1);
        int d = Days.daysBetween(now.toLocalDate(), remindDay.toLocalDate()).getDays();

        // As in describeRelativeDay, one is added to the day difference.
        sb.append(d + 1);
        sb.append("天后");
        return sb.toString();
    }

    public RemindItem copy() {
        return new RemindItem(id, title, content, year, month, day, hour, minute, aheadOption, status, syncDate, lastEditDT);
    }

    @Override
    public boolean equals(Object o) {
        // Two items that both still hold id -1 count as equal.
        return o instanceof RemindItem && ((RemindItem) o).getId() == this.getId();
    }
}
