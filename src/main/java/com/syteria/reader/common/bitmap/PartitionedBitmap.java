/*
 * Describes an mWidth by mHeight bitmap assembled from BitmapBlock pieces, each mapping a source
 * rectangle of its slab bitmap onto a target rectangle of the whole, with subclasses reporting
 * memory use.
 */
package com.syteria.reader.common.bitmap;

import android.graphics.Bitmap;

import java.util.LinkedList;

public abstract class PartitionedBitmap
{

	public final int mWidth;
	public final int mHeight;
	public final Bitmap.Config mConfig;

	protected PartitionedBitmap(int width, int height, Bitmap.Config config)
	{
		mWidth = width;
		mHeight = height;
		mConfig = config;
	}

	/**
	 * mem usage
	 * 
	 * @return bytes
	 */
	public abstract int getMemoryUsage();

	public final boolean isEmpty()
	{
		return mBlocks.isEmpty();
	}

	public final int getPixel(int x, int y)
	{
		// The first block whose target rectangle contains the point wins; e.g. target left 100,
		// source left 20 and x 130 read slab x 50. Returns 0 when no block covers the point.
		for (BitmapBlock block : mBlocks)
		{
			if (block.getTargetRect().left <= x && block.getTargetRect().top <= y
					&& block.getTargetRect().right > x && block.getTargetRect().bottom > y)
			{
				Bitmap bitmap = block.getBitmapSlab();
				int xBitmap = block.getSourceRect().left + x - block.getTargetRect().left;
				int yBitmap = block.getSourceRect().top + y - block.getTargetRect().top;
				return bitmap.getPixel(xBitmap, yBitmap);
			}
		}
		return 0;
	}

	public final LinkedList<BitmapBlock> mBlocks = new LinkedList<BitmapBlock>();
}
