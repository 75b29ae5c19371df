/*
 * Header view that takes its background from the reader feature when the context provides one, and
 * otherwise keeps whatever HeaderView set.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;

import com.syteria.core.app.ManagedContext;
import com.syteria.reader.ReaderFeature;

public class PageHeaderView extends HeaderView {

    public PageHeaderView(Context context) {
        this(context, null);
    }

    public PageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ReaderFeature reader = ManagedContext.of(context).queryFeature(ReaderFeature.class);
        if (reader != null) {
            setBackgroundDrawable(reader.getHeaderBackground());
        }
    }
}
