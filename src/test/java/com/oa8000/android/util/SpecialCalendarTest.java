/*
 * Checks the calendar helper's leap-year rule and month lengths, and the weekday of the first day
 * of a month, numbered from 0 for Sunday to 6 for Saturday.
 */
package com.oa8000.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpecialCalendarTest {
	private final SpecialCalendar calendar = new SpecialCalendar();

	@Test
	public void leapYearsAndMonthLengths() {
		assertTrue(calendar.isLeapYear(2024));
		assertTrue(calendar.isLeapYear(2000));
		// A year divisible by 100 is not leap unless it is also divisible by 400.
		assertFalse(calendar.isLeapYear(1900));
		assertFalse(calendar.isLeapYear(2026));
		assertEquals(29, calendar.getDaysOfMonth(true, 2));
		assertEquals(28, calendar.getDaysOfMonth(false, 2));
		assertEquals(30, calendar.getDaysOfMonth(false, 11));
		assertEquals(31, calendar.getDaysOfMonth(false, 7));
		// 0: the December before (the month grid's leading days of January)
		assertEquals(31, calendar.getDaysOfMonth(false, 0));
	}

	@Test
	public void weekdayOfTheFirstCountsFromSunday() {
		// Months are numbered from 1, so 2 is February and 7 is July.
		assertEquals(0, calendar.getWeekdayOfMonth(2026, 2));
		assertEquals(4, calendar.getWeekdayOfMonth(2024, 2));
		assertEquals(6, calendar.getWeekdayOfMonth(2023, 7));
	}
}
