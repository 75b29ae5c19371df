/*
 * Static string helpers: equality that tolerates null on either side, and a check that every char
 * is 7-bit ASCII.
 */
package com.syteria.reader.common;

public abstract class QzTextUtils {
	private QzTextUtils(){}
	
	public static boolean textEquals(String lhs,String rhs){
		if(lhs == rhs){
			return true;
		}
		if(lhs == null){
			// Here rhs is non-null, so equals(null) gives false.
			return rhs.equals(lhs);
		}
		return lhs.equals(rhs);
	}
	
	/**
	 * An empty string returns true; null text throws.
	 */
	public static boolean isAsciiText(String text){
		for(int i = 0;i<text.length();++i){
			if(text.charAt(i) > 127){
				return false;
			}
		}
		return true;
	}
}
