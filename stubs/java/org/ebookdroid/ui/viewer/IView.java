// Stand-in for the EBookDroid library's document view contract (org.ebookdroid.ui.viewer.IView).
package org.ebookdroid.ui.viewer;

import android.view.View;

public interface IView {

    View getView();

    /** Draws the controller's current page again. */
    void redraw();

    void onDestroy();
}
