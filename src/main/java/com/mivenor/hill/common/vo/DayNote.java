/*
 * Holds a note tied to one calendar day, which is stored as year, month and day numbers, together
 * with a title, content, sync state and last edit time. The Gson annotations give each field a
 * JSON key equal to its field name. Notes compare equal by their no value alone, and copy builds a
 * new note from the same field values.
 */
package com.mivenor.hill.common.vo;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

public class DayNote extends EmptyVO {
    private static final long serialVersionUID = 536871008L;

    @SerializedName("status")
    int status = 0;
    @SerializedName("syncDate")
    Date syncDate = null;
    @SerializedName("no")
    Long no;
    @SerializedName("mongoId")
    String mongoId;

    @SerializedName("title")
    String title;
    @SerializedName("content")
    String content;
    @SerializedName("year")
    int year;
    @SerializedName("month")
    int month;
    @SerializedName("day")
    int day;
    @SerializedName("lastEditDT")
    Date lastEditDT;

    public DayNote() {
    }

    public DayNote(Long no, String mongoId, String title, String content, int year, int month, int day, int status, Date syncDate, Date lastEditDT) {
        this.no = no;
        this.mongoId = mongoId;
        this.title = title;
        this.content = content;
        this.year = year;
        this.month = month;
        this.day = day;
        this.status = status;
        this.syncDate = syncDate;
        this.lastEditDT = lastEditDT;
    }

    /**
     * Only the sync state is cleared; title, content and the day fields stay as they are.
     */
    public void reset() {
        this.status = 0;
        this.syncDate = null;
    }

    public DayNote copy() {
        // The new note holds the same Date objects as this one, because the constructor stores
        // them as given.
        return new DayNote(no, mongoId, title, content, year, month, day, status, syncDate, lastEditDT);
    }

    public String getDisplayTitle() {
        // A null or whitespace-only title falls back to the content, which may itself be null.
        // Otherwise the trimmed title is returned, so " Hi " gives "Hi".
        String t = "";
        if (title != null)
            t = title.trim();
        if (t.length() == 0)
            return content;
        return t;
    }

    public String formatMonthDay() {
        StringBuilder sb = new StringBuilder(16);
        // Two-digit padding, so month 3 and day 7 give "03月07日".
        if (month < 10) sb.append("0");
        sb.append(month).append("月");
        if (day < 10) sb.append("0");
        sb.append(day).append("日");
        return sb.toString();
    }

    public String formatDate() {
        // Unpadded, so month 3 and day 7 appear as "3月7日" after the year.
        return this.year + "年" + this.month + "月" + this.day + "日";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DayNote))
            return false;
        Long otherNo = ((DayNote) o).getNo();
        // Two notes whose no is null, such as notes never stored, count as equal to each other.
        return otherNo == null ? getNo() == null : otherNo.equals(getNo());
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public Long getNo() {
        return no;
    }

    public String getMongoId() {
        return mongoId;
    }

    public void setMongoId(String mongoId) {
        this.mongoId = mongoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public Date getLastEditDT() {
        return lastEditDT;
    }

    public void setLastEditDT(Date lastEditDT) {
        this.lastEditDT = lastEditDT;
    }
}
