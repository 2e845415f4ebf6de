/*
 * Before each test, runs an Apache FtpServer on loopback with one user whose home is a temporary
 * folder, and stops it after the test. The tests then drive FtpOperator against it. Files are set
 * up and checked directly in the home folder, while listRemoteAllFiles is checked by capturing
 * what it prints to System.out.
 */
package com.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpOperatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FtpServer server;
	private int port;
	private File home;

	@Before
	public void start() throws Exception {
		home = tmp.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		// Binding port 0 and closing the socket gets a free port number from the OS; the server
		// binds that port again itself.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("ftpuser");
		user.setPassword("ftppass");
		user.setHomeDirectory(home.getPath());
		// WritePermission lets the user upload.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void uploadsListsAndDownloads() throws Exception {
		new File(home, "docs/sub").mkdirs();
		Files.write(new File(home, "docs/sub/deep.txt").toPath(), "deep".getBytes(StandardCharsets.UTF_8));
		File local = tmp.newFile("local.txt");
		Files.write(local.toPath(), "中文内容".getBytes(StandardCharsets.UTF_8));

		FtpOperator ftp = new FtpOperator("ftpuser", "ftppass", "127.0.0.1", port);
		assertTrue(ftp.connectServer());
		// A second connectServer on an open connection still returns true.
		assertTrue(ftp.connectServer());
		// The non-ASCII file name and content must arrive unchanged.
		ftp.upFile("/docs", "上传.txt", local.getPath());
		assertEquals("中文内容", new String(Files.readAllBytes(new File(home, "docs/上传.txt").toPath()), StandardCharsets.UTF_8));
		// Uploading into a remote folder that does not exist must not throw, and no file may land
		// in docs instead.
		ftp.upFile("/none", "stray.txt", local.getPath());
		assertFalse(new File(home, "docs/stray.txt").exists());

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is process-wide, so it is swapped for a UTF-8 stream only for the listing and
		// restored in finally; UTF-8 keeps the non-ASCII names decodable.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ftp.listRemoteAllFiles("/docs");
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString("UTF-8").trim().split("\n");
		// The listing is recursive, includes folders and gives full remote paths; sorting removes
		// any dependence on listing order.
		Arrays.sort(lines);
		assertArrayEquals(new String[] { "/docs/sub", "/docs/sub/deep.txt", "/docs/上传.txt" }, lines);

		File downloads = tmp.newFolder("downloads");
		ftp.downFile("/docs", "上传.txt", downloads.getPath());
		// A missing remote file must leave nothing behind in the download folder.
		ftp.downFile("/docs", "none.txt", downloads.getPath());
		assertArrayEquals(new String[] { "上传.txt" }, downloads.list());
		assertEquals("中文内容", new String(Files.readAllBytes(new File(downloads, "上传.txt").toPath()), StandardCharsets.UTF_8));
		ftp.closeConnect();
		// After closeConnect, the operator can connect again.
		assertTrue(ftp.connectServer());
		ftp.closeConnect();
	}

	@Test
	public void refusedConnectionsAndLogins() throws Exception {
		int closed;
		// The port is released at once, so nothing listens on it when connectServer tries it.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertFalse(new FtpOperator("ftpuser", "ftppass", "127.0.0.1", closed).connectServer());
		FtpOperator wrong = new FtpOperator("ftpuser", "wrong", "127.0.0.1", port);
		// A wrong password gives false, and again on a second try.
		assertFalse(wrong.connectServer());
		assertFalse(wrong.connectServer());
	}
}
