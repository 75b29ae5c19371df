/*
 * Persists per-book display values in the app's private shared preferences, which are named after
 * the package. Every key is prefixed with LinksRerader.bookID, so values belong to whichever book
 * ID is set at the time of the call.
 */
package com.velrevio;

import android.content.Context;
import android.content.SharedPreferences;

public class PDataUtill {

	public static void saveImageHeight(Context context, String imgID, int height) {
		SharedPreferences sp= context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(LinksRerader.bookID+".imgsize.height" + imgID, height);
		// commit writes synchronously before returning.
		ed.commit();
		

	}
	
	public static int getImageHeight(Context context, String imgID){
		SharedPreferences sp= context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Returns -1 when no height is stored for this book and image.
		return sp.getInt(LinksRerader.bookID+".imgsize.height" + imgID, -1);

	}
	
	public static void saveBookRatio(Context context, float ratio){
		SharedPreferences sp= context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(LinksRerader.bookID+".bookratio", ratio);
		editor.commit();
	}
	
	public static float getBookRatio(Context context){
		SharedPreferences sp= context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Returns 0 when no ratio is stored for the current book.
		return sp.getFloat(LinksRerader.bookID+".bookratio", 0);
	}
}
