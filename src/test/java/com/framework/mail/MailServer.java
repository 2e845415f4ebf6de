/*
 * Runs GreenMail on free localhost ports for SMTP, SMTPS, POP3, POP3S and IMAPS, and creates five
 * fixed logins that share one password. start replaces the JVM's default SSLContext with one that
 * accepts any certificate, so the SSL clients in the tests can connect; stop shuts the server down
 * and puts back the context that start saved. inbox reads a login's messages straight from the
 * server's store, and deliver places three prepared messages there without going through SMTP.
 */
package com.framework.mail;

import java.security.cert.X509Certificate;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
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
	/**
	 * The default context saved by start and restored by stop.
	 */
	private static SSLContext previous;

	public static GreenMail start() throws Exception {
		// ReciveMail uses the default session with the system properties: take it before GreenMail does
		Session.getDefaultInstance(System.getProperties());
		previous = SSLContext.getDefault();
		SSLContext trusting = SSLContext.getInstance("TLS");
		// Every check is empty and no issuers are listed, so a handshake goes ahead whatever
		// certificate the server presents.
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
		// One slot for each protocol below; port 0 together with dynamicPort lets each server take
		// a free port, which tests read back through getSmtp(), getPop3s() and the like.
		ServerSetup[] setups = new ServerSetup[5];
		String[] protocols = { ServerSetup.PROTOCOL_SMTP, ServerSetup.PROTOCOL_SMTPS, ServerSetup.PROTOCOL_POP3,
				ServerSetup.PROTOCOL_POP3S, ServerSetup.PROTOCOL_IMAPS };
		for (int i = 0; i < protocols.length; i++) {
			setups[i] = new ServerSetup(0, HOST, protocols[i]).dynamicPort();
		}
		GreenMail greenMail = new GreenMail(setups);
		greenMail.start();
		// The login name differs from the address; clients log in with the short name and the
		// shared password.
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
		// Messages are read straight from the server's store, so no client session or login is
		// needed.
		for (StoredMessage message : greenMail.getManagers().getImapHostManager()
				.getInbox(greenMail.getUserManager().getUser(login)).getMessages()) {
			messages.add(message.getMimeMessage());
		}
		return messages;
	}

	/** Three messages into the login's inbox: plain text, HTML, and multipart with attachments. */
	public static void deliver(GreenMail greenMail, String login) throws Exception {
		// A bare session is enough because these messages are only built here, never sent.
		Session session = Session.getInstance(new java.util.Properties());
		MimeMessage text = new MimeMessage(session);
		text.setFrom(new InternetAddress("sender@localhost", "张三", "UTF-8"));
		text.setRecipients(Message.RecipientType.TO, "to@localhost");
		text.setRecipients(Message.RecipientType.CC, new InternetAddress[] { new InternetAddress("cc@localhost"),
				new InternetAddress("cc2@localhost", "李四", "UTF-8") });
		text.setSubject("中文主题", "UTF-8");
		text.setSentDate(com.framework.util.CalendarUtil.getLongDate("2024-05-01 13:45:30"));
		// checkMessages expects a reply sign on this message and none on the HTML message, which
		// lacks this header.
		text.setHeader("Disposition-Notification-To", "sender@localhost");
		text.setText("纯文本正文", "UTF-8");
		MimeMessage html = new MimeMessage(session);
		html.setFrom(new InternetAddress("sender@localhost"));
		html.setSubject("html");
		html.setContent("<b>网页</b>", "text/html;charset=UTF-8");
		MimeMessage attached = new MimeMessage(session);
		attached.setFrom(new InternetAddress("sender@localhost"));
		attached.setSubject("attached");
		MimeMultipart mixed = new MimeMultipart("mixed");
		MimeBodyPart body = new MimeBodyPart();
		body.setText("见附件", "UTF-8");
		mixed.addBodyPart(body);
		MimeBodyPart climbing = new MimeBodyPart();
		climbing.setText("evil", "UTF-8");
		// A file name with a parent-directory segment; checkMessages expects it to be saved inside
		// the target folder as evil.txt.
		climbing.setFileName("../evil.txt");
		climbing.setDisposition(Part.ATTACHMENT);
		mixed.addBodyPart(climbing);
		MimeBodyPart gbk = new MimeBodyPart();
		gbk.setText("gbk", "UTF-8");
		// The name is stored as a B-encoded word in GBK, so the reader has to decode that charset
		// to recover the original name.
		gbk.setFileName(MimeUtility.encodeText("报告.txt", "GBK", "B"));
		mixed.addBodyPart(gbk);
		attached.setContent(mixed);
		for (MimeMessage message : new MimeMessage[] { text, html, attached }) {
			// saveChanges fills in headers such as Message-ID before delivery; the order of this
			// loop fixes the message numbers at 1, 2 and 3.
			message.saveChanges();
			greenMail.getUserManager().getUser(login).deliver(message);
		}
	}

	public static void stop(GreenMail greenMail) {
		greenMail.stop();
		SSLContext.setDefault(previous);
	}
}
