/*
 * Frame that inflates the loading layout into itself and exposes its text view through setText.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

public class QzLoadingView extends FrameLayout {

    private TextView mTextView;

    public QzLoadingView(Context context) {
        this(context, null);
    }

    public QzLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QzLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation attaches the layout to this frame, so the text view lookup below must come
        // after it.
        inflate(context, R.layout.general__dk_loading_view, this);

        mTextView = (TextView) findViewById(R.id.general__dk_loading_view__text);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

}
