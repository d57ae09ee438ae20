/*
 * A value holder with no setters that CalendarEventStore reads; every field may be null.
 * getWorkOffsets builds a new three-element array on each call, so callers can iterate it without
 * touching the event.
 */
package com.mivenor.calendar.widget.calendar;

/**
 * An official holiday (or term event) as the server sends it: it starts on year-month-day (month
 * 1-based, like the server's records), lasts duration days, and moves up to three work days, each
 * given as an offset in days from the first day (null or 0 means none).
 */
public class CalendarEvent {
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer duration;
    private Integer workOffset1;
    private Integer workOffset2;
    private Integer workOffset3;

    public CalendarEvent(Integer year, Integer month, Integer day, Integer duration,
                         Integer workOffset1, Integer workOffset2, Integer workOffset3) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.duration = duration;
        this.workOffset1 = workOffset1;
        this.workOffset2 = workOffset2;
        this.workOffset3 = workOffset3;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getDuration() {
        return duration;
    }

    /**
     * Nulls stay in the array. CalendarEventStore skips null and zero entries, so an offset can
     * never mark the first day itself as a work day.
     */
    public Integer[] getWorkOffsets() {
        return new Integer[]{workOffset1, workOffset2, workOffset3};
    }
}
