/*
 * Single-column list built on GridItemsView, with a scroll thumb and an over-scroll height scaled
 * through ReaderUi.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;

import com.syteria.core.ui.GridItemsView;

public class QzListView extends GridItemsView {

    public QzListView(Context context) {
        this(context, null);
    }

    public QzListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // One column makes the grid lay items out as a vertical list.
        setNumColumns(1);

        setThumbEnabled(true);

        setMaxOverScrollHeight(ReaderUi.getScaledOverScrollHeight(getContext()));
    }

}
