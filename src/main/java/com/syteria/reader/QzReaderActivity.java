/*
 * Forwards the launch to the app's main activity class, copying the incoming intent's data and
 * action onto a new intent, then finishes itself.
 */
package com.syteria.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QzReaderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent srcIntent = getIntent();
		Intent destIntent = new Intent(QzReaderActivity.this,QzReader.get().getMainActivityClass());
		// The new intent has no data or action of its own, so both flags let the source's values
		// be copied in.
		destIntent.fillIn(srcIntent, Intent.FILL_IN_DATA | Intent.FILL_IN_ACTION);
		
		startActivity(destIntent);
		finish();
	}
}
