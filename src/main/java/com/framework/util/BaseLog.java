/*
 * Wraps one log4j logger in static level methods; when the shared public verbose flag is set, each
 * message is prefixed with [class.method(line)] of the caller, read from the current stack.
 */
package com.framework.util;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class BaseLog {
	private static Logger log = Logger.getLogger(BaseLog.class);
	public static boolean isVerboseModel = true;// 详细模式:包括类、方法、行号
	/**
	 * Appends /log4j.properties, so the folder should lack a trailing slash: conf gives
	 * conf/log4j.properties.
	 */
	public static void setConfigure(String folder) {
		PropertyConfigurator.configure(folder + "/log4j.properties");
	}

	private static String getClassInfo() {
		// index 2 is the caller of the public logging method
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		// The index holds only while getClassInfo is called straight from a public level method;
		// another call layer between them would name the wrong frame.
		String className = stacks[2].getClassName();
		String methodName = stacks[2].getMethodName();
		int num = stacks[2].getLineNumber();
		return "[" + className + "." + methodName + "(" + num + ")" + "]";
	}

	public static void fatal(String str) {
		if (isVerboseModel)
			log.fatal(getClassInfo() + str);
		else
			log.fatal(str);
	}

	public static void error(String str) {
		if (isVerboseModel)
			log.error(getClassInfo() + str);
		else
			log.error(str);
	}

	public static void warn(String str) {
		if (isVerboseModel)
			log.warn(getClassInfo() + str);
		else
			log.warn(str);
	}

	public static void info(String str) {
		if (isVerboseModel)
			log.info(getClassInfo() + str);
		else
			log.info(str);
	}

	public static void debug(String str) {
		if (isVerboseModel)
			log.debug(getClassInfo() + str);
		else
			log.debug(str);
	}

	public static void trace(String str) {
		if (isVerboseModel)
			log.trace(getClassInfo() + str);
		else
			log.trace(str);
	}
}
