/*
 * Sends mail through Mail and SendMail to an in-process GreenMail server, then reads the result
 * back from the server's mailboxes. Class setup starts the server once through MailServer, each
 * test begins with empty mailboxes, and helper methods build senders aimed at the server's plain
 * and SSL SMTP ports. recipients sums up how many messages each known login received, and parts
 * flattens a message's MIME tree into one string so that bodies and attachments can be compared in
 * a single assertion.
 */
package com.framework.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;

public class MailSendTest {
	private static GreenMail greenMail;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		greenMail = MailServer.start();
	}

	@AfterClass
	public static void stop() {
		MailServer.stop(greenMail);
	}

	@Before
	public void clear() throws Exception {
		// Purged before each test so the counts in recipients and the get(0) reads from inbox see
		// only this test's mail.
		greenMail.purgeEmailFromAllMailboxes();
	}

	private File attachmentFile() throws Exception {
		// A non-ASCII file name and UTF-8 content check that both survive MIME encoding; the
		// TemporaryFolder rule removes the file after the test.
		File file = new File(tmp.getRoot(), "中文.txt");
		Files.write(file.toPath(), "附件内容".getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private Mail mail(boolean ssl) {
		Mail mail = new Mail(MailServer.HOST, "sender", "secret", "sender@localhost", "发件人");
		// Both ports are always set; setSSL decides which one the sender uses.
		mail.setSmtpPort(greenMail.getSmtp().getPort());
		mail.setSslSmtpPort(greenMail.getSmtps().getPort());
		mail.setSSL(ssl);
		return mail;
	}

	/** recipient address to the messages it received */
	private static List<String> recipients() throws Exception {
		List<String> list = new ArrayList<String>();
		// A fixed login order gives a stable string, for example "[to:1, to2:0, cc:1, bcc:1]".
		for (String user : new String[] { "to", "to2", "cc", "bcc" }) {
			list.add(user + ":" + MailServer.inbox(greenMail, user).size());
		}
		return list;
	}

	/** "type|filename|text" of every leaf part */
	private static List<String> parts(Part part) throws Exception {
		List<String> list = new ArrayList<String>();
		// Recurses through every multipart level, so nested text/HTML alternatives and attachments
		// come out as one flat, ordered list.
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				list.addAll(parts(multipart.getBodyPart(i)));
			}
		} else {
			// File names are decoded from their MIME encoded-word form so they compare as plain
			// text; a part with no name gives an empty middle field.
			String name = part.getFileName() == null ? "" : MimeUtility.decodeText(part.getFileName());
			Object content = part.getContent();
			// Text parts come back as a String, while other parts that come back as a stream are
			// read fully and decoded as UTF-8.
			String text = content instanceof String ? (String) content
					: new String(((java.io.InputStream) content).readAllBytes(), StandardCharsets.UTF_8);
			// Only the media type before the first ';' is kept, lower-cased, so charset parameters
			// never affect the comparison.
			list.add(part.getContentType().split(";")[0].toLowerCase() + "|" + name + "|" + text.trim());
		}
		return list;
	}

	@Test
	public void textMailReachesEveryRecipientWithItsAttachment() throws Exception {
		Mail mail = mail(false);
		mail.addTO("to2@localhost").addCC("cc@localhost").addBCC("bcc@localhost").addAttachment(attachmentFile());
		mail.sendTextMail("to@localhost", "收件人", "主题", "正文");
		assertEquals("[to:1, to2:1, cc:1, bcc:1]", recipients().toString());
		MimeMessage message = MailServer.inbox(greenMail, "cc").get(0);
		assertEquals("主题", message.getSubject());
		assertTrue(message.getFrom()[0].toString().contains("sender@localhost"));
		assertEquals("[text/plain||正文, text/plain|中文.txt|附件内容]", parts(message).toString());
		// The bcc login did receive the mail, but no BCC header appears in the delivered copy.
		assertEquals(null, message.getRecipients(Message.RecipientType.BCC));
	}

	@Test
	public void htmlMailOverSslCarriesHtmlAndTextParts() throws Exception {
		Mail mail = mail(true);
		mail.addAttachment(attachmentFile(), "说明.txt");
		mail.sendHtmlMail("to@localhost", "收件人", "网页", "<b>粗体</b>", "纯文本");
		MimeMessage message = MailServer.inbox(greenMail, "to").get(0);
		assertEquals("网页", message.getSubject());
		// Expected order is plain text, HTML, then the attachment under the name passed to
		// addAttachment instead of the file's own name.
		assertEquals("[text/plain||纯文本, text/html||<b>粗体</b>, text/plain|说明.txt|附件内容]", parts(message).toString());
	}

	@Test
	public void emptySubjectOrBodySendsNothing() throws Exception {
		Mail mail = mail(false);
		// Each of these calls lacks a subject or a body, either empty or null; none may reach the
		// server, as the zero total below checks.
		mail.sendTextMail("to@localhost", "收件人", "", "正文");
		mail.sendTextMail("to@localhost", "收件人", "主题", null);
		mail.sendHtmlMail("to@localhost", "收件人", null, "<b>x</b>", "x");
		mail.sendHtmlMail("to@localhost", "收件人", "主题", "", "x");
		new SendMail(MailServer.HOST, "sender", "secret", "sender@localhost", "发件人").sendMail("to@localhost", "收件人", "", "x");
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	private SendMail sendMail(boolean ssl) throws Exception {
		SendMail mail = new SendMail(MailServer.HOST, "sender", "secret", "sender@localhost", "测试发件人");
		mail.setSmtpPort(greenMail.getSmtp().getPort());
		mail.setSslSmtpPort(greenMail.getSmtps().getPort());
		mail.setSSL(ssl);
		// The cc and bcc recipients carry display names built by getAddress.
		mail.addCC(mail.getAddress("cc@localhost", "抄送"));
		mail.addBCC(mail.getAddress("bcc@localhost", "密送"));
		mail.addAttachment(attachmentFile());
		return mail;
	}

	@Test
	public void sendMailOverSslAndPlainSmtp() throws Exception {
		sendMail(true).sendMail("to@localhost", "真好", "我ssl", "<a>很好</a>");
		assertEquals("[to:1, to2:0, cc:1, bcc:1]", recipients().toString());
		MimeMessage message = MailServer.inbox(greenMail, "to").get(0);
		assertEquals("我ssl", message.getSubject());
		// Unlike Mail.sendHtmlMail, SendMail puts the attachment before the HTML part and adds no
		// plain-text alternative.
		assertEquals("[text/plain|中文.txt|附件内容, text/html||<a>很好</a>]", parts(message).toString());

		greenMail.purgeEmailFromAllMailboxes();
		// This overload takes an explicit sent date; the delivered message must report exactly
		// that Date, down to the second.
		sendMail(false).sendMail("to@localhost", "真好", "明文", "<a>plain</a>", CalendarDate.MAY_FIRST, false);
		assertEquals("[to:1, to2:0, cc:1, bcc:1]", recipients().toString());
		message = MailServer.inbox(greenMail, "bcc").get(0);
		assertEquals("明文", message.getSubject());
		assertEquals(CalendarDate.MAY_FIRST, message.getSentDate());
	}

	static class CalendarDate {
		/**
		 * Parsed with the project's own date format; used both as the value sent and as the value
		 * expected back.
		 */
		static final java.util.Date MAY_FIRST = com.framework.util.CalendarUtil.getLongDate("2024-05-01 13:45:30");
	}
}
