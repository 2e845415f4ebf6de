/*
 * Supplies the methods the AMF tests call remotely: a formatted string, a map that holds a list,
 * and a count and total of a list.
 */
package com.framework.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The remoting destination testManage of the AMF tests. */
public class AmfTestManage {
	public String doFindUser(String format, int id) {
		return format + ":user" + id;
	}

	public Map<String, Object> doFindUser2(String format) {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("format", format);
		user.put("names", Arrays.asList("张三", "李四"));
		return user;
	}

	public List<Integer> sum(List<Integer> values) {
		int total = 0;
		// Elements are taken as Number, so the loop works whatever boxed numeric type the decoded
		// list holds.
		for (Number value : values) {
			total += value.intValue();
		}
		// Returns the count and then the total; for 1, 2, 3 this gives 3 and 6.
		return Arrays.asList(values.size(), total);
	}
}
