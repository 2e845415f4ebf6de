/*
 * Starts a LocatingServer on a free port and points the JVM-wide http.proxyHost and http.proxyPort
 * properties at it, so the HTTP lookups MobileInfo makes are answered by that server. The
 * properties are cleared after the class runs, so later tests connect directly.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import locating.LocatingServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MobileInfoTest {
	private static LocatingServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new LocatingServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	@Test
	public void knownNumberFillsTheLocation() throws Exception {
		MobileInfo info = new MobileInfo("15642367660");
		assertTrue(info.isIssuccess());
		assertEquals("辽宁", info.getProvince());
		assertEquals("大连", info.getCity());
		assertEquals("0411", info.getAreacode());
		assertEquals("116000", info.getPostcode());
		assertEquals("中国联通", info.getCorp());
		assertEquals("辽宁联通GSM卡", info.getCard());
		// interfacename is static and must follow each lookup: a known number sets it and an
		// unknown one leaves it empty, whatever order the tests run in.
		assertEquals("QueryPage", MobileInfo.interfacename);
	}

	@Test
	public void unknownNumberIsNoSuccess() throws Exception {
		MobileInfo info = new MobileInfo("19900000000");
		assertFalse(info.isIssuccess());
		assertNull(info.getProvince());
		assertEquals("", MobileInfo.interfacename);
		// A failed lookup does not stop a later one from succeeding.
		assertEquals("北京", new MobileInfo("13800138000").getCity());
	}

	@Test
	public void emptyNumberThrows() {
		try {
			// Whitespace-only input counts as empty and must be rejected with the expected
			// message.
			new MobileInfo(" ");
		} catch (Exception e) {
			assertEquals("手机号为空", e.getMessage());
			return;
		}
		throw new AssertionError("no exception");
	}
}
