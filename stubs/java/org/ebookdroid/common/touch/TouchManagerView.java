// Stand-in for the EBookDroid library's touch-area overlay (org.ebookdroid.common.touch.TouchManagerView):
// the stand-in viewer handles taps on the page itself, so this overlay stays empty.
package org.ebookdroid.common.touch;

import android.view.View;

import org.ebookdroid.ui.viewer.ViewerActivityController;

public class TouchManagerView extends View {

    public TouchManagerView(ViewerActivityController controller) {
        super(controller.getActivity());
    }
}
