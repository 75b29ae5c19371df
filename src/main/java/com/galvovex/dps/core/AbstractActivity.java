/*
 * Base activity that adjusts the window in onCreate and ties two empty subclass hooks to the
 * lifecycle, loading on every start and releasing on every stop.
 */
package com.galvovex.dps.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.dps.utils.AndroidUtils;

public abstract class AbstractActivity extends Activity{
	public static final float TARGET_HEAP_UTILIZATION = (float) 0.75;
	public static final int CWJ_HEAP_SIZE = 32*1024*1024;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Subclasses that call super.onCreate first get this window setup before their own content
      // setup.
      AndroidUtils.setNoTitleBar_Fullscreen(this);
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		loadRescourse();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onStart, so every stop-start cycle reloads what was released here.
		releaseRescourse();
	}

	// Hook for subclasses, called from onStart.
	protected void loadRescourse() {
	}

	// Hook for subclasses, called from onStop.
	protected void releaseRescourse() {
	}
}
