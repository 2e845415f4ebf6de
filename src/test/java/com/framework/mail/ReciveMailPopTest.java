package com.framework.mail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;

/** Plain POP3, in a JVM of its own: SSL receipt leaves the socket factory in the system properties. */
public class ReciveMailPopTest {
	private static GreenMail greenMail;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		greenMail = MailServer.start();
		MailServer.deliver(greenMail, "to");
	}

	@AfterClass
	public static void stop() {
		MailServer.stop(greenMail);
	}

	@Test
	public void plainPopReadsTheMessages() throws Exception {
		ReciveMail recive = new ReciveMail(MailServer.HOST, "to", "secret");
		recive.setPopPort(greenMail.getPop3().getPort());
		ReciveMailTest.checkMessages(recive, recive.reciveMailPop(true), tmp.newFolder("pop3"));
		recive.close();
	}
}
