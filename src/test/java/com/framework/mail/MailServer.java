package com.framework.mail;

import java.security.cert.X509Certificate;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** GreenMail on free localhost ports, trusted by this JVM's default SSL context. */
public class MailServer {
	public static final String HOST = "127.0.0.1";
	private static SSLContext previous;

	public static GreenMail start() throws Exception {
		// ReciveMail uses the default session with the system properties: take it before GreenMail does
		Session.getDefaultInstance(System.getProperties());
		previous = SSLContext.getDefault();
		SSLContext trusting = SSLContext.getInstance("TLS");
		trusting.init(null, new TrustManager[] { new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		SSLContext.setDefault(trusting);
		ServerSetup[] setups = new ServerSetup[5];
		String[] protocols = { ServerSetup.PROTOCOL_SMTP, ServerSetup.PROTOCOL_SMTPS, ServerSetup.PROTOCOL_POP3,
				ServerSetup.PROTOCOL_POP3S, ServerSetup.PROTOCOL_IMAPS };
		for (int i = 0; i < protocols.length; i++) {
			setups[i] = new ServerSetup(0, HOST, protocols[i]).dynamicPort();
		}
		GreenMail greenMail = new GreenMail(setups);
		greenMail.start();
		greenMail.setUser("sender@localhost", "sender", "secret");
		greenMail.setUser("to@localhost", "to", "secret");
		greenMail.setUser("to2@localhost", "to2", "secret");
		greenMail.setUser("cc@localhost", "cc", "secret");
		greenMail.setUser("bcc@localhost", "bcc", "secret");
		return greenMail;
	}

	/** the messages in the login's inbox */
	public static List<MimeMessage> inbox(GreenMail greenMail, String login) throws Exception {
		List<MimeMessage> messages = new ArrayList<MimeMessage>();
		for (StoredMessage message : greenMail.getManagers().getImapHostManager()
				.getInbox(greenMail.getUserManager().getUser(login)).getMessages()) {
			messages.add(message.getMimeMessage());
		}
		return messages;
	}

	public static void stop(GreenMail greenMail) {
		greenMail.stop();
		SSLContext.setDefault(previous);
	}
}
