/*
 * Wraps a JDK HttpServer on one port. Every constructor binds the static-file handler at "/", and
 * addHandler registers routed handlers under their joined contexts. start installs a thread pool
 * and then starts the server. The server picks the context with the longest matching prefix, so
 * routed paths win over the "/" file handler.
 */
package com.framework.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http请求响应
 */
public class HttpResponser {

	private HttpServer _server;
	/**
	 * A threadnum of 0 selects an unbounded cached pool in start; any other value selects a fixed
	 * pool of that size.
	 */
	private static int DEFAULT_THREADNUM = 0;

	private int threadnum = DEFAULT_THREADNUM;
	private ExecutorService es;

	public HttpResponser(int port) throws IOException {
		_server = HttpServer.create(new InetSocketAddress(port), 0);

		_server.createContext("/", new HttpResponseWeb(""));
	}

	public HttpResponser(int port, int threadnum) throws IOException {
		this.threadnum = threadnum;
		_server = HttpServer.create(new InetSocketAddress(port), 0);

		_server.createContext("/", new HttpResponseWeb(""));
	}

	public HttpResponser(int port, String webrootPath) throws IOException {
		_server = HttpServer.create(new InetSocketAddress(port), 0);

		_server.createContext("/", new HttpResponseWeb(webrootPath));
	}

	public HttpResponser(int port, int threadnum, String webrootPath) throws IOException {
		this.threadnum = threadnum;
		_server = HttpServer.create(new InetSocketAddress(port), 0);

		_server.createContext("/", new HttpResponseWeb(webrootPath));
	}

	/**
	 * 增加路由器处理
	 */
	public void addHandler(HttpResponseHandler handler) {
		String baseContext = handler.getBaseContext();
		String context = handler.getContext();
		context = baseContext + context;
		// Run twice so that three slashes collapse too: "///" becomes "//" and then "/".
		context = context.replaceAll("//", "/");
		context = context.replaceAll("//", "/");
		if ("".equals(context)) {
			context = "/";
		}
		_server.createContext(context, handler);
	}

	public void start() {
		if (threadnum == DEFAULT_THREADNUM) { // 默认线程数
			es = Executors.newCachedThreadPool();
		} else {
			es = Executors.newFixedThreadPool(threadnum);
		}
		_server.setExecutor(es);
		_server.start();
	}

	public void stop() {
		if (_server != null) {
			// Waits up to one second for exchanges in progress before the executor is shut down.
			_server.stop(1); // 最多等待1秒(单位为秒)
		}
		if (es != null) {
			es.shutdown();
		}
	}
}
