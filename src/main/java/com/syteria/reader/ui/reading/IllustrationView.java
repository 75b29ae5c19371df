/*
 * Shows an illustration picture with its main title and subtitle stacked as white labels over it,
 * and opens an IllustrationWatchingView for close viewing.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syteria.reader.domain.document.Illustration;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.ui.general.QzLabelView;

public class IllustrationView extends DocImageView {

    public IllustrationView(Context context, Rect bounds, Picture picture) {
        super(context, bounds, picture);

        // The picture passed in must be an Illustration, or this cast fails.
        Illustration illustration = (Illustration) picture;
        String mainTitle = illustration.getImageContent().getMainTitle().toString();
        String subTitle = illustration.getImageContent().getSubTitle().toString();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // An empty title adds no label, so the extra layout may have zero, one or two children.
        if (!TextUtils.isEmpty(mainTitle)) {
            QzLabelView label = new QzLabelView(context);
            label.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
            label.setText(mainTitle);
            label.setTextColor(Color.WHITE);
            // The main title uses 18 dip text and the subtitle 14 dip.
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            layout.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(subTitle)) {
            QzLabelView label = new QzLabelView(context);
            label.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
            label.setText(subTitle);
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            layout.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        setExtraView(layout, null);
    }

    @Override
    public DocImageWatchingView newWatchingView(Picture picture) {
        return new IllustrationWatchingView(getContext(), (Illustration) picture);
    }

    @Override
    public float getZoomFactor() {
        // Zoom relative to the minimum: a zoom of 3.0 with a minimum of 1.5 reports 2.0, and 1.0
        // means fully zoomed out.
        return getWatchingView().getZoomFactor() / getWatchingView().getMinZoomFactor();
    }

}
