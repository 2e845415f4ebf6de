/*
 * Calls remote methods over AMF, against either a URL stored on an instance or one passed to a
 * static helper. Each call opens its own connection, invokes the named method with the given
 * arguments and closes the connection before returning.
 */
package com.framework.util;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

public class AmfClient {
	public String getUrl() {
		return _amfUrl;
	}

	public void setUrl(String url) {
		_amfUrl = url;
	}
	public AMFConnection getAMFConnection() {
		return _connection;
	}
	private AMFConnection _connection;
	private String _amfUrl = "";
	/**
	 * The connection is closed in finally on success and failure alike; a null result means either
	 * a client or server status failure, whose stack trace is printed, or a null answer from the
	 * server.
	 */
	public static Object sendToUrl(String url, String method, Object... param) {
		AMFConnection conn = new AMFConnection();
		try {
			conn.connect(url);
			return conn.call(method, param);
		} catch (ClientStatusException e) {
			e.printStackTrace();
			return null;
		} catch (ServerStatusException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
	}
	/**
	 * Works like sendToUrl but against the stored url, which stays empty until setUrl is called.
	 */
	public Object send(String method, Object... param) {
		AMFConnection conn = new AMFConnection();
		try {
			conn.connect(_amfUrl);
			return conn.call(method, param);
		} catch (ClientStatusException e) {
			e.printStackTrace();
			return null;
		} catch (ServerStatusException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
    }

	/**
	 * Calls one remote method through an instance and another through the static helper, against a
	 * local endpoint.
	 */
	public static void main(String[] args) {
		String url = "http://127.0.0.1:8080/framework/blazeds/amf";
		AmfClient amf = new AmfClient();
		amf.setUrl(url);
		
		System.out.println(amf.send("testManage.doFindUser", "json",2));
		
		System.out.println(AmfClient.sendToUrl(url ,"testManage.doFindUser2", "json"));
	}
}
