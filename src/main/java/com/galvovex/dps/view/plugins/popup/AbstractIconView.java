package com.galvovex.dps.view.plugins.popup;

import android.content.Context;
import android.widget.FrameLayout;

import com.galvovex.dps.view.plugins.recoderplayer.IOnExitListener;

/** Base of a tool a popup icon opens over the page: shown, dismissed, released, and can ask to exit. */
public abstract class AbstractIconView extends FrameLayout {

	public AbstractIconView(Context context) {
		super(context);
	}

	public abstract void setOnExitListener(IOnExitListener listener);

	public abstract void show();

	public abstract void dismiss();

	public abstract void onRelease();
}
