// Stand-in for the EBookDroid library's document view (org.ebookdroid.ui.viewer.BaseView): shows the
// current PDF page; a single tap goes to the activity's singleTap(MotionEvent), a double tap to its doubleTap(),
// a fling turns the page.
package org.ebookdroid.ui.viewer;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.ebookdroid.common.bitmaps.BitmapRef;
import org.ebookdroid.core.models.DocumentModel;

public class BaseView implements IView {
    private final ViewerActivityController controller;
    private final ImageView image;
    private BitmapRef shown;

    public BaseView(ViewerActivityController controller) {
        this.controller = controller;
        image = new ImageView(controller.getActivity());
        image.setBackgroundColor(Color.LTGRAY);
        image.setScaleType(ImageView.ScaleType.CENTER);
        // as the library's gesture listener: a confirmed single tap and a double tap go to the activity's tap actions
        final GestureDetector taps = new GestureDetector(controller.getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                BaseView.this.controller.tap("singleTap", e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                BaseView.this.controller.tap("doubleTap", null);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // a fling to the left (or up) shows the next page, to the right (or down) the previous one
                DocumentModel model = BaseView.this.controller.getDocumentModel();
                int index = model.getCurrentIndex().docIndex + ((Math.abs(vx) >= Math.abs(vy) ? vx : vy) < 0 ? 1 : -1);
                if (index >= 0 && index < model.getPageCount()) BaseView.this.controller.jumpToPage(index, 0, 0, true);
                return true;
            }
        });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return taps.onTouchEvent(e);
            }
        });
        image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (r - l != or - ol || b - t != ob - ot) redraw();
            }
        });
        // the first page shows once the view is laid out (the library opens the document in the background)
        image.post(new Runnable() {
            public void run() {
                BaseView.this.controller.attach(BaseView.this);
            }
        });
    }

    @Override
    public View getView() {
        return image;
    }

    @Override
    public void redraw() {
        int w = image.getWidth(), h = image.getHeight();
        if (w <= 0 || h <= 0) {
            w = image.getResources().getDisplayMetrics().widthPixels;
            h = image.getResources().getDisplayMetrics().heightPixels;
        }
        BitmapRef next = controller.getDocumentModel().getCurrentPageImage(controller.getZoomModel().getZoom(), w, h);
        image.setImageBitmap(next == null ? null : next.getBitmap());
        if (shown != null) controller.getDocumentModel().releasePageImage(shown);
        shown = next;
    }

    @Override
    public void onDestroy() {
        image.setImageBitmap(null);
        controller.getDocumentModel().recycle();
    }
}
