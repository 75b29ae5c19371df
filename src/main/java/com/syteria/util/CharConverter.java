/*
 * Gives a char's hex code and tests it against the range 0x4E00–0x9FA5.
 */
package com.syteria.util;

public class CharConverter {
	public static String chinChar2UnicodeStr(char c) {
		String s = Integer.toHexString(c);
		return s;
	}
	
	public static boolean isChineseCharacter(char c) 
	{
		return (c >= 19968 && c <= 40869);
	}
}
