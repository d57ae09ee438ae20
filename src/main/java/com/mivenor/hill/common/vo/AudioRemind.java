/*
 * Holds one audio reminder: an id, a name, a calendar day kept as separate year, month and day
 * numbers, a status, a sync date and the exact remind time as a Date. The date formatters work
 * only from the day fields, while formatTime reads the clock from remindTime. getRecordedFile and
 * getLastEditDT return the same values as name and remindTime under the names their table columns
 * use.
 */
package com.mivenor.hill.common.vo;

import java.util.Date;
import org.joda.time.DateTime;

public class AudioRemind extends EmptyVO {

    public AudioRemind() {

    }

    public AudioRemind(Long no, String name, int year, int month, int day, int status, Date syncDate, Date remindTime) {
        this.no = no;
        this.name = name;
        this.year = year;
        this.month = month;
        this.day = day;

        this.status = status;
        this.syncDate = syncDate;
        this.remindTime = remindTime;
    }

    int status = 0;
    Date syncDate = null;
    Long no;
    String name;
    int year;
    int month;
    int day;
    Date remindTime;


    public Long getNo() {
        return no;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public Date getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * This overload takes epoch milliseconds and wraps them in a new Date.
     */
    public void setRemindTime(long remindTime) {
        this.remindTime = new Date(remindTime);
    }

    /** The name is the recorded audio file, stored in RECORDED_FILE. */
    public String getRecordedFile() {
        return name;
    }

    /** The remind time is stored in LAST_EDIT_DT. */
    public Date getLastEditDT() {
        return remindTime;
    }

    public String formatDate() {
        // Month and day are not padded, so month 3 and day 7 appear as "3月7日" after the year.
        return this.year + "年" + this.month + "月"+ this.day + "日";
    }

    public String formatTime() {
        // remindTime must be set before this is called, because its getTime() runs without a null
        // check; Joda reads the instant in the default time zone.
        DateTime time = new DateTime(remindTime.getTime());
        int h = time.getHourOfDay(), m = time.getMinuteOfHour();
        StringBuilder sb = new StringBuilder(16);
        // Hour and minute are padded to two digits, so 9:05 becomes "09:05".
        if(h < 10) sb.append("0");
        sb.append(h).append(":");
        if(m < 10) sb.append("0");
        sb.append(m);
        return sb.toString();
    }

    public String formatMonthDay() {
        StringBuilder sb = new StringBuilder(16);
        // Month and day are padded to two digits here, so month 3 and day 7 give "03月07日", unlike
        // formatDate.
        if(month < 10) sb.append("0");
        sb.append(month).append("月");
        if(day < 10) sb.append("0");
        sb.append(day).append("日");
        return sb.toString();
    }
}
