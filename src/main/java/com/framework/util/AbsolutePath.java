/*
 * Finds the folder holding a class's compiled .class file by resolving that file as a resource and
 * cutting its URL down to a path.
 */
package com.framework.util;

import java.net.URI;
import java.net.URL;

public class AbsolutePath {
	public static String getAbsolutePath(Class myclass) {
		String strClassName = myclass.getName();
		String strPackageName = "";
		if (myclass.getPackage() != null) {
			strPackageName = myclass.getPackage().getName();
		}
		String strClassFileName = "";
		if (strPackageName.length() != 0) {
			// Drops the package and its dot, so com.x.A becomes A, which getResource looks up
			// beside the class.
			strClassFileName = strClassName.substring(strPackageName.length() + 1, strClassName.length());
		} else {
			strClassFileName = strClassName;
		}
		URL url = null;
		url = myclass.getResource(strClassFileName + ".class");
		// decoded, so that escapes such as %20 become the folder's own characters; + stays +
		String strURL = URI.create(url.toString()).getSchemeSpecificPart();
		if (strURL.indexOf("/") != 1) {
			strURL = strURL.substring(strURL.indexOf('/'));
			// A colon means a drive letter: file:/C:/app/com/x/A.class gives C:/app/com/x, while
			// file:/home/app/com/x/A.class gives /home/app/com/x.
			if (strURL.indexOf(":") == -1) {
				strURL = strURL.substring(0, strURL.lastIndexOf('/'));
			} else {
				strURL = strURL.substring(1, strURL.lastIndexOf('/'));
			}
		}
		return strURL;
	}
}
