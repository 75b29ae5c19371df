// Stand-in for the EBookDroid library's zoom buttons (org.ebookdroid.ui.viewer.views.PageViewZoomControls).
package org.ebookdroid.ui.viewer.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.ebookdroid.core.models.ZoomModel;

public class PageViewZoomControls extends LinearLayout {

    public PageViewZoomControls(Context context, final ZoomModel zoomModel) {
        super(context);
        Button out = new Button(context);
        out.setText("-");
        out.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zoomModel.setZoom(zoomModel.getZoom() / 1.5f);
            }
        });
        Button in = new Button(context);
        in.setText("+");
        in.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                zoomModel.setZoom(zoomModel.getZoom() * 1.5f);
            }
        });
        addView(out);
        addView(in);
    }
}
