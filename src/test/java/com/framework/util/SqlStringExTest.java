/*
 * Pins the exact SQL text SqlStringEx builds: literals for each Java type, MySQL and Oracle
 * differences for backslashes, dates, concat and convert, and helpers for IN-lists, LIKE patterns,
 * column names, ORDER BY and BETWEEN. The expected strings include leading and trailing spaces, so
 * any whitespace change in the output fails these tests.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import com.framework.util.SqlStringEx.DataBaseOrderType;
import com.framework.util.SqlStringEx.DataBaseType;

public class SqlStringExTest {
	@Test
	public void valuesByTypeAndDatabase() {
		assertEquals("12", SqlStringEx.toSqlString(12));
		assertEquals("1.5", SqlStringEx.toSqlString(1.5));
		assertEquals("12", SqlStringEx.toSqlString(12L));
		// null becomes an empty quoted string, not SQL NULL.
		assertEquals("''", SqlStringEx.toSqlString(null));
		// Strings are trimmed before quoting.
		assertEquals("'abc'", SqlStringEx.toSqlString(" abc "));
		// A single quote is replaced with a double-quote character rather than doubled.
		assertEquals("'O\"Brien'", SqlStringEx.toSqlString("O'Brien"));
		// The Java literal holds one backslash; MySQL output doubles it, while Oracle leaves it
		// unchanged.
		assertEquals("'a\\\\b'", SqlStringEx.toSqlString("a\\b", DataBaseType.MYSQL));
		assertEquals("'a\\b'", SqlStringEx.toSqlString("a\\b", DataBaseType.ORACLE));
		Date date = CalendarUtil.getLongDate("2024-05-01 13:45:30");
		assertEquals("'2024-05-01 13:45:30'", SqlStringEx.toSqlString(date));
		// Oracle wraps the date in to_date with a format mask; the default form is a plain quoted
		// timestamp.
		assertEquals("to_date('2024-05-01 13:45:30', 'YYYY-MM-DD hh24:mi:ss')",
				SqlStringEx.toSqlString(date, DataBaseType.ORACLE));
		assertEquals("to_date('2024-05-01 13:45:30', 'YYYY-MM-DD hh24:mi:ss')",
				SqlStringEx.toSqlString(CalendarUtil.getLongCalendar(date), DataBaseType.ORACLE));
		// A null database type falls back to the plain quoted form.
		assertEquals("'2024-05-01 13:45:30'", SqlStringEx.toSqlString(CalendarUtil.getLongCalendar(date), null));
		assertEquals("1", SqlStringEx.toSqlString(Boolean.TRUE));
		// BigDecimal keeps its scale, so the trailing zero survives.
		assertEquals("12.50", SqlStringEx.toSqlString(new java.math.BigDecimal("12.50")));
		assertEquals("2.5", SqlStringEx.toSqlString(2.5f));
		// getYear counts from 1900, so 2024 must give 124.
		assertEquals(2024 - 1900, SqlStringEx.toSqlDate(date).getYear());
	}

	@Test
	public void multiAndLikeStrings() {
		// Items are trimmed and empty ones dropped: "a, b,,c" gives three literals.
		assertEquals("'a','b','c'", SqlStringEx.toSqlStringByMulti("a, b,,c"));
		assertEquals("'a','b'", SqlStringEx.toSqlStringByMulti("a;b", ";"));
		// Empty input gives an empty string, not "''".
		assertEquals("", SqlStringEx.toSqlStringByMulti(""));
		// Spaces become %, the quote becomes a double quote, and the pattern is wrapped in % and
		// padded with spaces.
		assertEquals(" '%a%b\"c%' ", SqlStringEx.toSqlLikeString("a b'c"));
		// This form replaces separators with % and adds no quotes.
		assertEquals("%a%b%", SqlStringEx.toSqlLikeStringByMulti("a,b"));
		assertEquals("%x%", SqlStringEx.toSqlLikeStringByMulti("x", ";"));
	}

	@Test
	public void columnNamesAndOrder() {
		assertEquals("`name`", SqlStringEx.toSqlStringByColnumName(" name "));
		// Only the part after the dot is backticked; an already backticked name is left as it is.
		assertEquals("t.`name`", SqlStringEx.toSqlStringByColnumName("t.name"));
		assertEquals("`a`.b", SqlStringEx.toSqlStringByColnumName("`a`.b"));
		assertEquals(" order by `a`,t.`b` DESC", SqlStringEx.toSqlStringByOrder("a,t.b", DataBaseOrderType.DESC));
		// A function expression is passed through without backticks.
		assertEquals(" order by max(a) ASC", SqlStringEx.toSqlStringByOrder("max(a)", DataBaseOrderType.ASC));
	}

	@Test
	public void betweenForms() {
		assertEquals(" between 'a' and 'b'", SqlStringEx.toSqlStringByBetween("a", "b"));
		// Date bounds are trimmed and cut to the date, so " 2024-05-01 10:00:00" gives
		// '2024-05-01'.
		assertEquals(" between '2024-05-01' and '2024-05-31'",
				SqlStringEx.toSqlStringByDateBetween(" 2024-05-01 10:00:00", "2024-05-31"));
		// Date-only bounds are padded to 00:00:00 and 23:59:59, while full times are kept.
		assertEquals(" between '2024-05-01 00:00:00' and '2024-05-31 23:59:59'",
				SqlStringEx.toSqlStringByTimeBetween("2024-05-01", "2024-05-31"));
		assertEquals(" between '2024-05-01 08:00:00' and '2024-05-31 09:30:00'",
				SqlStringEx.toSqlStringByTimeBetween("2024-05-01 08:00:00", "2024-05-31 09:30:00"));
	}

	@Test
	public void concatAndConvertPerDatabase() {
		assertEquals(" concat('a','b','c')", SqlStringEx.concat("a", "b", "c"));
		// Oracle nests two-argument calls: a, b, c gives concat(concat('a','b'),'c'), and a single
		// argument gives "".
		assertEquals(" concat( concat('a','b'),'c')", SqlStringEx.concat(DataBaseType.ORACLE, "a", "b", "c"));
		assertEquals("", SqlStringEx.concat(DataBaseType.ORACLE, "a"));
		assertEquals(" convert(name,char) ", SqlStringEx.convert("name"));
		// For Oracle, convert returns the column name unchanged.
		assertEquals("name", SqlStringEx.convert(DataBaseType.ORACLE, "name"));
	}
}
