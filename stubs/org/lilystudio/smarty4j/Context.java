package org.lilystudio.smarty4j;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the smarty4j template engine's Context, which no package registry serves: it only
 * holds the values that com.framework.util.CreateHtml writes into a template's {$name}
 * placeholders.
 */
public class Context {
	private Map<String, Object> values = new HashMap<String, Object>();

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}
}
