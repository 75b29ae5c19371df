/*
 * Keeps the selected comment color from a fixed palette of four and saves it in the reading
 * preferences. The preference stores the color value itself, not the index. Construction maps that
 * value back to an index.
 */
package com.syteria.reader.domain.bookshelf;

import android.graphics.Color;

import com.syteria.reader.ReaderEnv;

public class CommentColorManager
{
	private static CommentColorManager mSingleton;

	private final String COMMENTCOLOR = "comment_color";
	private int mCurrentColorIndex = 0;
	public int[] mColors = new int[]
	{ Color.rgb(237, 108, 0), Color.rgb(116, 184, 9), Color.rgb(38, 128, 211), Color.rgb(150, 65, 210) };

	/**
	 * The singleton is created lazily, on the first call to get.
	 */
	public static synchronized CommentColorManager get()
	{
		if (mSingleton == null)
		{
			mSingleton = new CommentColorManager();
		}
		return mSingleton;
	}

	private CommentColorManager()
	{
		// If the stored color is not in the palette, the index stays at 0, the first color.
		int colorIdx = ReaderEnv.get().getPrefInt(ReaderEnv.PrivatePref.READING, COMMENTCOLOR, mColors[0]);
		for (int i = 0; i < mColors.length; ++i)
		{
			if (colorIdx == mColors[i])
			{
				mCurrentColorIndex = i;
				break;
			}
		}
	}

	public void setCurrentColorIndex(int index)
	{
		// An out-of-range index, such as 4 or -1, falls back to 0. The choice is committed to
		// preferences right away.
		if (index < 0 || index >= mColors.length)
			index = 0;
		mCurrentColorIndex = index;

		saveSetting();
	}

	public int getCurrentColor()
	{
		return mColors[mCurrentColorIndex];
	}

	public int getCurrentColorIndex()
	{
		return mCurrentColorIndex;
	}

	public int getColorIndex(int color)
	{
		for (int i = 0; i < mColors.length; ++i)
		{
			if (color == mColors[i])
			{
				return i;
			}
		}
		// An unknown color also returns 0, which cannot be told apart from the first palette
		// entry.
		return 0;
	}

	public int getCorrectedColor(int color)
	{
		int i = 0;
		for (; i < mColors.length; ++i)
		{
			if (color == mColors[i])
				break;
		}
		// The loop ran off the end, so the color is not in the palette and is replaced by the
		// first entry.
		if (i == mColors.length)
			color = mColors[0];
		return color;
	}

	private void saveSetting()
	{
		ReaderEnv.get().setPrefInt(ReaderEnv.PrivatePref.READING, COMMENTCOLOR, mColors[mCurrentColorIndex]);
		ReaderEnv.get().commitPrefs();
	}

}
