/*
 * Fetches a URL with GET through HttpURLConnection, which follows the JVM's
 * http.proxyHost/http.proxyPort settings, and wraps the decoded body in an HttpResponse.
 */
package com.framework.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 发送http请求，经由JVM的http.proxyHost/http.proxyPort设置
 */
public class HttpRequester {
	public HttpResponse sendGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			String charset = StandardCharsets.UTF_8.name();
			String contentType = connection.getContentType();
			// The charset is everything after "charset=" in the Content-Type header, trimmed, so
			// "text/html; charset=GBK" gives GBK; with no header or no charset, UTF-8 stays.
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim();
			}
			InputStream in = connection.getInputStream();
			try {
				return new HttpResponse(new String(in.readAllBytes(), charset));
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * http响应
	 */
	public static class HttpResponse {
		private String content;

		public HttpResponse(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}
}
