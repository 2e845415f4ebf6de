/*
 * Checks how PhoneInfo normalises Chinese phone numbers and looks up region and carrier data for
 * them. formatPhone strips surrounding spaces and country prefixes and adds a leading zero to some
 * fixed-line numbers, giving an empty string for input it can't use. getPhoneInfo returns a
 * DynaBean of string fields for one number, or null, and getPhoneInfoMap returns the entries for
 * two levels under the keys "2" and "1".
 */
package com.framework.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.junit.Test;

public class PhoneInfoTest {
	@Test
	public void formatsMobileAndFixedNumbers() {
		assertEquals("15642367660", PhoneInfo.formatPhone("15642367660"));
		// A leading 86 or 0086 country code and the surrounding spaces are removed, leaving the
		// 11-digit mobile number.
		assertEquals("15642367660", PhoneInfo.formatPhone(" 8615642367660 "));
		assertEquals("15642367660", PhoneInfo.formatPhone("008615642367660"));
		// An area code of 755 written without its zero gets a leading zero added; the 010 and 852
		// numbers come back unchanged.
		assertEquals("075512345678", PhoneInfo.formatPhone("75512345678"));
		assertEquals("01012345678", PhoneInfo.formatPhone("01012345678"));
		assertEquals("85212345678", PhoneInfo.formatPhone("85212345678"));
		// Input that is too short, contains a hyphen, is blank or is null always gives an empty
		// string.
		assertEquals("", PhoneInfo.formatPhone("123"));
		assertEquals("", PhoneInfo.formatPhone("0755-1234"));
		assertEquals("", PhoneInfo.formatPhone("  "));
		assertEquals("", PhoneInfo.formatPhone(null));
	}

	@Test
	public void looksUpAMobileNumber() {
		DynaBean bean = PhoneInfo.getPhoneInfo("8615642367660");
		assertEquals("大连市", bean.get("name"));
		assertEquals("0411", bean.get("telcode"));
		assertEquals("116000", bean.get("zipcode"));
		assertEquals("中国联通", bean.get("carrier"));
		assertEquals("1564236", bean.get("segment"));
		assertEquals("WCDMA", bean.get("nettype"));
		assertEquals("联通156卡", bean.get("cardtype"));
		// Every field comes back as a string, including ismobile, which is "true" or "false".
		assertEquals("true", bean.get("ismobile"));
	}

	@Test
	public void looksUpFixedLinesByFourThenThreeDigitCodes() {
		DynaBean shenzhen = PhoneInfo.getPhoneInfo("075512345678");
		assertEquals("深圳市", shenzhen.get("name"));
		assertEquals("false", shenzhen.get("ismobile"));
		// A 10-digit number whose leading zero is missing still resolves, here to the three-digit
		// code 010, with the province id in pid.
		DynaBean beijing = PhoneInfo.getPhoneInfo("1012345678");
		assertEquals("010", beijing.get("telcode"));
		assertEquals("110000", beijing.get("pid"));
		// An unknown area code gives null.
		assertNull(PhoneInfo.getPhoneInfo("099912345678"));
	}

	@Test
	public void mapWalksFromCityUpToProvince() {
		Map<String, DynaBean> map = PhoneInfo.getPhoneInfoMap("13800138000");
		// The key order is asserted: "2" comes first, then "1" for the province level; for this
		// number both entries have the same name.
		assertEquals(new ArrayList<String>(java.util.Arrays.asList("2", "1")), new ArrayList<String>(map.keySet()));
		assertEquals("北京市", map.get("2").get("name"));
		assertEquals("北京市", map.get("1").get("name"));
		// The carrier and ismobile fields appear on the "1" entry as well.
		assertEquals("中国移动", map.get("1").get("carrier"));
		assertEquals("true", map.get("1").get("ismobile"));
		Map<String, DynaBean> fixed = PhoneInfo.getPhoneInfoMap("075512345678");
		assertEquals("广东省", fixed.get("1").get("name"));
		assertEquals("false", fixed.get("1").get("ismobile"));
		// Input that can't be used gives an empty map, not null.
		assertTrue(PhoneInfo.getPhoneInfoMap("abc").isEmpty());
	}

	@Test
	public void unknownOrUnusableSegmentsGiveNull() {
		// Numbers whose segment is unknown or has no usable data, as well as too-short or empty
		// input, all give null.
		assertNull(PhoneInfo.getPhoneInfo("15642377660"));
		assertNull(PhoneInfo.getPhoneInfo("15642370000"));
		assertNull(PhoneInfo.getPhoneInfo("12"));
		assertNull(PhoneInfo.getPhoneInfo(""));
	}
}
