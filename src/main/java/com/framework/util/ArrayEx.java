/*
 * Joins arrays into delimited strings and splits strings into lists; comma is the default.
 */
package com.framework.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayEx {
	public static String toString(Object[] strs) {
		return toString(strs, ",");
	}

	public static String toString(Object[] strs, String spliter) {
		String str = "";
		if (strs.length == 0)
			return str;
		// A null or empty separator gives an empty string, whatever the array holds.
		if (spliter == null || spliter.length() == 0)
			return str;

		for (int i = 0; i < strs.length; i++) {
			str = str + strs[i].toString() + spliter;
		}
		// Drops the last separator: {a, b} with a comma builds a,b, then a,b.
		str = str.length() > 0 ? str.substring(0, str.length() - spliter.length()) : "";
		return str;
	}

	public static List<String> toList(String str) {
		return toList(str, ",");
	}

	public static List<String> toList(String str, String spliter) {
		if (str.length() == 0)
			return new ArrayList<String>();

		// Arrays.asList is fixed-size, so it is copied into a growable ArrayList.
		return new ArrayList<String>(Arrays.asList(StringEx.split(str, spliter)));
	}
}
