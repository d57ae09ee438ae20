package com.mivenor.hill.common.vo;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * equals and hashCode cover all eleven fields, so two schools with the same number but a different
 * website are unequal.
 */
@Getter
@EqualsAndHashCode
public class School {
	 
	@com.b.a.a.c_2(a = "no")
	private int number;
	
	@com.b.a.a.c_2(a = "code")
	private String code;
	
	@com.b.a.a.c_2(a = "name")
	private String name;
	
	@com.b.a.a.c_2(a = "province")
	private String province;
	
	@com.b.a.a.c_2(a = "city")
	private String city;
	
	@com.b.a.a.c_2(a = "area")
	private String area;
	
	@com.b.a.a.c_2(a = "type")
	private String type;
	
	@com.b.a.a.c_2(a = "nature")
	private String nature;
	
	@com.b.a.a.c_2(a = "membership")
	private String membership;
	
	@com.b.a.a.c_2(a = "oldname")
	private String oldName;
	
	@com.b.a.a.c_2(a = "website")
	private String website;

	@Override
	public String toString() {
		// Labels follow the annotation names (no, oldname) rather than the field names.
		return "SchoolVO(no=" + getNumber() + ", code=" + getCode() + ", name=" + getName() + ", province="
				+ getProvince() + ", city=" + getCity() + ", area=" + getArea() + ", type=" + getType()
				+ ", nature=" + getNature() + ", membership=" + getMembership() + ", oldname=" + getOldName()
				+ ", website=" + getWebsite() + ")";
	}
	 
}
