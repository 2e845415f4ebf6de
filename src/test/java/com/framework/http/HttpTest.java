/*
 * Starts an HttpResponser on a free local port over a small web root and checks it end to end with
 * HttpURLConnection: static files and headers, index pages, 404 answers, If-Modified-Since,
 * closing of served files, parameter parsing for queries and bodies, and handler error pages. One
 * server serves every test and stops after the class.
 */
package com.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpTest {
	private static final String WEBROOT = "target/http-test-root";
	private static HttpResponser server;
	private static int port;

	/** Echoes the parameters it was given. */
	public static class EchoHandler extends HttpResponseHandler {
		public EchoHandler() {
			this.context = "/echo";
		}

		public String execute(Request request) {
			if (request.getParameter("fail") != null) {
				throw new IllegalStateException("asked to fail");
			}
			if (request.getParameter("streams") != null) {
				try {
					request.getOutputStream();
					return java.util.Arrays.toString(request.getParameterValues("aa")) + ";" + request.getInputStream().read();
				} catch (java.io.IOException e) {
					return e.toString();
				}
			}
			return "aa=" + request.getParameter("aa") + ";bb=" + request.getParameter("bb") + ";cc="
					+ request.getParameter("cc") + ";method=" + request.getMethod();
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		File root = new File(WEBROOT);
		new File(root, "docs").mkdirs();
		Files.write(new File(root, "index.html").toPath(), "<h1>首页</h1>".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "docs/index.html").toPath(), "docs".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "a.txt").toPath(), new byte[] { 1, 2, 3, (byte) 0xff });
		Files.write(new File(root, "a b 文.css").toPath(), "b {}".getBytes(StandardCharsets.UTF_8));
		// Written just outside the web root so requests climbing out of it have a real file they
		// must not reach.
		Files.write(new File("target/http-secret.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick a free port; the socket is closed so the server can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new HttpResponser(port, WEBROOT);
		server.addHandler(new EchoHandler());
		// Fully qualified because org.junit.Test is imported too; this handler answers
		// /servlet/aa.
		server.addHandler(new com.framework.http.Test());
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
	}

	private static byte[] body(HttpURLConnection connection) throws Exception {
		// Error statuses carry their body in the error stream, and a missing stream counts as an
		// empty body.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		return in == null ? new byte[0] : in.readAllBytes();
	}

	private static String post(String path, String contentType, String body) throws Exception {
		HttpURLConnection connection = open(path);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		return new String(body(connection), StandardCharsets.UTF_8);
	}

	@Test
	public void servesStaticFiles() throws Exception {
		HttpURLConnection file = open("/a.txt");
		assertEquals(200, file.getResponseCode());
		assertTrue(java.util.Arrays.equals(new byte[] { 1, 2, 3, (byte) 0xff }, body(file)));
		assertEquals("max-age=3600, must-revalidate", file.getHeaderField("Cache-Control"));
		assertTrue(file.getHeaderField("Expires").endsWith("GMT"));
		// Last-Modified is the file's millisecond time as a plain number, not an HTTP date, and a
		// .txt name gives text/plain.
		assertEquals(String.valueOf(new File(WEBROOT, "a.txt").lastModified()), file.getHeaderField("Last-Modified"));
		assertEquals("text/plain", file.getContentType());
		assertEquals(null, file.getHeaderField("Content-Encoding"));
		// The name with spaces and a Chinese character is percent-encoded as UTF-8 and must be
		// decoded to find the file.
		HttpURLConnection css = open("/a%20b%20%E6%96%87.css");
		assertEquals("b {}", new String(body(css), StandardCharsets.UTF_8));
		assertEquals("text/css", css.getContentType());

		HttpURLConnection index = open("/");
		assertEquals("<h1>首页</h1>", new String(body(index), StandardCharsets.UTF_8));
		// A folder path, with or without the slash, serves that folder's index.html.
		assertEquals("docs", new String(body(open("/docs")), StandardCharsets.UTF_8));
		assertEquals("docs", new String(body(open("/docs/")), StandardCharsets.UTF_8));
	}

	@Test
	public void missingFilesAndPathsOutsideTheRootAnswer404() throws Exception {
		HttpURLConnection missing = open("/none.html");
		assertEquals(404, missing.getResponseCode());
		assertEquals("404: /none.html file is not exist", new String(body(missing), StandardCharsets.UTF_8));
		assertEquals(404, open("/../http-secret.txt").getResponseCode());
		assertEquals(404, open("/%2e%2e/http-secret.txt").getResponseCode());
	}

	@Test
	public void ifModifiedSinceLaterThanTheFileAnswers304() throws Exception {
		long modified = new File(WEBROOT, "a.txt").lastModified();
		HttpURLConnection later = open("/a.txt");
		// The header is sent in milliseconds, like Last-Modified: a later time gets 304, an
		// earlier one 200.
		later.setRequestProperty("If-Modified-Since", String.valueOf(modified + 1000));
		assertEquals(304, later.getResponseCode());
		HttpURLConnection earlier = open("/a.txt");
		earlier.setRequestProperty("If-Modified-Since", String.valueOf(modified - 1000));
		assertEquals(200, earlier.getResponseCode());
		HttpURLConnection dated = open("/a.txt");
		// setIfModifiedSince sends an HTTP date holding whole seconds only; adding 2000 ms keeps
		// it after the file time once truncated.
		dated.setIfModifiedSince(modified + 2000);
		assertEquals(304, dated.getResponseCode());
	}

	@Test
	public void servedFilesAreClosed() throws Exception {
		long modified = new File(WEBROOT, "a.txt").lastModified();
		for (int i = 0; i < 10; i++) {
			body(open("/a.txt"));
			HttpURLConnection later = open("/a.txt");
			later.setRequestProperty("If-Modified-Since", String.valueOf(modified + 1000));
			assertEquals(304, later.getResponseCode());
		}
		java.nio.file.Path file = new File(WEBROOT, "a.txt").toPath().toAbsolutePath();
		int open = 0;
		// The server runs in this JVM, so its open files show in /proc/self/fd, which needs a
		// Linux proc filesystem; links that cannot be read are skipped.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += Files.readSymbolicLink(fd.toPath()).equals(file) ? 1 : 0;
			} catch (java.io.IOException e) {
			}
		}
		assertEquals(0, open);
	}

	@Test
	public void handlerGetsParametersFromQueryAndBodies() throws Exception {
		// A + in the query is a space, and the percent-encoded UTF-8 bytes decode to 中.
		assertEquals("aa=1;bb=x y;cc=中;method=GET",
				new String(body(open("/servlet/echo?aa=1&bb=x+y&cc=%E4%B8%AD")), StandardCharsets.UTF_8));
		assertEquals("aa=1;bb=2 3;cc=null;method=POST",
				post("/servlet/echo", "application/x-www-form-urlencoded", "aa=1&bb=2+3"));
		// A text/plain body is read as one name=value pair per line.
		assertEquals("aa=1;bb=two;cc=null;method=POST", post("/servlet/echo", "text/plain", "aa=1\nbb=two\n"));
		// By the time the handler runs, the body's input stream is expected to be at its end, so
		// read gives -1.
		assertEquals("[5];-1", post("/servlet/echo", "application/x-www-form-urlencoded", "aa=5&bb=6&streams=1"));
		// Each part delimiter is -- plus the header's boundary, and the last one ends with another
		// --; two browser-style boundaries are tried.
		String firefox = "-----------------------------12345678901234";
		assertEquals("aa=1;bb=中文;cc=null;method=POST", post("/servlet/echo",
				"multipart/form-data; boundary=---------------------------12345678901234",
				firefox + "\r\nContent-Disposition: form-data; name=\"aa\"\r\n\r\n1\r\n" + firefox
						+ "\r\nContent-Disposition: form-data; name=\"bb\"\r\n\r\n中文\r\n" + firefox + "--\r\n"));
		String webkit = "------WebKitFormBoundaryAbCdEfGhIjKlMnOp";
		assertEquals("aa=x;bb=y;cc=null;method=POST", post("/servlet/echo",
				"multipart/form-data; boundary=----WebKitFormBoundaryAbCdEfGhIjKlMnOp",
				webkit + "\r\nContent-Disposition: form-data; name=\"aa\"\r\n\r\nx\r\n" + webkit
						+ "\r\nContent-Disposition: form-data; name=\"bb\"\r\n\r\ny\r\n" + webkit + "--\r\n"));
	}

	@Test
	public void exceptionInExecuteAnswersThe505Page() throws Exception {
		HttpURLConnection connection = open("/servlet/echo?fail=1");
		// A handler exception gives status 500 and a page that starts with this text and the
		// exception message.
		assertEquals(500, connection.getResponseCode());
		String text = new String(body(connection), StandardCharsets.UTF_8);
		assertTrue(text, text.startsWith("505 file is not exist: <br/><br/>asked to fail<br/>"));
	}

	@Test
	public void demoHandlerPrintsTheParametersItParsed() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Swapping System.out captures what the demo handler prints in this JVM; the finally block
		// restores it.
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			assertEquals("", post("/servlet/aa", "application/x-www-form-urlencoded", "aa=1&bb=2"));
		} finally {
			System.setOut(out);
		}
		String printed = captured.toString("UTF-8");
		assertTrue(printed, printed.contains("request.getParameter(\"aa\"):1\n"));
		assertTrue(printed, printed.contains("request.getParameter(\"bb\"):2\n"));
		assertTrue(printed, printed.contains("request.getParameter(\"cc\"):null\n"));
	}
}
