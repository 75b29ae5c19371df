// Stands in for the FBReader core's PopupPanel: a panel built into the reader screen on first show.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.RelativeLayout;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class PopupPanel {
    protected SimplePopupWindow myWindow;
    protected FBReader myActivity;
    protected RelativeLayout myRoot;

    protected PopupPanel(FBReaderApp fbreader) {
    }

    public abstract String getId();

    public abstract void createControlPanel(FBReader activity, RelativeLayout root);

    protected abstract void update();

    /** Places the panel for params; the reader passes what its show call got. */
    public void move(Object... params) {
    }

    protected void show_() {
        if (myWindow != null) {
            myWindow.setVisibility(View.VISIBLE);
        }
    }

    protected void hide_() {
        if (myWindow != null) {
            myWindow.setVisibility(View.GONE);
        }
    }

    final void show(FBReader activity, RelativeLayout root, Object... params) {
        myActivity = activity;
        myRoot = root;
        move(params);
        show_();
        update();
    }

    final void hide() {
        hide_();
    }
}
