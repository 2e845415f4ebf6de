/*
 * Checks that BaseLog.setConfigure loads log4j.properties from a given folder and that messages
 * carry caller info only in verbose mode. The written pattern is just level and message, so any
 * class, method and line prefix in the output must come from BaseLog itself.
 */
package com.framework.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaseLogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restore() {
		// Resets the global log4j state the test changed and reloads the classpath configuration,
		// so later tests log as before.
		LogManager.resetConfiguration();
		PropertyConfigurator.configure(BaseLogTest.class.getResource("/log4j.properties"));
	}

	@Test
	public void configuredFromFolderAndCarriesCallerInfo() throws Exception {
		File log = new File(tmp.getRoot(), "out.log");
		String config = "log4j.rootLogger=INFO, file\n"
				+ "log4j.appender.file=org.apache.log4j.FileAppender\n"
				+ "log4j.appender.file.File=" + log.getPath() + "\n"
				+ "log4j.appender.file.layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender.file.layout.ConversionPattern=%p %m%n\n";
		Files.write(new File(tmp.getRoot(), "log4j.properties").toPath(), config.getBytes(StandardCharsets.UTF_8));
		BaseLog.setConfigure(tmp.getRoot().getPath());
		BaseLog.info("hello");
		BaseLog.debug("hidden");
		// isVerboseModel is static; it is switched off for one call and set back to true
		// afterwards.
		BaseLog.isVerboseModel = false;
		BaseLog.warn("plain");
		BaseLog.isVerboseModel = true;
		// The expected text is an INFO line prefixed with the test class, method and a line number
		// in brackets, no DEBUG line because the root level is INFO, and a WARN line with no
		// prefix.
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.matches("INFO \\[com\\.framework\\.util\\.BaseLogTest\\."
				+ "configuredFromFolderAndCarriesCallerInfo\\(\\d+\\)\\]hello\nWARN plain\n"));
	}
}
