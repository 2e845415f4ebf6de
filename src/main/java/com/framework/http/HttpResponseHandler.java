/*
 * Base for routed handlers: handle wraps each exchange in a Request, logs caller, path and query,
 * calls the subclass's execute, and writes the returned string as a UTF-8 HTML page with status
 * 200. An exception from execute becomes a status-500 page with the exception message and stack
 * frames. Once the Request exists, the finally block sends the response and then closes the
 * Request and its exchange.
 */
package com.framework.http;

import com.framework.util.BaseLog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 自定义路由器处理
 */
public abstract class HttpResponseHandler extends Thread implements HttpHandler {
	
	/**
	 * HttpResponser.addHandler joins this with context to form the registered path, e.g.
	 * "/servlet" + "/aa" gives "/servlet/aa".
	 */
	protected String baseContext = "/servlet";
	protected String context = "/";
	
	@Override
	public void handle(HttpExchange httpExchange) throws IOException {
		String responseString = "";
		int status = 200;
		// Built outside the try, so a failure while reading the body propagates without any
		// response being written.
		Request request = new Request(httpExchange);
		try {
			request.addResponseHeaders("Content-Type", "text/html;charset=utf-8");
			
			BaseLog.info(request.getRemoteIp() + " : " + request.getUri() + "?" + request.getParameterString());
			
			responseString = execute(request);
		} catch (Exception e) {
			responseString = "505 file is not exist: <br/><br/>" + getExceptionStack(e);
			status = 500;
			e.printStackTrace();
		} finally {
			// The length is the UTF-8 byte count, not the character count, so non-ASCII text is
			// sent in full.
			httpExchange.sendResponseHeaders(status, responseString.getBytes("UTF-8").length);
			OutputStream out = httpExchange.getResponseBody();
			out.write(responseString.getBytes("UTF-8"));
			out.flush();

			request.close();
		}
	}

	public abstract String execute(Request request);

	public String getContext() {
		return context;
	}

	public String getBaseContext() {
		return baseContext;
	}
	
	protected String getExceptionStack(Exception e) {
		StringBuffer ret = new StringBuffer();
		
		ret.append(e.getMessage()).append("<br/>");
		
		StackTraceElement[] elemets = e.getStackTrace();
		for (int i = 0; i < elemets.length; i++) {
			ret.append(elemets[i].toString()).append("<br/>");
		}
		
		return ret.toString();
	}
}
