package org.oblefen;

import android.content.Context;

/** The page web view for API level 10 and below; it works as EpubWebView30 does. */
public class EpubWebView23 extends EpubWebView30 {

	public EpubWebView23(Context context) {
		super(context);
	}
}
