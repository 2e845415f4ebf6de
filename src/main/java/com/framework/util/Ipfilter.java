/*
 * Tests an IPv4 address against a four-part dotted rule in which a part of * matches anything.
 */
package com.framework.util;

import java.util.Arrays;

public class Ipfilter {
	/**
	 * ip规则解析，获取正确的ip规则，将一个非法的ip规则（比如>255）修改为* 将ip规则和真实的ip匹配，如果匹配就返回true,不匹配就false
	 * @param iprule ip规则，如203.0.113.2,可以是如下的形式：203.0.*.* *表示任何
	 *            IP，不写默认全部IP
	 * @param ip ip
	 */
	public static boolean parse(String iprule, String ip) {
		if (StringEx.isEmpty(iprule))
			return true;
		// 拆分ip规则，验证规则是否有效
		String[] parts = iprule.split("\\.");
		// Pads the rule to at least four parts; missing parts become * below and parts past the
		// fourth are ignored.
		String[] rules = Arrays.copyOf(parts, Math.max(parts.length, 4));
		for (int i = 0; i < 4; i++) {
			if (i >= parts.length)// 判断当前索引有没有，没有就初始化
				rules[i] = "*";
			String rule = rules[i];
			int rulenum = StringEx.getInt(rule, -1);
			if (rulenum == -1 || rulenum > 255 || rulenum < 0)// 非法规则解析
				rules[i] = "*";
		}
		// 拆分ip，开始匹配
		String[] ips = ip.split("\\.");
		int passnum = 0;//统计有几个匹配的
		for (int j = 0; j < 4; j++){
			if(rules[j].equals("*"))//如果是*号
				passnum++;
			else{
				if(j < ips.length && rules[j].equals(ips[j]))//如果IP和规则相等
					passnum++;
			}
		}
		if(passnum==4)
			return true;
		else
			return false;
	}

	public static void main(String args[]) {
		System.out.println(Ipfilter.parse("", "203.0.113.121"));
		System.out.println(Ipfilter.parse("203.256.113.121", "203.0.113.121"));
		System.out.println(Ipfilter.parse("203.0.113.120", "203.0.113.121"));
		System.out.println(Ipfilter.parse("203.0.113.*", "203.0.113.121"));
		System.out.println(Ipfilter.parse("203.0.113.12", "203.0.113.121"));
	}

}
