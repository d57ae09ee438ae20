/*
 * Holds one calendar event of a school as a serializable value whose fields map to the JSON keys
 * named in each @SerializedName, such as univno or workoffset1. The full constructor fills every
 * field at once. Apart from number, which alone has a setter, the class offers only getters, so a
 * changed event is built anew or filled by a deserializer through the empty constructor.
 */
package com.mivenor.hill.common.vo;

import java.io.Serializable;
import java.util.Date;
import com.google.gson.annotations.SerializedName;

/**
 * 日程表记录
 */
public class EventRecord implements Serializable {
	/**
	 * Fixed serial version, so that Java-serialized instances stay readable while the class shape
	 * is unchanged.
	 */
	static final long serialVersionUID = 538671008L;
	
	@SerializedName("no")
	Long number;
	
	@SerializedName("univno")
	private Integer univNo;  //学校序号

	@SerializedName("name")
	private String eventName; //名称 

	@SerializedName("year")
	private Integer year;

	@SerializedName("month")
	private Integer month;
	
	@SerializedName("day")
	private Integer day;

	@SerializedName("duration")
	private Integer duration;

	@SerializedName("workoffset1")
	private Integer workOffset1;

	@SerializedName("workoffset2")
	private Integer workOffset2;

	@SerializedName("workoffset3")
	private Integer workOffset3;

	@SerializedName("version")
	private Integer version; 

	@SerializedName("lastedit") 
	private Date lastEdit;


	/**
	 * Copies each argument into its field in order without checking it, so nulls are stored as
	 * given.
	 */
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
	 * Leaves every field null, for deserializers that create the object first and fill its fields
	 * afterwards.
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
