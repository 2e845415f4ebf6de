/*
 * Turns each Chinese character into toneless lowercase pinyin with pinyin4j, either the whole
 * syllable or only its first letter, and copies other characters unchanged.
 */
package com.framework.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，非汉字原样保留
 */
public class Pinyin {
	/**
	 * 全拼，如 张三 为 zhangsan
	 */
	public static String getFull(String str) {
		return convert(str, false);
	}

	/**
	 * 拼音首字母，如 张三 为 zs
	 */
	public static String getFirst(String str) {
		return convert(str, true);
	}

	private static String convert(String str, boolean first) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuffer ret = new StringBuffer();
		for (char c : str.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A null or empty array means the library has no pinyin for the character, such as a
			// letter or digit, so it is kept as is; a rejected format also ends here.
			if (pinyins == null || pinyins.length == 0) {
				ret.append(c);
			} else {
				// A character with several readings uses the first one the library lists.
				ret.append(first ? pinyins[0].substring(0, 1) : pinyins[0]);
			}
		}
		return ret.toString();
	}
}
