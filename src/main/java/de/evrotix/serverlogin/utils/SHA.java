/*
 * Turns a text into the hex string of the SHA-256 digest of its UTF-8 bytes.
 */
package de.evrotix.serverlogin.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA {

	//SHA256 checksum of the text as 64 lower-case hex digits
	public static String makeSHA256Hash(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		StringBuilder hex = new StringBuilder();
		for(byte b : MessageDigest.getInstance("SHA-256").digest(input.getBytes("UTF-8"))) {
			// %02x pads each byte to two digits, so 0x0a gives "0a", and a negative byte prints
			// unsigned, so -1 gives "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
