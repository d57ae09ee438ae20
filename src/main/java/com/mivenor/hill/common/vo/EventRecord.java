package com.mivenor.hill.common.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 日程表记录
 */
public class EventRecord implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	static final long serialVersionUID = 538671008L;
	
	/**
	 * In this class, number is the only field with a setter; the other fields can only be set
	 * through the twelve-argument constructor.
	 */
	@com.b.a.a.c_2(a = "no")
	Long number;
	
	@com.b.a.a.c_2(a = "univno")
	private Integer univNo;  //学校序号

	@com.b.a.a.c_2(a = "name")
	private String eventName; //名称 

	@com.b.a.a.c_2(a = "year")
	private Integer year;

	@com.b.a.a.c_2(a = "month")
	private Integer month;
	
	@com.b.a.a.c_2(a = "day")
	private Integer day;

	@com.b.a.a.c_2(a = "duration")
	private Integer duration;

	@com.b.a.a.c_2(a = "workoffset1")
	private Integer workOffset1;

	@com.b.a.a.c_2(a = "workoffset2")
	private Integer workOffset2;

	@com.b.a.a.c_2(a = "workoffset3")
	private Integer workOffset3;

	@com.b.a.a.c_2(a = "version")
	private Integer version; 

	@com.b.a.a.c_2(a = "lastedit") 
	private Date lastEdit;


	public EventRecord(Long number, Integer univNo, String eventName, Integer year, Integer month, Integer day, Integer duration,
			Integer workOffset1, Integer workOffset2, Integer workOffset3, Integer version, Date lastEdit) {
		this.number = number;
		this.univNo = univNo;
		this.eventName = eventName;
		this.year = year;
		this.month = month;
		this.day = day;
		this.duration = duration;
		this.workOffset1 = workOffset1;
		this.workOffset2 = workOffset2;
		this.workOffset3 = workOffset3;
		this.version = version;
		this.lastEdit = lastEdit;
	}

	/**
	 * Leaves every field null, so every getter returns null until the record is filled.
	 */
	public EventRecord() {

	}

 
	public Long getNumber() {
		return number;
	}

	public void setNumber(Long number) {
		this.number = number;
	}

	public Integer getUnivNo() {
		return univNo;
	}


	public String getEventName() {
		return eventName;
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


	public Integer getWorkOffset1() {
		return workOffset1;
	}


	public Integer getWorkOffset2() {
		return workOffset2;
	}


	public Integer getWorkOffset3() {
		return workOffset3;
	}


	public Integer getVersion() {
		return version;
	}


	public Date getLastEdit() {
		return lastEdit;
	}

}
