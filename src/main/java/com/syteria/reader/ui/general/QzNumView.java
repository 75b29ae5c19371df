/*
 * Text view, created from XML only, that switches to the app's numeric font while keeping the XML
 * textStyle.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syteria.reader.ReaderEnv;

public class QzNumView extends TextView {

    private final Typeface mNumTypeface;

    public QzNumView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            // In the layout editor the face is null, so the typeface call below is skipped and the
            // default font stays.
            mNumTypeface = null;
        }
        else {
            mNumTypeface = ReaderEnv.get().getAppNumFontFace();
        }

        final int[] FONT_STYLE_ATTRS = { android.R.attr.textStyle };
        final TypedArray a = context.obtainStyledAttributes(attrs, FONT_STYLE_ATTRS);
        if (mNumTypeface != null) {
            int textStyle = a.getInt(0, Typeface.NORMAL);
            setTypeface(mNumTypeface, textStyle);
        }
        // The typed array is recycled on both paths, whether or not a typeface was applied.
        a.recycle();

    }

}
