/*
 * Describes one school as read from JSON keys such as no, code and oldname. Lombok generates a
 * getter for each field and equals/hashCode over all of them.
 */
package com.mivenor.hill.common.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import com.google.gson.annotations.SerializedName;

@Getter
@EqualsAndHashCode
public class School {
	 
	@SerializedName("no")
	private int number;
	
	@SerializedName("code")
	private String code;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("province")
	private String province;
	
	@SerializedName("city")
	private String city;
	
	@SerializedName("area")
	private String area;
	
	@SerializedName("type")
	private String type;
	
	@SerializedName("nature")
	private String nature;
	
	@SerializedName("membership")
	private String membership;
	
	@SerializedName("oldname")
	private String oldName;
	
	@SerializedName("website")
	private String website;

	/**
	 * Lists every field under its JSON key name and labels the class SchoolVO.
	 */
	@Override
	public String toString() {
		return "SchoolVO(no=" + getNumber() + ", code=" + getCode() + ", name=" + getName() + ", province="
				+ getProvince() + ", city=" + getCity() + ", area=" + getArea() + ", type=" + getType()
				+ ", nature=" + getNature() + ", membership=" + getMembership() + ", oldname=" + getOldName()
				+ ", website=" + getWebsite() + ")";
	}
	 
}
