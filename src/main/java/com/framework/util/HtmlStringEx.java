package com.framework.util;

import java.util.regex.Pattern;

/**
 * html文本处理
 *
 */
public class HtmlStringEx {
	
	/**
	 * 处理空，null的常用函数
	 * @param str
	 * @return 如果是空或者为null返回&nbsp;，否则返回原值
	 */
	public static String dealStringWithSpace(String str){
		// Null and "" become "&nbsp;". Any other value is trimmed, so a whitespace-only string
		// becomes "".
		if(str==null||"".equals(str)){
			return "&nbsp;";
		}else
			return str.trim();
	}
	
	/**
	 * 将文本框中输入"\r\n"转换为html<br>格式
	 * @param str
	 * @return
	 */
	public static String dealEnterToHtml(String str){
		str = dealStringWithSpace(str);
		// Only CRLF pairs are converted, and a lone "\n" is kept. Each break also adds four &nbsp;
		// for indentation.
		str = str.replaceAll("\r\n", "<br>&nbsp;&nbsp;&nbsp;&nbsp;");
		return str;
	}
	
	/**
	 * 剪切掉html标签，只保留文本
	 * @param str 需要处理的文本
	 * @param noCutTags 需要剪切掉的标签，不传则剪切全部标签(只需写标签名字，即如:把标签<p style="color:red">&nbsp</p 输入cutHtmlTagToString(str,"p")即可)
	 * @return
	 */
	public static String cutHtmlTagToString(String str,String ... noCutTags){
		str = dealStringWithSpace(str);
		Pattern p;
		if(noCutTags.length==0){
			p = Pattern.compile("<[^>]*>", Pattern.CASE_INSENSITIVE);
			str = p.matcher(str).replaceAll("");
		}
		for (int i = 0; i < noCutTags.length; i++) {
			// Each tag name is inserted into the pattern as a regex fragment, so "p" also strips
			// opening tags such as <pre ...>.
			p = Pattern.compile("<"+noCutTags[i]+"[^>]*>", Pattern.CASE_INSENSITIVE);
			str = p.matcher(str).replaceAll("");
			p = Pattern.compile("</"+noCutTags[i]+"\\s*>", Pattern.CASE_INSENSITIVE);
			str = p.matcher(str).replaceAll("");
		}
		return str;
	}
	

}
