/*
 * Implements the pull-event listener with every body empty. The constructor ignores its context,
 * adding or clearing sounds stores nothing, and pull events are dropped, so attaching it changes
 * nothing.
 */
package com.galvovex.dps.main.shelf.refreshlib.library.extras;

import android.content.Context;
import android.view.View;

import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;

public class SoundPullEventListener<V extends View> implements
		PullToRefreshBase.OnPullEventListener<V> {

	public SoundPullEventListener(Context context) {
	}

	public void addSoundEvent(PullToRefreshBase.State state, int resId) {
		
	}
	
	public void clearSounds() {
		
	}

	@Override
	public final void onPullEvent(PullToRefreshBase<V> refreshView,
			PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
	}
}
