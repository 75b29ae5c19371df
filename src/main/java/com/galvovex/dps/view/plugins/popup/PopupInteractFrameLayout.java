/*
 * Frame layout that wraps one plugin view for a popup and passes activation and deactivation on to
 * that view's onRender and destroy.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.dps.view.plugins.common.PluginView;

public class PopupInteractFrameLayout extends FrameLayout {

	private PluginView<?> mPluginView;
	
	public PopupInteractFrameLayout(Context context) {
		super(context);
	}
	
	public PluginView<?> getPluginView() {
		return mPluginView;
	}

	/**
	 * Each call adds another child to the layout, so call it once per frame.
	 */
	public void setPluginView(PluginView<?> mViewLayout) {
		this.mPluginView = mViewLayout;
		this.addView((View)this.mPluginView);
	}

	public void activatePlugin() {
		mPluginView.onRender();
	}
	
	public void deactivatePlugin() {
		mPluginView.destroy();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
}
