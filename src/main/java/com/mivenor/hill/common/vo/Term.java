/*
 * Holds one school term as a JSON-mapped value: a start date kept as separate year, month and day,
 * plus a length in weeks. Lombok generates getters for all fields, setters only for name and the
 * date fields, and equals/hashCode over all fields. A Term can be built from a TermDetail, which
 * carries the same fields. It formats the term's start and end as text, deriving the end date the
 * same way TermDetail.getEndDate does.
 */
package com.mivenor.hill.common.vo;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import org.joda.time.DateTime;
import com.google.gson.annotations.SerializedName;

/**
 * 学期数据对象
 *
 */
@Getter
@EqualsAndHashCode
public class Term {
	 
	@SerializedName("no")
	private long number;
	
	@SerializedName("univno")
	private int univNo;
	
	@Setter
	@SerializedName("name")
	private String name;
	
	@Setter
	@SerializedName("year")
	private int year;

	@Setter
	@SerializedName("month")
	private int month;

	@Setter
	@SerializedName("day")
	private int day;
	
	@Setter
	@SerializedName("weeknum")
	private int weekNum;
	
	@SerializedName("version")
	private int version;
	
	@SerializedName("lastedit")
	private Date lastEdit;

	public Term(long number, int univNo, String name, int year, int month, int day, int weekNum, int version,
			Date lastEdit) {
		this.number = number;
		this.univNo = univNo;
		this.name = name;
		this.year = year;
		this.month = month;
		this.day = day;
		this.weekNum = weekNum;
		this.version = version;
		this.lastEdit = lastEdit;
	}

	public Term() {
		 
	}

	/**
	 * Reads name and year straight from td's package-visible fields. td's recordNo must not be
	 * null, because it is unboxed into the long number.
	 */
	public Term(TermDetail td) {
		this.number = td.getRecordNo();
		this.univNo = td.getUnivNo();
		this.name = td.name;
		this.year = td.year;
		this.month = td.getMonth();
		this.day = td.getDay();
		this.weekNum = td.getWeekNum();
		this.version = td.getVersion();
		this.lastEdit = td.getLastEdit();
	}

	@Override
	public String toString() {
		return "TermVO(no=" + getNumber() + ", univNO=" + getUnivNo() + ", name=" + getName() + ", year=" + getYear()
				+ ", month=" + getMonth() + ", day=" + getDay() + ", weekNum=" + getWeekNum() + ", version="
				+ getVersion() + ", lastEdit=" + getLastEdit() + ")";
	}

	public String getRangeText() {
		StringBuilder sb = new StringBuilder();
		int _year = (int) this.year;
		int _month = (int) this.month;
		int _day = (int) this.day;
		// The last day is the start plus weekNum weeks, minus one day. A 2-week term starting on
		// the 1st of a month therefore ends on the 14th.
		DateTime endDate = new DateTime(this.year, this.month, this.day, 9, 0).plusWeeks(this.weekNum).minusDays(1);
		sb.append("从" + _year + "-" + _month + "-" + _day + "至" + endDate.getYear() + "-" + endDate.getMonthOfYear() + "-" + endDate.getDayOfMonth()
				+ " 共" + this.weekNum + "周");
		return sb.toString();
	}

	public String getStartText() {
		StringBuilder sb = new StringBuilder();
		sb.append(year + "年" + month + "月" + day + "日开始");
		return sb.toString();
	}

	public String getEndText() {
		StringBuilder sb = new StringBuilder();
		// Uses the same end-date rule as getRangeText, so both texts agree.
		DateTime endDate = new DateTime(this.year, this.month, this.day, 9, 0).plusWeeks(this.weekNum).minusDays(1);
		sb.append(endDate.getYear() + "年" + endDate.getMonthOfYear() + "月" + endDate.getDayOfMonth() + "日结束 共" + this.weekNum + "周");
		return sb.toString();
	}
 
}
