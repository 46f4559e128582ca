/*
 * Supplies the three numbers a month grid needs: whether the year is leap, the month's length and
 * the weekday of its first day.
 */
package com.oa8000.android.util;

import java.util.Calendar;

/**
 * 月历的计算：闰年、某月的天数、某月第一天是星期几
 */
public class SpecialCalendar {

	/**
	 * 是否为闰年
	 */
	public boolean isLeapYear(int year) {
		// Year 100 gives false, while year 400 and year 8 give true.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 某月的天数（month：1～12，0为上一年的12月）
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * 某月第一天是星期几（0：星期日 … 6：星期六）
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting 1 gives 0 to 6; month 0
		// rolls to the previous December because Calendar is lenient by default.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
