/*
 * Caches rendered rectangular pieces of document pages and renders them on one background thread.
 * Callers add a piece, which queues it for rendering, or acquire an existing matching piece;
 * either way the piece is marked in use until it is released or discarded. For each queued piece,
 * the render thread finds a bitmap by reusing one from a discarded piece of the same size or by
 * evicting others. It then calls the piece's renderer and releases the typesetting context
 * reference taken when the piece was added. List and flag changes happen under the cache's
 * monitor, and close stops the thread and recycles what remains.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.syteria.reader.common.bitmap.BitmapUtils;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.Semaphore;

public class PageCache
{	
	/**
	 * Match degrees run from this value, meaning no overlap, up to PIECE_MATCH_FULL, meaning the
	 * same scale and full containment.
	 */
	public static final int PIECE_MATCH_NONE = 0;
	public static final int PIECE_MATCH_FULL = Integer.MAX_VALUE;

	/**
	 * Gets one permit per added piece and one from close; each permit drives one render pass.
	 */
	private final Semaphore mDoRender = new Semaphore(0);
	/**
	 * Ordered from least to most recently used, so the end of the list holds the newest pieces.
	 */
	private final LinkedList<Piece> mPieceList = new LinkedList<Piece>();
	private final Thread mRenderThread = new Thread(new Runnable() { public void run() { renderThreadCore(); }});
	private boolean mClosed = false;
	/**
	 * Bytes of bitmaps this cache allocated; only the render thread changes it.
	 */
	private int mMemBytes = 0;
	private int mMaxMemBytes = 3 * 1024 * 1024; // 3MB

	public PageCache()
	{
		mRenderThread.start();
	}
	
	/**
	 * The new limit takes effect on the next render pass.
	 */
	public void setMemLimit(int maxMemBytes)
	{
		mMaxMemBytes = maxMemBytes;
	}

	public final Piece addPiece(
			TypesettingContext typesettingContext,
			PageAnchor pageAnchor,
			Rect contentBounds,
			DocRenderParams renderParams,
			float renderScale,
			Object renderArgs,
			PieceRenderer renderer)
	{
		synchronized (this) {
			// Balanced by releaseRef on the render thread once the piece is handled, or during
			// shutdown.
			typesettingContext.acquireRef();
			Piece piece = newPiece(typesettingContext, pageAnchor, contentBounds, renderParams, renderScale, renderArgs, renderer);
			piece.mInUse = true;
			return piece;
		}
	}

	/**
	 * Returns the best-matching piece that is not in use, discarded or recycled, moved to the
	 * most-recent end, or null; it may not be rendered yet.
	 */
	public final Piece acquirePiece(
			TypesettingContext typesettingContext,
			PageAnchor pageAnchor,
			Rect contentBounds,
			DocRenderParams renderParams,
			float renderScale)
	{
		synchronized (this) {
			Piece piece = findPiece(
					typesettingContext,
					pageAnchor,
					contentBounds,
					renderParams,
					renderScale,
					new PieceFilter() {
						public boolean choosePiece(Piece piece, int matchDegree) {
							return !piece.mInUse && !piece.mDiscarded && !piece.isRecycled();
						}});
			if (piece != null) {
				bringPieceTop(piece);
				piece.mInUse = true;
			}
			return piece;
		}
	}

	public final Piece acquirePiece(
			TypesettingContext typesettingContext,
			PageAnchor pageAnchor,
			Rect contentBounds,
			DocRenderParams renderParams,
			float renderScale,
			final Object renderArgs)
	{
		synchronized (this) {
			Piece piece = findPiece(
					typesettingContext,
					pageAnchor,
					contentBounds,
					renderParams,
					renderScale,
					new PieceFilter() {
						public boolean choosePiece(Piece piece, int matchDegree) {
							// renderArgs must be the same object, not merely equal.
							return !piece.mInUse && !piece.mDiscarded && !piece.isRecycled()
									&& piece.mRenderArgs == renderArgs;
						}});
			if (piece != null) {
				bringPieceTop(piece);
				piece.mInUse = true;
			}
			return piece;
		}
	}

	public final Piece acquirePiece(
			TypesettingContext typesettingContext,
			PageAnchor pageAnchor,
			Rect contentBounds,
			DocRenderParams renderParams,
			float renderScale,
			final Object renderArgs,
			final int minMatchDegree)
	{
		synchronized (this) {
			Piece piece = findPiece(
					typesettingContext,
					pageAnchor,
					contentBounds,
					renderParams,
					renderScale,
					new PieceFilter() {
						public boolean choosePiece(Piece piece, int matchDegree) {
							return !piece.mInUse && !piece.mDiscarded && !piece.isRecycled()
									&& piece.mRenderArgs == renderArgs
											&& matchDegree >= minMatchDegree;
						}});
			if (piece != null) {
				bringPieceTop(piece);
				piece.mInUse = true;
			}
			return piece;
		}
	}

	public final void releasePiece(Piece piece)
	{
		synchronized (this) {
			// The piece stays cached and can be acquired again; its bitmap becomes eligible for
			// eviction.
			piece.mInUse = false;
		}
	}

	public final void discardPiece(Piece piece)
	{
		synchronized (this) {
			// A discarded piece is never acquired again; its bitmap may be handed to a new piece
			// of equal size or recycled.
			piece.mInUse = false;
			piece.mDiscarded = true;
		}
	}

	public final boolean isIdle()
	{
		// Zero pending permits means nothing is queued, though the thread may still be rendering
		// the piece it last took.
		return mDoRender.availablePermits() == 0;
	}

	public final void close()
	{
		// The extra permit wakes the thread so it sees the flag, leaves its loop and runs the
		// cleanup below.
		mClosed = true;
		try {
			mDoRender.release();
			mRenderThread.join();
		}
		catch (Exception e) {
		}
	}

	// -- renderer thread --
	private void renderThreadCore()
	{
		while (!mClosed) {
			mDoRender.acquireUninterruptibly();
			Piece targetPiece = null;
			synchronized (this) {
				// Walks from newest to oldest, pruning handled pieces whose bitmap is gone and
				// picking the newest unhandled, unrendered piece.
				ListIterator<Piece> iter = mPieceList.listIterator(mPieceList.size());
				for (; iter.hasPrevious();) {
					Piece piece = iter.previous();
					if (piece.mHandled) {
						if (piece.mBitmap == null) {
							iter.remove();
						}
						continue;
					}
					if (targetPiece == null && !piece.mRendered) {
						targetPiece = piece;
					}
				}
				// A discarded target gets no bitmap; it is only cancelled below.
				if (targetPiece != null && !targetPiece.mDiscarded) {
					// Try reuse bitmap in discarded piece first.
					for (Piece piece : mPieceList) {
						if (piece.mDiscarded && piece.mBitmap != null) {
							if (piece.width() == targetPiece.width()
									&& piece.height() == targetPiece.height()) {
								targetPiece.mBitmap = piece.mBitmap;
								piece.mBitmap = null;
								break;
							}
						}
					}
					if (targetPiece.mBitmap == null) {
						// Cleanup useless bitmap to make room for new bitmap
						// to render.
						for (Piece piece : mPieceList) {
							// Discarded bitmaps are freed only while usage exceeds 60% of the
							// limit; with the 3MB default that is about 1.88MB.
							if (mMemBytes > mMaxMemBytes * 0.6) {
								if (piece.mDiscarded && piece.mBitmap != null) {
									mMemBytes -= BitmapUtils.sizeOfBitmap(piece.mBitmap);
									piece.mBitmap.recycle();
									piece.mBitmap = null;
								}
							}
							else break;
						}
					}
					if (targetPiece.mBitmap == null) {
						// Evicts from the least recently used end, skipping pieces in use, until
						// the new piece's estimated bytes fit.
						for (Piece piece : mPieceList) {
							if (mMemBytes + targetPiece.bytes() <= mMaxMemBytes)
								break;
							if (!piece.mInUse && piece.mBitmap != null) {
								mMemBytes -= BitmapUtils.sizeOfBitmap(piece.mBitmap);
								piece.mBitmap.recycle();
								piece.mBitmap = null;
							}
						}
					}
				}
			}
			if (targetPiece != null) {
				if (!targetPiece.mDiscarded) {
					// Allocation runs outside the lock and only when the estimate fits; if it
					// throws, the bitmap stays null and the render is cancelled.
					if (targetPiece.mBitmap == null
							&& mMemBytes + targetPiece.bytes() <= mMaxMemBytes) {
						try {
							targetPiece.mBitmap = BitmapUtils.createBitmap(
									targetPiece.width(),
									targetPiece.height(),
									Bitmap.Config.ARGB_8888);
							mMemBytes += BitmapUtils.sizeOfBitmap(targetPiece.mBitmap);
						}
						catch (Throwable e) {
							// Out of memory!!!
						}
					}
					if (targetPiece.mBitmap != null) {
						// The renderer runs outside the lock, so callers can keep acquiring and
						// releasing meanwhile.
						targetPiece.mRenderer.finishRender(
								targetPiece, targetPiece.mBitmap, targetPiece.mRenderArgs);
						targetPiece.mRendered = true;
					}
					else {
						targetPiece.mRenderer.cancelRender(targetPiece);
					}
				}
				else {
					targetPiece.mRenderer.cancelRender(targetPiece);
				}
				// Marking the piece handled makes later passes skip it, and remove it once its
				// bitmap is freed.
				targetPiece.mTypesettingContext.releaseRef();
				targetPiece.mHandled = true;
			}
		}
		synchronized (this) {
			// After close, handled pieces only need their bitmaps recycled, while unhandled ones
			// still owe a cancel and a context reference release.
			while (!mPieceList.isEmpty()) {
				Piece piece = mPieceList.getFirst();
				if (piece.mHandled) {
					if (piece.mBitmap != null) {
						piece.mBitmap.recycle();
					}
				}
				else {
					piece.mRenderer.cancelRender(piece);
					piece.mTypesettingContext.releaseRef();
				}
				mPieceList.remove(piece);
			}
		}
	}

	// Move piece to list end means it is mostly recently used.
	private void bringPieceTop(Piece piece)
	{
		// LinkedList removal by object is a linear scan.
		mPieceList.remove(piece);
		mPieceList.addLast(piece);
	}

	private Piece newPiece(
			TypesettingContext typesettingContext,
			PageAnchor pageAnchor,
			Rect contentBounds,
			DocRenderParams renderParams,
			float renderScale,
			Object renderArgs,
			PieceRenderer renderer)
	{
		Piece piece = new Piece(
				typesettingContext,
				pageAnchor,
				contentBounds,
				renderParams,
				renderScale,
				renderArgs,
				renderer);
		mPieceList.addLast(piece);
		// One permit per piece guarantees the render thread makes one pass for it.
		mDoRender.release();
		return piece;
	}

	private interface PieceFilter
	{
		boolean choosePiece(Piece piece, int matchDegree);
	}

	/**
	 * Scans newest first, needs the same context and params objects and an equal anchor, and keeps
	 * the highest degree; on ties the newer piece wins, and a full match stops the scan.
	 */
	private Piece findPiece(
			TypesettingContext typesettingContext,
			PageAnchor pageAnchor,
			Rect contentBounds,
			DocRenderParams renderParams,
			float renderScale,
			PieceFilter filter)
	{
		Piece ret = null;
		int retMatchDegree = PIECE_MATCH_NONE;
		ListIterator<Piece> iter = mPieceList.listIterator(mPieceList.size());		
		for (; iter.hasPrevious();) {
			Piece piece = iter.previous();
			if (piece.mTypesettingContext != typesettingContext
					|| piece.mRenderParams != renderParams
					|| !piece.mPageAnchor.equals(pageAnchor)) {
				continue;
			}
			int matchDegree = piece.matchDegree(contentBounds, renderScale);
			if (matchDegree == PIECE_MATCH_NONE) {
				continue;
			}
			if (filter == null || filter.choosePiece(piece, matchDegree)) {
				if (ret == null || retMatchDegree < matchDegree) {
					ret = piece;
					retMatchDegree = matchDegree;					
				}
				if (retMatchDegree == PIECE_MATCH_FULL) {
					break;
				}
			}
		}
		return ret;
	}

	// -- class Piece --
	public interface PieceRenderer
	{
		void	finishRender(Piece piece, Bitmap bitmap, Object renderArgs);
		void	cancelRender(Piece piece);
	}

	public class Piece
	{
		private boolean mHandled = false; // The piece has been handled by renderer thread.
		private boolean mRendered = false; // The piece has been rendered by renderer thread.
		private boolean mInUse = false; // The piece is acquired by app so can not be cleared.
		private boolean mDiscarded = false; // The piece is no longer valid to app so can be cleared.
		/**
		 * Owned by this piece until freed, or moved to another piece of equal size.
		 */
		private Bitmap mBitmap = null;

		private final TypesettingContext		mTypesettingContext;
		private final PageAnchor				mPageAnchor;
		private final Rect						mBounds;
		private final DocRenderParams			mRenderParams;
		private final float						mRenderScale;
		private final Object					mRenderArgs;
		private final PieceRenderer				mRenderer;

		private Piece(
				TypesettingContext typesettingContext,
				PageAnchor pageAnchor,
				Rect contentBounds,
				DocRenderParams renderParams,
				float renderScale,
				Object renderArgs,
				PieceRenderer renderer)
		{
			mTypesettingContext = typesettingContext;
			mPageAnchor = pageAnchor;
			mBounds = contentBounds;
			mRenderParams = renderParams;
			mRenderScale = renderScale;
			mRenderArgs = renderArgs;
			mRenderer = renderer;
		}

		public PageAnchor getPageAnchor()
		{
			return mPageAnchor;
		}

		public Rect getBounds()
		{
			return mBounds;
		}

		public DocRenderParams getRenderParams()
		{
			return mRenderParams;
		}

		public float getRenderScale()
		{
			return mRenderScale;
		}

		public Object getRenderArgs()
		{
			return mRenderArgs;
		}

		public boolean isRendered()
		{
			return mRendered;
		}

		public boolean isDiscarded()
		{
			return mDiscarded;
		}

		public boolean isRecycled()
		{
			// Handled with its bitmap freed; acquire skips such pieces and the render thread
			// prunes them.
			return mHandled && mBitmap == null;
		}

		/**
		 * Compares both rectangles in unscaled units. For example, a piece at scale 2 with bounds
		 * (0,0,200,200) becomes (0,0,100,100), and a request at scale 1 for (50,0,150,100) covers
		 * half of its area, so half times the scale ratio of 0.5 gives floor(0.25 × MAX_VALUE) =
		 * 536870911.
		 */
		public int matchDegree(Rect memberPos, float memberScale)
		{
			RectF bounds = new RectF(
					mBounds.left / mRenderScale,
					mBounds.top / mRenderScale,
					mBounds.right / mRenderScale,
					mBounds.bottom / mRenderScale);
			RectF fitPos = new RectF(
					memberPos.left / memberScale,
					memberPos.top / memberScale,
					memberPos.right / memberScale,
					memberPos.bottom / memberScale);
			if (Float.compare(mRenderScale, memberScale) == 0
					&& bounds.contains(fitPos)) {
				return PIECE_MATCH_FULL;
			}
			else if (!bounds.intersect(fitPos)) {
				return PIECE_MATCH_NONE;
			}

			float interactWidth = bounds.width();
			float interactHeight = bounds.height();
			double interactArea = interactWidth * interactHeight;
			float fitWidth = fitPos.width();
			float fitHeight = fitPos.height();
			double fitArea = fitWidth * fitHeight;
			double scalePenality = Math.min(mRenderScale, memberScale) / Math.max(mRenderScale, memberScale);
			return (int) Math.floor(
					scalePenality
					* interactArea / fitArea
					* PIECE_MATCH_FULL);
		}

		/**
		 * Draws only an acquired, rendered piece that holds a bitmap, scaling about (x,y) so the
		 * bitmap's top-left corner stays at (x,y).
		 */
		public boolean draw(Canvas canvas, float x, float y, float scale)
		{
			if (!mInUse || !mRendered) {
				return false;
			}
			if (mBitmap == null) { // Out of memory
				return false;
			}
			canvas.save();
			if (Float.compare(scale, 1.0f) == 0) {
				canvas.drawBitmap(mBitmap, x, y, null);
			}
			else {
				canvas.translate(x, y);
				canvas.scale(scale, scale);
				canvas.translate(-x, -y);
				canvas.drawBitmap(mBitmap, x, y, null);
			}
			canvas.restore();
			return true;
		}

		public int width()
		{
			return mBounds.width();
		}

		public int height()
		{
			return mBounds.height();
		}

		public int size()
		{
			return mBounds.width() * mBounds.height();
		}

		/**
		 * This estimate, two bytes per pixel of the bounds, is what the eviction and allocation
		 * fit checks use.
		 */
		public int bytes()
		{
			return size() * 2;
		}
	}

}
