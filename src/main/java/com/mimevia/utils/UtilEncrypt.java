package com.mimevia.utils;

/**
 * Stand-in: no decoder is written for the recipe files. The bundled recipes are stored as plain
 * text, so decrypt returns its text as it is.
 */
public class UtilEncrypt {
	public static String decrypt(String text) {
		return text;
	}
}
