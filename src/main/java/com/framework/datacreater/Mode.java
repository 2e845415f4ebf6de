/*
 * Reads a template and finds its placeholders. The first operatorKeywords cuts out each block
 * between two {$name<split>foreach} markers. It replaces the block with a numbered placeholder and
 * stores the block body in the map under that placeholder's name. The second overload then scans
 * the rewritten text and adds every {$name} and {$a<split>b} name to the map's "set". The returned
 * map holds "content", "set" and the block bodies.
 */
package com.framework.datacreater;

import com.framework.util.FileIo;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板处理类,用于读入模板文件并解析其中的关键字
 * 
 */
public class Mode {
	/**
	 * 读取模板文件
	 * 
	 * @param modePathAndName
	 *            模板文件路径
	 * @return 模板文件内容
	 * @throws IOException
	 */
	public static String readMode(String modePathAndName) throws IOException {
		return FileIo.readText(modePathAndName, "utf8");
	}

	/**
	 * 分析模板文件内容中的关键字
	 * 
	 * @param content
	 *            模板文件内容
	 * @param split
	 *            数据文件列分割符
	 * @return 关键词与模板文件内容构成的MAP
	 */
	public static Map<String, Object> operatorKeywords(String content, char split) {
		Map<String, Object> map = new HashMap<String, Object>();
		Set<String> set = new HashSet<String>();
		String splitStr = "";
		// Split chars that are regex metacharacters are escaped so the pattern matches them
		// literally.
		if ("_.$^{}[]()|*+? \\".contains(String.valueOf(split))) {
			splitStr = "\\" + String.valueOf(split);
		} else {
			splitStr = String.valueOf(split);
		}

		// With split '_' this matches a marker such as "{$user_foreach}". The name is a run of
		// word characters or a run of characters from the given Unicode range.
		String regex = "\\{\\$(\\w+|[\u4e00-\u9fa5]+)" + splitStr + "foreach\\}";
		Pattern pattern = Pattern.compile(regex);
		String tablename = "";
		Matcher matcher = pattern.matcher(content);
		// Only the first marker's name is used, so every block is numbered under that one table
		// name.
		if (matcher.find()) {
			tablename = matcher.group(1);
		}

		// Splitting at every marker puts the text inside a marker pair at odd indexes. For
		// example, "A{$t_foreach}B{$t_foreach}C" gives ["A","B","C"], so B is stored as "t_0" and
		// the content becomes "A{$t_0}C". Index 3 would become "t_1".
		String[] keywords = pattern.split(content);

		content = "";
		for (int i = 0; i < keywords.length; i++) {
			if (i % 2 == 1) {
				map.put(tablename + split + String.valueOf(i / 2), keywords[i]);
				content += "{$" + tablename + split + String.valueOf(i / 2) + "}";
			} else {
				content += keywords[i];
			}
		}

		// The set is still empty at this point and is filled by the second overload.
		map.put("set", set);
		map.put("content", content);

		// The rewritten content is scanned, so placeholders such as "{$t_0}" also land in the set,
		// and CreateData recognises them through map.containsKey.
		return operatorKeywords(content, splitStr, map);
	}

	/**
	 * 分析模板文件内容中的关键字
	 * 
	 * @param content
	 *            模板文件内容
	 * @param splitStr
	 *            数据文件列分割符转义
	 * @param map
	 *            存放分析结果
	 * @return 分析结果
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> operatorKeywords(String content, String splitStr,
			Map<String, Object> map) {
		// Group 1 captures the whole inner name, either a plain "name" or "table<split>column".
		String regex = "\\{\\$((\\w+|[\u4e00-\u9fa5]+)|(\\w+|[\u4e00-\u9fa5]+)" + splitStr
				+ "(\\w+|[\u4e00-\u9fa5]+))\\}";

		Pattern pattern = Pattern.compile(regex);

		// Adding to the set taken from the map makes the names visible through the returned map.
		Set<String> set = (Set<String>) map.get("set");

		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			set.add(matcher.group(1));
		}

		return map;
	}

	public static void main(String[] args) {
	}
}
