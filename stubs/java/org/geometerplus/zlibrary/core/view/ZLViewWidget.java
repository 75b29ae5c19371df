// Stands in for the FBReader core's ZLViewWidget: the screen widget the reader repaints.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
    void reset();

    void repaint();
}
