/*
 * Supplies the Chinese display texts for reminder timing, repeat mode and continuous-reminder
 * units, with lookups from numeric codes to those texts. Two numbering schemes meet here. Unit
 * types run from 1 to 4, as taken by getUnitName and toUnitIndex, while array indexes start at 0.
 * toUnitIndex converts a unit type into the index that getContinuousReminderText expects.
 */
package com.mivenor.hill.common.vo;

public class ReminderOptions {

	public static String[] reminderTexts = { "正点提醒", "提前15分钟提醒", "提前30分钟提醒",
			"提前1小时提醒", "提前2小时提醒", "提前6小时提醒", "提前1天提醒", "提前2天提醒", "提前3天提醒" };

	public static String[] repeatTexts = { "不重复", "按天重复", "每周重复", "按月重复", "按年重复" };

	public static String[] unitTexts = { "天", "周", "月", "年" };

	public static String[] countValues = { "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"30", "40", "50", "60", "70", "80", "90", "100" };

	/**
	 * 
	 * @param unith
	 *            索引： 1：天，2：周，3：月，4：年
	 */
	public static String getUnitName(int unith) {
		String strUnitName = "";
		switch (unith) {
		case 1:
			strUnitName = "天";
			break;
		case 2:
			strUnitName = "周";
			break;
		case 3:
			strUnitName = "月";
			break;
		case 4:
			strUnitName = "年";
			break;
		}
		return strUnitName;
	}

	/**
	 * 获取提醒方式文字
	 * @param index 提醒方式索引，索引含义：0, 1, 2, 3, 4, 5, 6, 7, 8
	 */
	public static String getReminderText(int index) {
		String strInfo = null;

		int idx = 0 + index;

		// An index outside 0..8 returns null instead of throwing.
		if (index >= 0 && index <= 8) {
			strInfo = reminderTexts[idx];
		}

		return strInfo;
	}

	/**
	 * 获取重复方式文字
	 * @param index 重复方式索引，索引含义：0, 1, 2, 3, 4
	 */
	public static String getRepeatText(int index) {
		String strInfo = null;

		int idx = 0 + index;

		if (index >= 0 && index <= 4) {
			strInfo = repeatTexts[idx];
		}

		return strInfo;
	}
 
	/**
	 * Example: count 5 with unit index 2 gives 持续提醒5月. A unit index outside 0..3 gives null.
	 */
	public static String getContinuousReminderText(int count, int unitIndex) {
		String strInfo = null;

		int idx = 0 + unitIndex;

		if (unitIndex >= 0 && unitIndex <= 3) {
			strInfo = "持续提醒" + count + unitTexts[idx];
		}

		return strInfo;
	}

	/**
	 * Maps unit types 2, 3 and 4 to indexes 1, 2 and 3. Type 1 and any other value fall through to
	 * 0, the index of 天.
	 */
	public static int toUnitIndex(int unitType) {
		int unitIndex = 0;
		switch (unitType) {
		case 2:
			unitIndex = 1;
			break;
		case 3:
			unitIndex = 2;
			break;
		case 4:
			unitIndex = 3;
			break;
		}
		return unitIndex;
	}

}
