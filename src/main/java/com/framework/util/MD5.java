/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex digits; "abc" gives
 * 900150983cd24fb0d6963f7d28e17f72.
 */
package com.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5 {
	/**
	 * 32位小写十六进制MD5值
	 */
	public static String crypt(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuffer hex = new StringBuffer();
			for (byte b : digest) {
				// Masking to 0..255 gives two digits for each byte, e.g. -1 as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
