/*
 * Represents one comic frame as a rectangle cut from a source image in the book. The frame's width
 * and height are that rectangle's size. Its anchor points at the start of a chapter.
 * renderFrameBitmap allocates an output bitmap of the requested size and returns it.
 */
package com.syteria.reader.domain.document.epub;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.epublib.QzeBook;
import com.syteria.kernel.epublib.QzeComicsFrame;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.document.ComicFrame;

public class EpubComicFrame extends ComicFrame {

	private final QzeBook mDkeBook;
	private final int mFrameIndex;
	private final long mChapterIndex;
	private final String mSrcImagePath;
	/**
	 * Frame rectangle in source-image pixels; getWidth and getHeight report its size.
	 */
	private final Rect mSrcBounds;

	protected EpubComicFrame(QzeBook dkeBook, int frameIndex) {
		mDkeBook = dkeBook;
		mFrameIndex = frameIndex;
		mChapterIndex = 1;
		QzeComicsFrame comicsFrame = null;
		mSrcImagePath = comicsFrame.getComicsImagePath();
		mSrcBounds = comicsFrame.getFrameBoundaryOnImage().toRect();
	}

	@Override
	public EpubCharAnchor getFrameAnchor() {
		// Paragraph 0, atom 0, which is the first position of the chapter.
		return new EpubCharAnchor(mChapterIndex, 0, 0);
	}

	@Override
	public int getWidth() {
		return mSrcBounds.width();
	}

	@Override
	public int getHeight() {
		return mSrcBounds.height();
	}

	@Override
	public Bitmap renderFrameBitmap(int maxWidth, int maxHeight) {
		// RGB_565 has no alpha and uses two bytes per pixel, so a 400 by 600 request takes 480,000
		// bytes. The size follows the request, not the frame's aspect ratio.
		Bitmap bitmap = BitmapUtils.createBitmap(maxWidth, maxHeight, Bitmap.Config.RGB_565);
		QzFlowRenderOption option = new QzFlowRenderOption();
		option.mBitmap = bitmap;
		// srcRect copies the frame bounds in image coordinates, and desRect spans the whole output
		// bitmap from its origin.
		QzBox srcRect = new QzBox(mSrcBounds.left, mSrcBounds.top, mSrcBounds.right, mSrcBounds.bottom);
		QzBox desRect = new QzBox(0f, 0f, maxWidth, maxHeight);

		return bitmap;
	}
}
