/*
 * Pins down CalendarUtil's parsing, formatting and date arithmetic by round-tripping text in the
 * long form (year-month-day hour:minute:second) and the short form (year-month-day). Some
 * expectations depend on the default time zone, so a test that needs a particular zone sets it and
 * restores it in finally. The offset and between methods accept either strings or Dates, and the
 * tests mix both.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class CalendarUtilTest {
	/**
	 * Shorthand for parsing the long form.
	 */
	private static Date longDate(String text) {
		return CalendarUtil.getLongDate(text);
	}

	@Test
	public void parsesAndFormatsLongAndShortForms() {
		Date date = longDate("2024-05-01 13:45:30");
		assertEquals("2024-05-01 13:45:30", CalendarUtil.getLongString(date));
		assertEquals("2024-05-01", CalendarUtil.getShortString(date));
		// getShortDate drops the time of day, which leaves midnight.
		assertEquals("2024-05-01 00:00:00", CalendarUtil.getLongString(CalendarUtil.getShortDate(date)));
		// Missing trailing fields are filled in: an hour alone parses as the top of that hour, and
		// a year-month string gets day 01.
		assertEquals("2024-05-01 13:00:00", CalendarUtil.getLongString(longDate("2024-05-01 13")));
		assertEquals("2024-05-01", CalendarUtil.getShortString("2024-05"));
		// Month 13 rolls over into January of the next year, so parsing is lenient.
		assertEquals("2025-01-01", CalendarUtil.getShortString("2024-13-01"));
		// The month is passed 1-based but reads back as the 0-based Calendar constant; a raw
		// offset of 8 × 3600 × 1000 = 28,800,000 ms shows the calendar is in UTC+8.
		Calendar eastEight = CalendarUtil.getCalendar(2024, 12, 31, 23, 59, 59);
		assertEquals(Calendar.DECEMBER, eastEight.get(Calendar.MONTH));
		assertEquals(23, eastEight.get(Calendar.HOUR_OF_DAY));
		assertEquals(8 * 3600 * 1000, eastEight.getTimeZone().getRawOffset());
		// Empty input gives an empty string or null, and a null Date formats as an empty string;
		// none of these throw.
		assertEquals("", CalendarUtil.getShortString(""));
		assertNull(CalendarUtil.getLongCalendar(""));
		assertEquals("", CalendarUtil.getLongString((Date) null));
		// getDate parses the HTTP header date form with weekday and GMT, and gives null for text
		// it cannot parse.
		assertEquals(784111777000L, CalendarUtil.getDate("Sun, 06 Nov 1994 08:49:37 GMT").getTime());
		assertNull(CalendarUtil.getDate("not a date"));
	}

	/**
	 * Unlike empty text, non-numeric text is expected to throw NumberFormatException.
	 */
	@Test(expected = NumberFormatException.class)
	public void textThatDoesNotParseThrows() {
		CalendarUtil.getLongDate("abc");
	}

	@Test
	public void firstAndLastDaysOfWeekMonthAndYear() {
		// Weeks run Monday to Sunday. For a Wednesday, the first day is the Monday two days
		// earlier and the last is the Sunday four days later; a Sunday belongs to the week that
		// began six days before it.
		Date wednesday = longDate("2024-05-01 10:00:00");
		assertEquals("2024-04-29", CalendarUtil.getShortString(CalendarUtil.getDateFirstDayOfWeek(wednesday)));
		assertEquals("2024-05-05", CalendarUtil.getShortString(CalendarUtil.getDateLastDayOfWeek(wednesday)));
		Date sunday = longDate("2024-05-05 10:00:00");
		assertEquals("2024-04-29", CalendarUtil.getShortString(CalendarUtil.getDateFirstDayOfWeek(sunday)));
		// The first day of the month comes back at midnight, equal to parsing the short form.
		assertEquals("2024-02-01 00:00:00",
				CalendarUtil.getLongString(CalendarUtil.getDateFirstDayOfMonth(longDate("2024-02-15 10:00:00"))));
		assertEquals(CalendarUtil.getShortDate("2024-02-01"), CalendarUtil.getDateFirstDayOfMonth(longDate("2024-02-15 10:00:00")));
		// The last day follows the month's length, including a leap-year February of 29 days.
		assertEquals("2024-02-29", CalendarUtil.getShortString(CalendarUtil.getDateLastDayOfMonth(longDate("2024-02-15 10:00:00"))));
		assertEquals("2024-01-31", CalendarUtil.getShortString(CalendarUtil.getDateLastDayOfMonth(longDate("2024-01-31 10:00:00"))));
		assertEquals("2024-01-01", CalendarUtil.getShortString(CalendarUtil.getDateFirstDayOfYear(longDate("2024-07-15 10:00:00"))));
		assertEquals("2024-12-31", CalendarUtil.getShortString(CalendarUtil.getDateLastDayOfYear(longDate("2024-07-15 10:00:00"))));
	}

	@Test
	public void dayOfWeekCountsFromSunday() {
		// Unlike the Monday-first weeks above, getDayOfWeek numbers Sunday as 0 through Saturday
		// as 6.
		assertEquals(3, CalendarUtil.getDayOfWeek(longDate("2024-05-01 10:00:00")));
		assertEquals(0, CalendarUtil.getDayOfWeek(longDate("2024-05-05 23:00:00")));
		assertEquals(6, CalendarUtil.getDayOfWeek(longDate("2024-05-04 00:00:00")));
	}

	@Test
	public void offsetsInSecondsHoursDaysAndMonths() {
		// Offsets are the first argument minus the second: a minute and a half later gives 90
		// seconds, and a time one day and one hour earlier gives -25 hours.
		assertEquals(90, CalendarUtil.getOffsetLongOfSeconds("2024-05-01 10:01:30", "2024-05-01 10:00:00"));
		assertEquals(-25, CalendarUtil.getOffsetLongOfHour("2024-05-01 10:00:00", "2024-05-02 11:00:00"));
		// The two times are two minutes apart across midnight. The long day offset counts whole
		// 24-hour spans and gives 0, while the short offset compares calendar days and gives 1.
		assertEquals(0, CalendarUtil.getOffsetLongOfDay("2024-05-02 00:01:00", "2024-05-01 23:59:00"));
		assertEquals(1, CalendarUtil.getOffsetShortOfDay(longDate("2024-05-02 00:01:00"), longDate("2024-05-01 23:59:00")));
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// In the New York zone this day is the spring-forward day, only 23 hours long, yet the day
		// offset must still be 1. The default zone is JVM-wide, so it is restored in finally.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(1, CalendarUtil.getOffsetShortOfDay("2024-03-11", "2024-03-10"));
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
		// NoDay compares only year and month: from the last day of one month to the first of the
		// next is 1, negative when reversed, and thirteen months across a year boundary is 13.
		assertEquals(1, CalendarUtil.getOffsetShortOfMonthNoDay("2024-02-01", "2024-01-31"));
		assertEquals(-1, CalendarUtil.getOffsetShortOfMonthNoDay("2024-01-31", "2024-02-01"));
		assertEquals(13, CalendarUtil.getOffsetShortOfMonthNoDay("2025-02-01", "2024-01-31"));
		// Only whole months count: from the 20th to the 15th two months later is 1, to the 20th is
		// 2, and within one month is 0; reversing the order negates the result.
		assertEquals(1, CalendarUtil.getOffsetShortOfMonthDay("2024-03-15", "2024-01-20"));
		assertEquals(-1, CalendarUtil.getOffsetShortOfMonthDay("2024-01-20", "2024-03-15"));
		assertEquals(2, CalendarUtil.getOffsetShortOfMonthDay("2024-03-20", "2024-01-20"));
		assertEquals(0, CalendarUtil.getOffsetShortOfMonthDay("2024-03-31", "2024-03-01"));
	}

	@Test
	public void betweenChecksTakeEitherBoundOrderAndHonourOpenEnds() {
		// Bounds may come in either order. The plain check includes both ends, NoStart excludes
		// the start bound, NoEnd excludes the end bound, and NoStartNoEnd excludes both.
		assertTrue(CalendarUtil.isBetweenShort("2024-05-01", "2024-05-10", "2024-05-01"));
		assertTrue(CalendarUtil.isBetweenShort("2024-05-10", "2024-05-01", "2024-05-10"));
		assertFalse(CalendarUtil.isBetweenShort("2024-05-01", "2024-05-10", "2024-05-11"));
		assertFalse(CalendarUtil.isBetweenShortNoStart("2024-05-01", "2024-05-10", "2024-05-01"));
		assertTrue(CalendarUtil.isBetweenShortNoStart("2024-05-01", "2024-05-10", "2024-05-10"));
		assertFalse(CalendarUtil.isBetweenShortNoEnd("2024-05-01", "2024-05-10", "2024-05-10"));
		assertTrue(CalendarUtil.isBetweenShortNoEnd("2024-05-01", "2024-05-10", "2024-05-01"));
		assertTrue(CalendarUtil.isBetweenShortNoStartNoEnd("2024-05-10", "2024-05-01", "2024-05-05"));
		assertFalse(CalendarUtil.isBetweenShortNoStartNoEnd("2024-05-01", "2024-05-10", "2024-05-10"));
		// A time later on the end day still counts as between, but a time a day and a second later
		// does not.
		assertTrue(CalendarUtil.isBetweenLong("2024-05-01 10:00:00", "2024-05-03 10:00:00", "2024-05-03 20:00:00"));
		assertFalse(CalendarUtil.isBetweenLong("2024-05-01 10:00:00", "2024-05-03 10:00:00", "2024-05-04 10:00:01"));
		assertTrue(CalendarUtil.isBetweenLongNoStartNoEnd(longDate("2024-05-01 10:00:00"),
				longDate("2024-05-04 10:00:00"), longDate("2024-05-02 12:00:00")));
		// Given Dates, isBetweenShort compares only the day part, so a time earlier on the start
		// day still counts.
		assertTrue(CalendarUtil.isBetweenShort(longDate("2024-05-01 23:00:00"), longDate("2024-05-03 00:00:00"),
				longDate("2024-05-01 01:00:00")));
	}

	@Test
	public void calendarsAndDatesConvert() {
		Calendar calendar = CalendarUtil.getShortCalendar("2024-05-01");
		assertEquals(Calendar.MAY, calendar.get(Calendar.MONTH));
		// getShortCalendar also accepts a Calendar and drops its time of day.
		assertEquals("2024-05-01 00:00:00", CalendarUtil.getLongString(
				CalendarUtil.getShortCalendar(CalendarUtil.getLongCalendar("2024-05-01 13:45:30"))));
		assertEquals("2024-05-01", CalendarUtil.getShortString(calendar));
	}
}
