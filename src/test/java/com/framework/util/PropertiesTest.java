/*
 * Tests two property readers. CreateProperties loads a file path, by default as UTF-8 or with a
 * named charset; ReadProperties loads a classpath resource. Both tests check lookups, null for
 * absent keys, setValue and clear, and that a missing source gives nulls or an empty key set
 * instead of an exception.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesTest {
	/**
	 * Each test gets a fresh directory that is deleted afterwards, so config.ini cannot carry over
	 * between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createPropertiesReadsUtf8File() throws Exception {
		File file = tmp.newFile("config.ini");
		// The bytes are UTF-8 and no charset is passed below, so reading the non-ASCII value back
		// proves the default decoding.
		Files.write(file.toPath(), "name=好人\nlist=a,b\n".getBytes(StandardCharsets.UTF_8));
		CreateProperties cp = new CreateProperties(file.getPath());
		assertEquals("好人", cp.getValue("name"));
		// A comma-separated value comes back whole, not split.
		assertEquals("a,b", cp.getValue("list"));
		assertNull(cp.getValue("none"));
		cp.setValue("other", "值");
		assertEquals("值", cp.getValue("other"));
		cp.clear();
		assertFalse(cp.containsKey("name"));
		// clear only empties what is in memory; loadConfigFile reads the constructor's path again,
		// so the key returns.
		cp.loadConfigFile();
		assertTrue(cp.containsKey("name"));
		assertNull(new CreateProperties(tmp.getRoot() + "/none.ini").getValue("name"));
		// The same file is rewritten in GBK, and it reads correctly only with the matching charset
		// argument.
		Files.write(file.toPath(), "name=好人\n".getBytes("GBK"));
		assertEquals("好人", new CreateProperties(file.getPath(), "GBK").getValue("name"));
	}

	@Test
	public void readPropertiesFromClasspath() {
		ReadProperties rp = new ReadProperties("framework-test.properties");
		assertEquals("value", rp.getValue("key"));
		assertEquals("好人", rp.getValue("raw"));
		assertNull(rp.getValue("none"));
		rp.setValue("bndb", "ddd");
		assertEquals("ddd", rp.getValue("bndb"));
		rp.clear();
		assertNull(rp.getValue("key"));
		assertTrue(rp.keySet().isEmpty());

		// The same resource is read with an explicit "gbk" charset, under which the key "chinese"
		// decodes to the expected text.
		ReadProperties gbk = new ReadProperties("framework-test.properties", "gbk");
		assertEquals("好人", gbk.getValue("chinese"));
		gbk.setValue("bndb", "dddd好人");
		assertEquals("dddd好人", gbk.getValue("bndb"));
		assertTrue(new ReadProperties("none.properties").keySet().isEmpty());
	}
}
