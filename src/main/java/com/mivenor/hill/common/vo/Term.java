package com.mivenor.hill.common.vo;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 学期数据对象
 *
 */
@Getter
@EqualsAndHashCode
public class Term {
	 
	@com.b.a.a.c_2(a = "no")
	private long number;
	
	@com.b.a.a.c_2(a = "univno")
	private int univNo;
	
	/**
	 * Only name, year, month, day and weekNum have setters; number, univNo, version and lastEdit
	 * stay fixed after construction.
	 */
	@Setter
	@com.b.a.a.c_2(a = "name")
	private String name;
	
	@Setter
	@com.b.a.a.c_2(a = "year")
	private int year;

	@Setter
	@com.b.a.a.c_2(a = "month")
	private int month;

	@Setter
	@com.b.a.a.c_2(a = "day")
	private int day;
	
	@Setter
	@com.b.a.a.c_2(a = "weeknum")
	private int weekNum;
	
	@com.b.a.a.c_2(a = "version")
	private int version;
	
	@com.b.a.a.c_2(a = "lastedit")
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
	 * getRecordNo() returns a Long that is unboxed into a long here, so a TermDetail with a null
	 * recordNo throws NullPointerException.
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
		// The start date is printed without zero padding, so month 9 prints as 9, not 09.
		int _year = (int) this.year;
		int _month = (int) this.month;
		int _day = (int) this.day;
		// This end date is built the same way as in getEndText and TermDetail.getEndDate; keep the
		// three in step.
		org.b.a.b_2 endDate = new org.b.a.b_2(this.year, this.month, this.day, 9, 0).c(this.weekNum).g(1);
		sb.append("从" + _year + "-" + _month + "-" + _day + "至" + endDate.c() + "-" + endDate.e() + "-" + endDate.g()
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
		org.b.a.b_2 endDate = new org.b.a.b_2(this.year, this.month, this.day, 9, 0).c(this.weekNum).g(1);
		sb.append(endDate.c() + "年" + endDate.e() + "月" + endDate.g() + "日结束 共" + this.weekNum + "周");
		return sb.toString();
	}
 
}
