/*
 * Static string helpers for joining paths, dropping an end character, lenient integer parsing,
 * blank checks, literal splitting, UTF-8 byte length and guessing a charset.
 */
package com.framework.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * 字符串处理
 */
public class StringEx {
	/**
	 * 连接两段路径，中间只留一个分隔符
	 */
	public static String getConcatPath(String path1, String path2) {
		// Trailing slashes or backslashes on the first part and leading ones on the second are
		// dropped, so "a/b\" and "/c" join as "a/b/c".
		String head = path1.replaceAll("[/\\\\]+$", "");
		String tail = path2.replaceAll("^[/\\\\]+", "");
		return head + "/" + tail;
	}

	/**
	 * 去掉第一个字符
	 */
	public static String subPrefix(String str) {
		return str.substring(1);
	}

	/**
	 * 去掉最后一个字符
	 */
	public static String subSuffix(String str) {
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 转换为整数，无法转换时返回默认值
	 */
	public static int getInt(String str, int defaultValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 为null或空白字符串时返回true
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}

	/**
	 * 按分隔符(非正则)拆分字符串
	 */
	public static String[] split(String str, String spliter) {
		// Pattern.quote makes "." or "|" split literally; as with String.split, trailing empty
		// pieces are dropped.
		return str.split(Pattern.quote(spliter));
	}

	/**
	 * 字符串的字节长度
	 */
	public static int getLength(String str) throws UnsupportedEncodingException {
		return str.getBytes("UTF-8").length;
	}

	/**
	 * 判断字符串的编码
	 */
	public static String getEncoding(String str) {
		String[] encodings = { "GB2312", "ISO-8859-1", "UTF-8", "GBK" };
		for (String encoding : encodings) {
			try {
				// The first charset whose encode and decode gives back the same string wins, so
				// plain ASCII text gives GB2312.
				if (str.equals(new String(str.getBytes(encoding), encoding))) {
					return encoding;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
