/*
 * Holds one recurrence rule as a Serializable bean with getters and setters and no checks. Every
 * int field starts at 0, which lies outside the 1-based weekDay numbering noted below. cycleStart
 * is kept as an unparsed String that starts at null.
 */
package com.oa8000.android.schedule.model;

import java.io.Serializable;

/**
 * 日程的循环规则
 */
public class HiCycleSetupModel implements Serializable {
	private static final long serialVersionUID = 1L;
	// 循环开始时间
	private String cycleStart;
	// 孤立日程分钟
	private int lonelyCalendarMinutes;
	// 循环的间隔时间（分）
	private int cycleDistanceMinutes;
	// 循环类型
	private int cycleType;
	// 每周内循环重复之日（1：星期日）
	private int weekDay;
	// 每月内循环重复之日
	private int monthDay;

	public String getCycleStart() {
		return cycleStart;
	}

	public void setCycleStart(String cycleStart) {
		this.cycleStart = cycleStart;
	}

	public int getLonelyCalendarMinutes() {
		return lonelyCalendarMinutes;
	}

	public void setLonelyCalendarMinutes(int lonelyCalendarMinutes) {
		this.lonelyCalendarMinutes = lonelyCalendarMinutes;
	}

	public int getCycleDistanceMinutes() {
		return cycleDistanceMinutes;
	}

	public void setCycleDistanceMinutes(int cycleDistanceMinutes) {
		this.cycleDistanceMinutes = cycleDistanceMinutes;
	}

	public int getCycleType() {
		return cycleType;
	}

	public void setCycleType(int cycleType) {
		this.cycleType = cycleType;
	}

	public int getWeekDay() {
		return weekDay;
	}

	/**
	 * Stores any int unchanged; values outside 1 to 7 are not rejected.
	 */
	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}

	public int getMonthDay() {
		return monthDay;
	}

	public void setMonthDay(int monthDay) {
		this.monthDay = monthDay;
	}
}
