/*
 * Reads the messages that MailServer.deliver puts into two inboxes back through ReciveMail, over
 * POP3 with SSL and over IMAP, and checks each accessor against the known contents. checkMessages
 * holds the shared expectations for the three messages in delivery order, and the plain POP3 test
 * class calls it too. The IMAP test also searches, sets and clears flags, deletes one message and
 * reconnects to see it gone, so it uses the cc inbox while the POP3 test uses the to inbox.
 * Further tests check that a missing folder and null inputs give empty answers instead of
 * exceptions.
 */
package com.framework.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.SubjectTerm;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;

/** POP3 over SSL and IMAP (always SSL); plain POP3 is in ReciveMailPopTest, in a JVM of its own. */
public class ReciveMailTest {
	private static GreenMail greenMail;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		greenMail = MailServer.start();
		MailServer.deliver(greenMail, "to");
		MailServer.deliver(greenMail, "cc");
	}

	@AfterClass
	public static void stop() {
		MailServer.stop(greenMail);
	}

	/** The reading every protocol must give for the three delivered messages. */
	static void checkMessages(ReciveMail recive, Message[] messages, File folder) throws Exception {
		// These are exactly the three messages from deliver, in order: plain text, HTML, then
		// multipart with attachments.
		assertEquals(3, messages.length);
		MimeMessage text = (MimeMessage) messages[0];
		assertEquals("中文主题", recive.getSubject(text));
		// getAddress formats an address as name<address>, or just <address> when there is no
		// display name.
		assertEquals("张三<sender@localhost>", recive.getAddress(recive.getFrom(text)));
		assertEquals("<to@localhost>", recive.getAddress(recive.getTO(text)[0]));
		InternetAddress[] cc = recive.getCC(text);
		// The second CC entry is the one that carries a display name.
		assertEquals("李四<cc2@localhost>", recive.getAddress(cc[1]));
		assertEquals(0, recive.getBCC(text).length);
		assertEquals("2024-05-01 13:45:30", recive.getSentDate(text));
		assertTrue(recive.getMessageId(text).contains("@"));
		// Message numbers start at 1, so the first delivered message is number 1.
		assertEquals(1, recive.getMessageNumber(text));
		assertEquals("纯文本正文", recive.getContent(text));
		assertTrue(recive.getReplySign(text));
		assertFalse(recive.isContainAttach(text));

		MimeMessage html = (MimeMessage) messages[1];
		assertEquals("<b>网页</b>", recive.getContent(html).trim());
		assertFalse(recive.getReplySign(html));
		// The HTML message sets no recipients, and getTO gives an empty array for it instead of
		// null.
		assertEquals(0, recive.getTO(html).length);

		MimeMessage attached = (MimeMessage) messages[2];
		assertEquals("见附件", recive.getContent(attached));
		assertTrue(recive.isContainAttach(attached));
		// saveAttach returns the folder it wrote to; only the two named parts are saved, not the
		// plain body part.
		assertEquals(folder.getPath(), recive.saveAttach(attached, folder.getPath()));
		// The parent-directory segment is dropped so the file lands in the folder itself, and the
		// GBK-encoded name is decoded.
		assertArrayEquals(new String[] { "evil.txt", "报告.txt" }, sorted(folder.list()));
		assertEquals("gbk", new String(Files.readAllBytes(new File(folder, "报告.txt").toPath()), StandardCharsets.UTF_8));
		// A folder path that does not exist gives an empty string instead of an exception.
		assertEquals("", recive.saveAttach(attached, new File(folder, "none").getPath()));
	}

	private static String[] sorted(String[] names) {
		// folder.list() returns names in no fixed order, so they are sorted before comparing.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void popOverSslReadsTheMessages() throws Exception {
		ReciveMail recive = new ReciveMail(MailServer.HOST, "to", "secret");
		// setSSL makes the client use the SSL POP3 port; without it the plain port is used, as in
		// ReciveMailPopTest.
		recive.setSSL(true);
		recive.setSslPopPort(greenMail.getPop3s().getPort());
		checkMessages(recive, recive.reciveMailPop(), tmp.newFolder("pop3s"));
		recive.close();
	}

	@Test
	public void imapReadsSearchesAndFlags() throws Exception {
		ReciveMail recive = new ReciveMail(MailServer.HOST, "cc", "secret");
		// There is no setSSL call here because IMAP always runs over SSL, so the IMAPS port is
		// passed as the IMAP port.
		recive.setImapPort(greenMail.getImaps().getPort());
		Message[] messages = recive.reciveMailImap();
		checkMessages(recive, messages, tmp.newFolder("imaps"));
		// Without a message array, search looks in the open folder; a null search term matches
		// nothing.
		assertEquals(1, recive.search(new SubjectTerm("html")).length);
		assertEquals(1, recive.search(new SubjectTerm("attached"), messages).length);
		assertEquals(0, recive.search(null).length);

		MimeMessage html = (MimeMessage) recive.getMessage(2);
		// The HTML message is expected to be read already, before this test sets any flag.
		assertTrue(recive.isRead(html));
		// Whether RECENT is set depends on the server, so isNew only has to agree with that flag.
		assertEquals(html.isSet(javax.mail.Flags.Flag.RECENT), recive.isNew(html));
		recive.setFlagAnswered(html, true);
		recive.setFlagDraft(html, true);
		assertTrue(html.isSet(javax.mail.Flags.Flag.ANSWERED));
		assertFalse(recive.isRecycled(html));
		// clearFlag removes SEEN, ANSWERED and DRAFT together, as the three assertions below
		// check.
		recive.clearFlag(html);
		assertFalse(recive.isRead(html));
		assertFalse(html.isSet(javax.mail.Flags.Flag.ANSWERED));
		assertFalse(html.isSet(javax.mail.Flags.Flag.DRAFT));
		// The message is marked deleted and the session closed; the fresh session below expects
		// only two messages, so closing must remove it.
		recive.setFlagDeleted(html, true);
		recive.close();

		ReciveMail again = new ReciveMail(MailServer.HOST, "cc", "secret");
		again.setImapPort(greenMail.getImaps().getPort());
		Message[] left = again.reciveMailImap(ReciveMail.FOLDER_INBOX, false);
		assertEquals(2, left.length);
		assertEquals("attached", again.getSubject((MimeMessage) left[1]));
		// After the first session, the first remaining message no longer counts as new for the
		// second session.
		assertFalse(again.isNew((MimeMessage) left[0]));
		again.close();
	}

	@Test
	public void aFolderThatDoesNotExistHasNoMessages() throws Exception {
		ReciveMail recive = new ReciveMail(MailServer.HOST, "to", "secret");
		recive.setImapPort(greenMail.getImaps().getPort());
		// A folder name that does not exist gives an empty array, not an exception.
		assertEquals(0, recive.reciveMailImap("none", false).length);
		recive.close();
	}

	@Test
	public void nullMessagesGiveEmptyAnswers() throws Exception {
		ReciveMail recive = new ReciveMail(MailServer.HOST, "to", "secret");
		// No connection is opened here; each accessor must handle a null message by returning an
		// empty string, an empty array, false, -1 or null, as asserted.
		assertEquals("", recive.getSubject(null));
		assertEquals("", recive.getSentDate(null));
		assertEquals("", recive.getAddress(null));
		assertNull(recive.getFrom(null));
		assertEquals(0, recive.getTO(null).length);
		assertEquals(0, recive.getCC(null).length);
		assertEquals(0, recive.getBCC(null).length);
		assertFalse(recive.getReplySign(null));
		assertEquals("", recive.getMessageId(null));
		assertEquals(-1, recive.getMessageNumber(null));
		assertEquals("", recive.getContent(null));
		assertFalse(recive.isContainAttach(null));
		assertEquals("", recive.saveAttach(null, tmp.getRoot().getPath()));
		assertFalse(recive.isRead(null));
		recive.clearFlag(null);
		recive.setFlagDeleted(null, true);
		// With no folder received yet, getMessage gives null and search gives an empty array.
		assertNull(recive.getMessage(1));
		assertEquals(0, recive.search(new SubjectTerm("x")).length);
		recive.close();
	}
}
