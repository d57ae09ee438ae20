/*
 * Carries the same term data as Term in package-visible fields and adds Joda-Time date arithmetic
 * on it. Every check builds on getStartDate, the start day at 09:00 in the default time zone, so
 * the bounds below move with that hour. isInTeachingWeeks gates getWeekLabel. The constructor
 * taking a Term, together with Term's constructor taking a TermDetail, converts between the two
 * classes in both directions.
 */
package com.mivenor.hill.common.vo;

import java.util.Date;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class TermDetail {
	Long recordNo;// no 记录序号
	int univNo;// 所属大学序号
	String name;// name 学期名称
	int year;// year 起始年
	int month;// month 起始月
	int day;// day 起始日
	int weekNum;// weeknum 周数
	int version;// 版本
	Date lastEdit;// 最后更新时间

	public DateTime getStartDate() {
		return new DateTime(this.year, this.month, this.day, 9, 0);
	}

	public DateTime getEndDate() {
		// The last teaching day is weekNum weeks after the start, less one day; weekNum 0 gives
		// the day before the start.
		return getStartDate().plusWeeks(this.weekNum).minusDays(1);
	}

	public boolean isInTerm(DateTime checkDate) {
		// Both bounds are exclusive and lie nine weeks outside the teaching period, so dates
		// shortly before or after the term also count as in it.
		DateTime startDate = getStartDate().minusWeeks(9);
		DateTime endDate = getEndDate().plusWeeks(9);
		if (!checkDate.isAfter(startDate)
				|| !checkDate.isBefore(endDate)) {
			return false;
		}
		return true;
	}

	public boolean isInTeachingWeeks(DateTime checkDate) {
		// Exclusive bounds: the date must fall after 09:00 on the day before the start and before
		// 09:00 on the day weekNum weeks after the start.
		DateTime startDate = getStartDate().minusDays(1);
		DateTime endDate = getStartDate().plusWeeks(this.weekNum);
		if (!checkDate.isAfter(startDate)
				|| !checkDate.isBefore(endDate)) {
			return false;
		}
		return true;
	}

	/**
	 * 指定日期在教学周的索引值
	 */
	public String getWeekLabel(DateTime checkDate) {
		String label = "无";
		if (isInTeachingWeeks(checkDate)) {
			int days = Days
					.daysBetween(getStartDate().toLocalDate(), checkDate.toLocalDate())
					.getDays();

			// Rounds (days + 1) / 7 up: days 0 gives 1周, days 6 gives 1周, and days 7 gives 2周.
			int weeks = (days + 1) / 7;

			if ((days + 1) % 7 > 0) {
				weeks++;
			}
			label = String.valueOf(weeks) + "周";
		}
		return label;
	}

	public Long getRecordNo() {
		return recordNo;
	}

	public int getUnivNo() {
		return univNo;
	}

	public void setUnivNo(int univNo) {
		this.univNo = univNo;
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

	public int getWeekNum() {
		return weekNum;
	}

	public void setWeekNum(int weekNum) {
		this.weekNum = weekNum;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Date getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(Date lastEdit) {
		this.lastEdit = lastEdit;
	}

	public TermDetail(Term term) {
		// Boxes the long term number into the Long recordNo.
		setRecordNo(new Long(term.getNumber()));
		setUnivNo(term.getUnivNo());
		setName(term.getName());
		setYear(term.getYear());
		setMonth(term.getMonth());
		setDay(term.getDay());
		setWeekNum(term.getWeekNum());
		setVersion(term.getVersion());
		setLastEdit(term.getLastEdit());
	}

	public TermDetail(Long recordNo, int univNo, String name, int year,
			int month, int day, int weekNum, int version, Date lastEdit) {
		this.recordNo = recordNo;
		this.univNo = univNo;
		this.name = name;
		this.year = year;
		this.month = month;
		this.day = day;
		this.weekNum = weekNum;
		this.version = version;
		this.lastEdit = lastEdit;
	}

	public TermDetail() {

	}

	public void setRecordNo(Long l) {
		this.recordNo = l;
	}

}
