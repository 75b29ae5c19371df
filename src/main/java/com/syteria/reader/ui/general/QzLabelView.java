/*
 * Text view that applies the app's Chinese font at construction, keeping any bold or italic style
 * given in XML. setContentMode later swaps between that font and the numeric font.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syteria.reader.ReaderEnv;

public class QzLabelView extends TextView {
	
	private final Typeface mZhTypeface;
	private final Typeface mNumTypeface;

    public static enum ContentMode {
        DEFAULT,
        ZH_CN,
        EN,
        NUM
    }

    public QzLabelView(Context context) {
        this(context, null);
    }
	
	public QzLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In the layout editor ReaderEnv is not consulted and both faces fall back to the platform
		// default.
		if (isInEditMode()) {
			mNumTypeface = mZhTypeface = Typeface.DEFAULT;
		}
		else {
			mZhTypeface = ReaderEnv.get().getAppZhFontFace();
			mNumTypeface = ReaderEnv.get().getAppNumFontFace();
		}

        // Reads android:textStyle so the style requested in XML survives replacing the typeface.
        final int[] FONT_STYLE_ATTRS = { android.R.attr.textStyle };
        final TypedArray a = context.obtainStyledAttributes(attrs, FONT_STYLE_ATTRS);
        int textStyle = a.getInt(0, Typeface.NORMAL);
        setTypeface(mZhTypeface, textStyle);
        a.recycle();
	}

    public void setContentMode(ContentMode mode) {
        // DEFAULT and ZH_CN use the Chinese face; EN and NUM share the numeric face.
        switch (mode) {
            case DEFAULT: 
            case ZH_CN:  setTypeface(mZhTypeface); break;
            case EN:     
            case NUM:    setTypeface(mNumTypeface); break;
        }
    }
	
}
