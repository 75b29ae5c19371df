/*
 * Extends TextView with the three standard constructors and adds setters that take flags or
 * typeface files. Each setter's body is empty, so calls are accepted and the view keeps drawing as
 * a plain TextView.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class QzTextView extends TextView {

	public QzTextView(Context context) {
		super(context);
	}

	public QzTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QzTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setUseBitmapCache(boolean use) {
		// empty method
	}
	
	public void setUsePartialDraw(boolean use) {
		// empty method
	}

	public void setChsToChtChars(boolean chsToChtChars) {
		// empty method
	}
	
	public void setEnTypefaceFile(File file) {
		// empty method
	}

	public void setZHTypefaceFile(File file) {
		// empty method
	}

}
