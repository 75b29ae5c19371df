/*
 * Maps a location string such as "LEFT_UPPER" to combined Gravity flags, falling back to CENTER
 * for any unknown value; a null location throws NullPointerException because equals is called on
 * it.
 */
package com.galvovex.dps.view.plugins.common;

import android.view.Gravity;

public class ViewUtils {
	
	public static int getLogoLocation(String location){
		int result;
		if (location.equals("CENTER")) {
			result = Gravity.CENTER;
		} else if (location.equals("LEFT_UPPER")) {
			result = Gravity.LEFT | Gravity.TOP;
		} else if (location.equals("LEFT_DOWN")) {
			result = Gravity.LEFT | Gravity.BOTTOM;
		} else if (location.equals("RIGHT_UPPER")) {
			result = Gravity.RIGHT | Gravity.TOP;
		} else if (location.equals("RIGHT_DOWN")) {
			result = Gravity.RIGHT | Gravity.BOTTOM;
		} else {
			result = Gravity.CENTER;
		}
		return result;
	}

}
