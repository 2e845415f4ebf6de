/*
 * Fills {$name} placeholders in a UTF-8 template from a smarty4j Context by regex and writes the
 * text out; the template engine itself never runs.
 */
package com.framework.util;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.lilystudio.smarty4j.Context;

/**
 * 根据模版和数据生成文件
 */
public class CreateHtml {
	/**
	 * 用context中的值替换UTF-8模版中的{$name}，写入outPath；context中没有的值写为空
	 */
	public static void createHtml(String templatePath, Context context, String outPath)
			throws IOException {
		Matcher matcher = Pattern.compile("\\{\\$([\\w\u4e00-\u9fa5]+)\\}").matcher(
				FileIo.readText(templatePath, "utf8"));
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			Object value = context.get(matcher.group(1));
			// quoteReplacement keeps $ and \ in values literal, so a value "$5" is written as $5
			// instead of being read as a group reference.
			matcher.appendReplacement(text, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		matcher.appendTail(text);
		FileIo.writeText(outPath, text.toString(), "utf8");
	}
}
