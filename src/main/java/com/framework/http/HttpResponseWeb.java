/*
 * Serves static files from a web root directory under the working directory. handle decodes the
 * request path and maps "/" and directories to index.html. It resolves the canonical path and
 * answers 404 unless the file lies inside the root and exists. responseFile sets a guessed content
 * type and caching headers, answers 304 when If-Modified-Since is later than the file's
 * modification time, and otherwise streams the file with status 200. An exception while serving
 * becomes a status-500 page listing the stack frames.
 */
package com.framework.http;

import com.framework.util.CalendarUtil;
import com.framework.util.StringEx;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

/**
 * http请求响应web页面/文件
 */
public class HttpResponseWeb implements HttpHandler {

	/**
	 * Root path built by getWebroot from user.dir; isUnderWebroot compares canonical request paths
	 * against it.
	 */
	protected String webroot;

	public HttpResponseWeb(String webrootPath) {
		// A null, empty or blank argument falls back to the WebRoot folder; HttpResponser passes
		// "" from its constructors that take no path.
		if (webrootPath != null && webrootPath.trim().length() != 0) {
			this.webroot = getWebroot(webrootPath);
		} else {
			// 默认web根路径为运行目录下的WebRoot文件夹
			this.webroot = getWebroot("WebRoot");
		}
	}

	// 获取绝对路径
	protected String getWebroot(String webroot) {
		String absolutePath = System.getProperty("user.dir");
		return StringEx.getConcatPath(absolutePath, webroot);
	}

	public void handle(HttpExchange httpExchange) throws IOException {
		Request request = new Request(httpExchange);

		try {
			
			request.addResponseHeaders("Content-Type", "text/html;charset=utf-8");
			
			// the decoded path, so that a name with spaces or other letters finds its file
			String uri = httpExchange.getRequestURI().getPath();

			if (uri.equals("/")) {
				uri = uri + "index.html";
			}

			// Plain concatenation, since the uri begins with '/': root /app/WebRoot and /css/a.css
			// give /app/WebRoot/css/a.css.
			String filepath = webroot + uri;
			File file = new File(filepath);
			String canonicalPath = file.getCanonicalPath();
			// Backslashes become '/' so the prefix test uses the same form as the root on any
			// platform.
			canonicalPath = canonicalPath.replaceAll("\\\\", "/");

			System.out.println("web root path: " + webroot);
			System.out.println("request file path: " + filepath);
			System.out.println("file absolute path: " + file.getAbsolutePath());
			System.out.println("file canonical path: " + canonicalPath);

			// 判断目标文件地址是否在根目录下, 防止恶意攻击
			if (isUnderWebroot(canonicalPath)) {
				// A directory such as /docs becomes /docs/index.html; if that index is missing,
				// the exists check below answers 404.
				if (file.isDirectory()) {
					// 当uri是文件夹时强制转向文件夹默认页面
					if (!filepath.endsWith("/")) {
						filepath += "/";
					}
					filepath += "index.html";
					file = new File(filepath);
				}

				if (!file.exists()) {
					response404(httpExchange, uri);
				} else {
					responseFile(httpExchange, file, request);
				}

			} else {
				response404(httpExchange, uri);
			}

		} catch (Exception e) {
			response505(httpExchange, e);
		} finally {
			request.close();
		}
	}

	/**
	 * Accepts the root itself or anything under the root plus '/'. For root /app/WebRoot, the path
	 * /app/WebRoot2/x is rejected while /app/WebRoot/x passes.
	 */
	private boolean isUnderWebroot(String canonicalPath) throws IOException {
		String rootPath = new File(webroot).getCanonicalPath().replaceAll("\\\\", "/");
		if (canonicalPath.equals(rootPath)) {
			return true;
		}
		String rootPrefix = rootPath.endsWith("/") ? rootPath : rootPath + "/";
		return canonicalPath.startsWith(rootPrefix);
	}

	private void response404(HttpExchange httpExchange, String uri) throws IOException {
		String error = "404: " + uri + " file is not exist";
		httpExchange.sendResponseHeaders(404, error.getBytes("UTF-8").length);
		OutputStream out = httpExchange.getResponseBody();
		out.write(error.getBytes("UTF-8"));
		out.flush();
	}

	private void response505(HttpExchange httpExchange, Exception e) throws IOException {
		String error = "505 Server internal error: <br/><br/>" + getExceptionStack(e);
		httpExchange.sendResponseHeaders(500, error.getBytes("UTF-8").length);
		OutputStream out = httpExchange.getResponseBody();
		out.write(error.getBytes("UTF-8"));
		out.flush();
	}
	
	private String getExceptionStack(Exception e) {
		StringBuffer ret = new StringBuffer();
		
		ret.append(e.getMessage()).append("<br/>");
		
		StackTraceElement[] elemets = e.getStackTrace();
		for (int i = 0; i < elemets.length; i++) {
			ret.append(elemets[i].toString()).append("<br/>");
		}
		
		return ret.toString();
	}

	private void responseFile(HttpExchange httpExchange, File file, Request request) throws IOException {
		OutputStream out = httpExchange.getResponseBody();

		Date hostDate = new Date(file.lastModified());

		// 设置头信息的缓存信息

		request.addResponseHeaders("Server", "Http Web Server");
		// Guessed from the file name's extension only; an unknown extension gets
		// application/octet-stream.
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		request.addResponseHeaders("Content-Type", contentType == null ? "application/octet-stream" : contentType);

		request.addResponseHeaders("Cache-Control", "max-age=3600, must-revalidate");
		request.addResponseHeaders("Expires", tomorrowGMT(new Date()));
		request.addResponseHeaders("Last-Modified", String.valueOf(hostDate.getTime()));

		// getRequestHeadersValue returns "" when the header is absent, hence the empty check.
		String clientDateStr = request.getRequestHeadersValue("If-Modified-Since");

		if (clientDateStr != null && clientDateStr.length() != 0) {
			// 客户端缓存时间晚于文件修改时间时返回304; the time is in milliseconds, as Last-Modified
			// sends it, or an HTTP-date
			Date clientDate = clientDateStr.matches("\\d+") ? new Date(Long.valueOf(clientDateStr))
					: CalendarUtil.getDate(clientDateStr);
			// The test is strictly later. For a file modified at 1000 ms, a header of "1000" still
			// gets the full 200 body, while "1001" gets 304.
			if (clientDate.getTime() > hostDate.getTime()) {
				httpExchange.sendResponseHeaders(304, 0);
				return;
			}
		}

		FileInputStream fis = new FileInputStream(file);
		try {
			// Fixed length taken from the file size, so the bytes written below must match it
			// exactly.
			httpExchange.sendResponseHeaders(200, file.length());

			byte[] bytes = new byte[8192];
			int len = 0;

			while ((len = fis.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			out.flush();
		} finally {
			fis.close();
		}
	}

	/**
	 * Used for Expires: one day after the given date, formatted by Date.toGMTString.
	 */
	public String tomorrowGMT(Date date) {
		Calendar cal = CalendarUtil.getLongCalendar(date);
		cal.add(Calendar.DATE, 1); // 取下一天的GMT标准缓存时间
		return CalendarUtil.getLongDate(cal).toGMTString();
	}
}
