/*
 * A selectable linear view that falls back to a default option background drawable when its XML
 * attributes give no android:background.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.LinearSelectableView;

public class ChoiceView extends LinearSelectableView
{

	public ChoiceView(Context context)
	{
		this(context, null);
	}

	public ChoiceView(Context context, AttributeSet attr)
	{
		super(context, attr);

		// Only android:background is requested, so index 0 refers to it; the array is recycled
		// after the check.
		TypedArray typedArray = context.obtainStyledAttributes(attr, new int[] { android.R.attr.background });
		if (!typedArray.hasValue(0))
		{
			setBackgroundResource(R.drawable.general__shared__option_default);
		}
		typedArray.recycle();
	}

}
