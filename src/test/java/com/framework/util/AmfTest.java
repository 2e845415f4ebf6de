/*
 * Starts an embedded Jetty server once for the class, hosting the BlazeDS MessageBrokerServlet on
 * a free loopback port. The tests then drive it through AmfClient for remoting calls and through
 * MessageProducer for messaging. The broker reads its services configuration from the classpath
 * and is registered under MessageProducer.messageBrokerName, so the messages sent in the last test
 * reach this broker. AmfRecordingAdapter.RECEIVED is static and shared, so it is emptied before
 * each test.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import flex.messaging.MessageBrokerServlet;
import flex.messaging.messages.Message;

public class AmfTest {
	private static Server server;
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setHost("127.0.0.1");
		// Port 0 lets the OS choose a free port; the chosen port is read back after start to build
		// url.
		connector.setPort(0);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		ServletHolder broker = new ServletHolder(new MessageBrokerServlet());
		broker.setInitParameter("services.configuration.file", "classpath:/flex/services-config.xml");
		broker.setInitParameter("messageBrokerId", MessageProducer.messageBrokerName);
		// A positive init order makes the servlet initialize when the server starts, not on its
		// first request.
		broker.setInitOrder(1);
		context.addServlet(broker, "/messagebroker/*");
		server.setHandler(context);
		server.start();
		// This must run after start, because the local port is known only once the connector is
		// bound.
		url = "http://127.0.0.1:" + connector.getLocalPort() + "/messagebroker/amf";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void clear() {
		AmfRecordingAdapter.RECEIVED.clear();
	}

	@Test
	public void callsRemoteMethodsAndGetsTheirResults() {
		// The static form takes the URL, a destination.method name and the arguments; doFindUser
		// joins format and id, giving json:user2.
		assertEquals("json:user2", AmfClient.sendToUrl(url, "testManage.doFindUser", "json", 2));
		AmfClient amf = new AmfClient();
		amf.setUrl(url);
		Map<?, ?> user = (Map<?, ?>) amf.send("testManage.doFindUser2", "xml");
		assertEquals("xml", user.get("format"));
		// Element arrays are compared so the check does not depend on which List class the AMF
		// reply is decoded into.
		assertEquals(Arrays.asList("张三", "李四"), Arrays.asList(((java.util.List<?>) user.get("names")).toArray()));
		// sum over 1, 2, 3 returns its count and its total, 3 and 6.
		assertEquals(Arrays.asList(3, 6), Arrays.asList(((java.util.List<?>) amf.send("testManage.sum",
				Arrays.asList(1, 2, 3))).toArray()));
	}

	@Test
	public void missingDestinationOrMethodGivesNull() {
		// An unknown destination, an unknown method and loopback port 1 are all expected to give
		// null rather than an exception.
		assertNull(AmfClient.sendToUrl(url, "noManage.doFindUser", "json", 2));
		AmfClient amf = new AmfClient();
		amf.setUrl(url);
		assertNull(amf.send("testManage.noSuchMethod", "json"));
		assertNull(AmfClient.sendToUrl("http://127.0.0.1:1/messagebroker/amf", "testManage.doFindUser", "json", 2));
	}

	@Test
	public void messagesReachTheDestinationsAdapter() {
		MessageProducer.sendMessage("news", "update", "正文");
		MessageProducer.sendMessage("news", "update", "sub", "sports.football");
		// Empty operation and subtopic strings, like the null ones below, leave those headers
		// unset. The trailing name and value pairs become custom headers, and a pair whose value
		// is empty is dropped.
		MessageProducer.sendMessage("news", "", 7, "", "region", "north");
		MessageProducer.sendMessage("news", null, "x", null, "region", "");
		assertEquals(4, AmfRecordingAdapter.RECEIVED.size());
		Message first = AmfRecordingAdapter.RECEIVED.get(0);
		assertEquals("news", first.getDestination());
		assertEquals("正文", first.getBody());
		assertEquals("update", first.getHeader("operation"));
		// No subtopic argument was given, so no DSSubtopic header is set.
		assertFalse(first.headerExists("DSSubtopic"));
		Message second = AmfRecordingAdapter.RECEIVED.get(1);
		assertEquals("sports.football", second.getHeader("DSSubtopic"));
		Message third = AmfRecordingAdapter.RECEIVED.get(2);
		assertEquals(7, third.getBody());
		assertEquals("north", third.getHeader("region"));
		assertFalse(third.headerExists("operation"));
		Message fourth = AmfRecordingAdapter.RECEIVED.get(3);
		assertFalse(fourth.headerExists("region"));
		assertFalse(fourth.headerExists("DSSubtopic"));
	}
}
