/*
 * Content presenter with a view, a title, and show and hide hooks that take completion callbacks.
 */
package com.syteria.reader.ui.general;

import android.view.View;

public interface ISpirtContentPresenter
{
	View getContentView();
	void setTitle(String title);

    void onShowSpirt(Runnable onDoneRunnable);
    void onHideSpirt(Runnable onDoneRunnable);
}
