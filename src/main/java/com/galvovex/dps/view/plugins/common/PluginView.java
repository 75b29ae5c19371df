package com.galvovex.dps.view.plugins.common;

import android.view.View;

/**
 * A page plugin's view, built from its cebx plugin model T by ReaderLayout (or a popup) and driven
 * through the page's life: render, animation, pause/resume, release.
 */
public interface PluginView<T> {
	void initialize(T entity);

	View getView();

	void onRender();

	void playAnimation();

	void destroy();

	void releaseResources();

	void onPause();

	void onResume();
}
