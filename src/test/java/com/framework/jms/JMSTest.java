/*
 * Integration tests for JMSConsumer and JMSProducer against an embedded, non-persistent ActiveMQ
 * broker on a free local TCP port. Class setup starts the broker, then starts the per-JVM consumer
 * and producer singletons once, and every test reaches those same objects through getInstance, so
 * their connection state carries from test to test. The name-ascending method order matters: the
 * z_ test stops both singletons and the zz_ test stops the broker, so they must run after the
 * messaging tests.
 */
package com.framework.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JMSTest {
	private static BrokerService broker;
	private static String address;

	/** Queues every message it is given. */
	static class Collector extends JMSListener {
		/**
		 * Unbounded and thread-safe, so the listener thread can add while the test thread waits in
		 * poll with a timeout; poll gives null if nothing arrives in time.
		 */
		final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();

		@Override
		public void onMessage(Message message) {
			messages.add(message);
		}
	}

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the operating system choose a free port; the real port is read back from the
		// connector once the broker has started.
		broker.addConnector("tcp://127.0.0.1:0");
		broker.start();
		broker.waitUntilStarted();
		// The connect string of the single connector becomes the address that every getInstance
		// call in the tests passes.
		address = broker.getTransportConnectors().get(0).getPublishableConnectString();
		// Both singletons are started once for the whole class; the tests only add listeners and
		// send.
		JMSConsumer.getInstance(address).start();
		JMSProducer.getInstance(address).start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void a_textReachesEveryListenerOfTheTopic() throws Exception {
		Collector first = new Collector();
		Collector second = new Collector();
		JMSConsumer.getInstance(address).addListener("framework.text", first);
		JMSConsumer.getInstance(address).addListener("framework.text", second);
		// Two listeners registered on the same destination name must each receive this one send.
		JMSProducer.getInstance(address).sendMessage("framework.text", "你好");
		assertEquals("你好", ((TextMessage) first.messages.poll(5, TimeUnit.SECONDS)).getText());
		assertEquals("你好", ((TextMessage) second.messages.poll(5, TimeUnit.SECONDS)).getText());
		JMSProducer.getInstance(address).sendMessage("framework.other", "x");
		// A send to a different destination name must not reach this listener; 300 ms of silence
		// counts as nothing having arrived.
		assertEquals(null, first.messages.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void b_mapValuesArriveAsTypedProperties() throws Exception {
		Collector collector = new Collector();
		JMSConsumer.getInstance(address).addListener("framework.map", collector);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("s", "文本");
		map.put("b", true);
		map.put("i", 7);
		map.put("y", (byte) 3);
		map.put("f", 1.5f);
		map.put("d", 2.25);
		map.put("l", 9L);
		// A long and a null value are expected to be left out of the properties, while the String,
		// boolean, int, byte, float and double values keep their types.
		map.put("n", null);
		JMSProducer.getInstance(address).sendMessage("framework.map", map);
		Message message = collector.messages.poll(5, TimeUnit.SECONDS);
		assertEquals("文本", message.getStringProperty("s"));
		assertTrue(message.getBooleanProperty("b"));
		assertEquals(7, message.getIntProperty("i"));
		assertEquals(3, message.getByteProperty("y"));
		assertEquals(1.5f, message.getFloatProperty("f"), 0);
		assertEquals(2.25, message.getDoubleProperty("d"), 0);
		// The int arrives as a boxed Integer, not widened to another numeric type.
		assertEquals(Integer.valueOf(7), message.getObjectProperty("i"));
		assertFalse(message.propertyExists("l"));
		assertFalse(message.propertyExists("n"));
	}

	@Test
	public void c_oneInstancePerJvm() throws Exception {
		// The second address is ignored: getInstance keeps returning the instance created first,
		// whatever address is passed.
		assertSame(JMSConsumer.getInstance(address), JMSConsumer.getInstance("tcp://127.0.0.1:1"));
		assertSame(JMSProducer.getInstance(address), JMSProducer.getInstance("tcp://127.0.0.1:1"));
	}

	@Test
	public void z_stopCloses() throws Exception {
		JMSProducer producer = JMSProducer.getInstance(address);
		JMSConsumer consumer = JMSConsumer.getInstance(address);
		// Once stopped, both objects must fail with a JMSException whose message mentions "closed"
		// instead of reconnecting.
		producer.stop();
		consumer.stop();
		try {
			producer.sendMessage("framework.text", "late");
			fail();
		} catch (JMSException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("closed"));
		}
		try {
			consumer.addListener("framework.text", new Collector());
			fail();
		} catch (JMSException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("closed"));
		}
	}

	@Test
	public void zz_aStartThatFailsIsReported() throws Exception {
		JMSConsumer consumer = JMSConsumer.getInstance(address);
		// The broker goes down under a consumer that is still running, so the next start has no
		// broker to reach and must throw.
		broker.stop();
		broker.waitUntilStopped();
		// Allows 10 seconds, retrying every 50 ms, for the failure to surface; if start keeps
		// returning normally past the deadline, the assertTrue below fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				consumer.start();
			} catch (JMSException e) {
				break;
			}
			assertTrue("start kept the failure to itself", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
