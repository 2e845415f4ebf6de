/*
 * Demonstration handler registered at "/servlet/aa" on port 9001. For each request it prints the
 * body, the parameters aa, bb and cc, and several derived request values to standard output. It
 * then returns an empty string, which the base class sends as an empty 200 page.
 */
package com.framework.http;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class Test extends HttpResponseHandler {

	public Test() {
		// Only context is set, so the inherited base "/servlet" is prefixed to it.
		this.context = "/aa";
	}

	public String execute(Request request) {
		String body = request.getBody();

		String aa = request.getParameter("aa");
		String bb = request.getParameter("bb");
		String cc = request.getParameter("cc");

		System.out.println("_________________________________");
		System.out.println(body);
		System.out.println("_________________________________");
		System.out.println("request.getParameter(\"aa\"):" + aa);
		System.out.println("request.getParameter(\"bb\"):" + bb);
		System.out.println("request.getParameter(\"cc\"):" + cc);
		
		System.out.println("_________________________________");
		System.out.println(request.getParameterString());
		System.out.println(request.getRealPath(null));
		System.out.println(request.getUrl());
		System.out.println(request.getLocalAddr());
		System.out.println(request.getLocalName());

		return "";
	}

	public static void main(String[] args) throws IOException, UnrecoverableKeyException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		// The static-file handler at "/" still serves the WebRoot folder under the working
		// directory.
		HttpResponser hr = new HttpResponser(9001);
		hr.addHandler(new Test());
		hr.start();
	}
}
