/*
 * Turns touch input on the reading view into a text selection and hands the chosen text to a
 * TextSelectionListener. A nested gesture starts a selection on long press, then feeds later
 * touches into hit tests, switches to a rapid-slide underline style when the finger moves before
 * any style is chosen, and uses hover callbacks to extend the selection onto the previous or next
 * page. The selection is kept as a list of TextSelectionAssistant objects, each covering one page,
 * whose anchors are unioned into the single anchor pushed to ReadingFeature. A lock flag, set
 * while a page turns, makes hit tests wait until the paging callbacks rebuild the list.
 * closeTextSelection resets all of this and restores the drawing settings captured when a style
 * was applied.
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.ui.HoverGesture;
import com.syteria.core.ui.LongPressGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.UmengManager;
import com.syteria.reader.domain.bookshelf.BookFormat;
import com.syteria.reader.domain.bookshelf.CommentColorManager;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.WritingDirection;
import com.syteria.reader.ui.general.LineDrawable;
import com.syteria.reader.ui.general.ReaderUi;

import java.util.LinkedList;
import java.util.List;

public class TextSelectionController extends Controller
{
	/**
	 * Gesture pushed onto the reading view; while no selection exists it only watches for a long
	 * press, and once one exists it drives hit testing, hover paging and the style choice from the
	 * same event stream.
	 */
	public class TextSelectionGesture extends ViewGesture
	{
		/**
		 * The three sub-gestures share each event; doRestart restarts all three together.
		 */
		private final LongPressGesture mLongPressGesture = new LongPressGesture();
		private final TranslateGesture mTranslateGesture = new TranslateGesture();
		private final HoverGesture mHoverGesture = new HoverGesture();

		public TextSelectionGesture(Activity activity, ReadingFeature feature)
		{
			// Movement within the paging touch slop does not count as a translate, so it cannot
			// switch the selection to rapid slide.
			mTranslateGesture
					.setTranslateSlop(ReaderUi.getScaledPagingTouchSlop(activity));
		}

		@Override
		protected void doDetect(final View view, final MotionEvent event, boolean unconsumed,
				GestureListener listener)
		{
			// The parameter is already typed GestureListener, so this test fails only for null,
			// and detection then stops.
			if(!(listener instanceof GestureListener))
			{
				keepDetecting(false);
				return;
			}

			if(keepDetecting() && !skipNextDetecting())
			{
				if(!isAvailable())
				{
					mLongPressGesture.detect(view, event, unconsumed, new LongPressGesture.GestureListener()
					{
						@Override
						public void onLongPress(View view, PointF point)
						{
							// Holding detection only when the hit test succeeded keeps the rest of
							// the touch stream in this gesture, so the selection can be extended.
							holdDetecting(activeHitTestText((int) point.x, (int) point.y, event.getAction(), view));
						}

						@Override
						public void onTouchDown(View view, PointF point)
						{
						}

						@Override
						public void onTouchCancel(View view, PointF point)
						{
						}

						@Override
						public void onTouchUp(View view, PointF point)
						{
						}
					});
				}
				else
				{
					// Every event of an existing selection is hit-tested, with coordinates capped
					// at the view's width and height; x 1100 in a 1080-wide view is tested at
					// 1080.
					Point panelPoint = new Point((int) event.getX(), (int) event.getY());
					Rect panelRect = new Rect(0, 0, view.getWidth(), view.getHeight());
					hitTestText(Math.min(panelPoint.x, panelRect.width()), Math.min(panelPoint.y, panelRect.height()), event.getAction(), view);
					// Each hover callback passes the finger point to hitTestMore, which may extend
					// the selection onto a neighbouring page.
					mHoverGesture.detect(view, event, unconsumed, new HoverGesture.GestureListener()
					{
						@Override
						public void onHover(View view, PointF point, int hoverCount)
						{
							Point panelPoint = new Point((int) point.x, (int) point.y);
							Rect panelRect = new Rect(0, 0, view.getWidth(), view.getHeight());
							hitTestMore(panelPoint, panelRect, view);
						}

						@Override
						public void onTouchDown(View view, PointF point)
						{
						}

						@Override
						public void onTouchCancel(View view, PointF point)
						{
						}

						@Override
						public void onTouchUp(View view, PointF point)
						{
						}
					});
				}

				// isSelectionStyleClear is true once a style other than UNKNOW is set, so
				// translate detection runs only before a style is chosen.
				if(!isSelectionStyleClear())
				{
					mTranslateGesture.detect(view, event, unconsumed, new TranslateGesture.GestureListener()
					{
						@Override
						public void onTranslate(ViewGesture gesture, View view, PointF start, PointF to)
						{
							if(isSelectionStyleClear())
								return;

							// Movement after a selection exists switches to the underline style,
							// unless the selection overlaps a gallery.
							if(isAvailable() && !mHitTestGallery)
							{
								setSelectionStyle(SelectionStyle.RAPID_SLIDE, view);
							}
						}

						@Override
						public void onTouchDown(View view, PointF point)
						{
						}

						@Override
						public void onTouchCancel(View view, PointF point)
						{
						}

						@Override
						public void onTouchUp(View view, PointF point)
						{
						}
					});
				}

				// After the lift, the translate gesture stays off until doRestart re-enables it
				// for an unconsumed stream.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					mTranslateGesture.setIsEnabled(false);
				}
			}
		}

		@Override
		protected void doRestart(View view, boolean unconsumed)
		{
			mLongPressGesture.restart(view, unconsumed);
			mTranslateGesture.restart(view, unconsumed);
			mHoverGesture.restart(view, unconsumed);

			// The repeat interval is the hover timeout plus 300, so repeated hovers at a page edge
			// come further apart than the first.
			mHoverGesture.setRepeatInterval(mHoverGesture.getTimeout() + 300);

			// A consumed stream keeps this gesture holding only while a selection exists.
			if(!unconsumed)
				holdDetecting(isAvailable());
			else
			{
				mTranslateGesture.setIsEnabled(true);
			}
		}
	}

	/**
	 * Starts with a single index-0 assistant and registers the selection gesture. Every panel
	 * action except colour change and delete hands the combined anchor or text to the listener,
	 * then closes the selection.
	 */
	public TextSelectionController(ManagedContextBase managedContext, ReadingFeature readingFeature,
			ReadingView readingView, TextSelectionListener listener)
	{
		super(managedContext);

		mReadingView = readingView;

		mReadingFeature = readingFeature;

		mTextSelectionListener = listener;

		mAssistants = new LinkedList<TextSelectionAssistant>();
		mAssistants.add(new TextSelectionAssistant(mReadingFeature, 0));

		mReadingView.pushReadingGesture(new TextSelectionGesture(getActivity(), readingFeature));
		mAnnotationPanelListener = new AnnotationPanelView.AnnotationPanelListener()
		{

			@Override
			public void onAnnotationColorChanged()
			{
			}

			@Override
			public void onDeleteAnnotation()
			{
			}

			@Override
			public void onDismiss()
			{
				closeTextSelection();
			}

			@Override
			public void onShareAnnotation()
			{
				mTextSelectionListener.onShareText(getSelectionAnchor(), getSelectionText());
				closeTextSelection();
			}

			@Override
			public void onSearchAnnotationText()
			{
				mTextSelectionListener.onSearchText(getSelectionText());
				closeTextSelection();
			}

			@Override
			public void onSummaryAnnotation()
			{
				// Also called from notifyHitTestChanged when a rapid slide ends, so a rapid slide
				// always produces a comment with empty text.
				mTextSelectionListener.addComment(getSelectionAnchor(), getSelectionText(), "");
				closeTextSelection();
			}

			@Override
			public void onNoteAnnotation()
			{
				mTextSelectionListener.addNote(getSelectionAnchor(), getSelectionText(), "");
				closeTextSelection();
			}

			@Override
			public void onCorrectAnnotationText()
			{
				TextAnchor anchor = getSelectionAnchor();
				// Only the start of the combined anchor is passed along with the text.
				mTextSelectionListener.correctError(anchor.getStartAnchor(), getSelectionText());
				closeTextSelection();
			}

			@Override
			public void onCopyAnnotationText()
			{
				mTextSelectionListener.onCopyText(getSelectionText());
				closeTextSelection();
			}
		};
		mSelectionView = new TextSelectionView(getActivity(), mAnnotationPanelListener);
	}

	/**
	 * Back closes an existing selection and consumes the key; otherwise the key is left unhandled.
	 */
	@Override
	protected boolean onBack()
	{
		if(isAvailable())
		{
			closeTextSelection();
			return true;
		}

		return false;
	}

	/**
	 * Captures the feature's current drawable and indicator flag so revertPageSelectionDrawInfo
	 * can restore them on close.
	 */
	private void savePageSelectionDrawInfo()
	{
		mDrawable = mReadingFeature.getSelectionDrawable();
		mShowSelectionIndicators = mReadingFeature.isShowSelectionIndicators();
	}

	/**
	 * The save runs first so the settings overwritten below can be restored later.
	 */
	private void setPageSelectionDrawInfo()
	{
		savePageSelectionDrawInfo();
		if(mSelectionStyle == SelectionStyle.RAPID_SLIDE)
		{
			LineDrawable drawable = (LineDrawable) mReadingFeature
					.getDecorDrawable(DecorDrawableStyle.SELECTION_HIGHLIGHT_LINE);
			// The stroke grows with the square root of the font size: a font size of 36 gives 6 ×
			// 0.618 = 3.708.
			float strokeWidth = (float) Math.sqrt(mReadingFeature.getDocument().getLayoutParams().mFontSize)
					* 0.618f;
			drawable.setStrokeWidth(strokeWidth);

			int color = CommentColorManager.get().getCurrentColor();
			drawable.setColor(color);
			// Fixed mode draws fully opaque; otherwise night alpha scales 255, so 0.5 gives
			// Math.round(127.5) = 128.
			int alpha = mReadingFeature.inFixedMode() ? 255 : Math.round(mReadingFeature.getDocument()
					.getRenderParams().mNightAlpha * 255);
			drawable.setAlpha(alpha);
			// Right-to-left lines take LEFT gravity, left-to-right lines take RIGHT, and any other
			// direction takes BOTTOM.
			if(mReadingFeature.getDocument().getLineDirection() == WritingDirection.RIGHT_TO_LEFT)
			{
				drawable.setGravity(Gravity.LEFT);
			}
			else if(mReadingFeature.getDocument().getLineDirection() == WritingDirection.LEFT_TO_RIGHT)
			{
				drawable.setGravity(Gravity.RIGHT);
			}
			else
			{
				drawable.setGravity(Gravity.BOTTOM);
			}

			mReadingFeature.setSelectionDrawable(drawable);
			// Rapid slide draws only the line, without drag indicators.
			mReadingFeature.setShowSelectionIndicators(false);
		}
		else
		{
			mReadingFeature.setSelectionDrawable(mReadingFeature
					.getDecorDrawable(DecorDrawableStyle.SELECTION_HIGHLIGHT_RECT));
			mReadingFeature.setShowSelectionIndicators(true);
		}
	}

	private void revertPageSelectionDrawInfo()
	{
		mReadingFeature.setSelectionDrawable(mDrawable);
		mReadingFeature.setShowSelectionIndicators(mShowSelectionIndicators);
	}

	private boolean isAvailable()
	{
		return getCurrentAssistant().isAvailable();
	}

	/**
	 * The newest assistant is the one being extended. The list never empties: its first entry
	 * always has index 0, removals happen only when the last entry has a nonzero index, and
	 * closeTextSelection refills it after clearing.
	 */
	private TextSelectionAssistant getCurrentAssistant()
	{
		return mAssistants.get(mAssistants.size() - 1);
	}

	private String getSelectionText()
	{
		return (mReadingFeature.getDocument().getTextContent(getSelectionAnchor()));
	}

	private boolean isSelectionStyleClear()
	{
		return mSelectionStyle != SelectionStyle.UNKNOW;
	}

	/**
	 * An unchanged style does nothing, so the drawing setup and the event record run once per
	 * change.
	 */
	private void setSelectionStyle(SelectionStyle style, View view)
	{
		if(mSelectionStyle != style)
		{
			mSelectionStyle = style;
			if(mSelectionStyle == SelectionStyle.RAPID_SLIDE)
			{
				// Switching to rapid slide re-tests at the current assistant's end point as a
				// fresh ACTION_DOWN.
				Point point = getCurrentAssistant().getEndPoint();
				hitTestText(point.x, point.y, MotionEvent.ACTION_DOWN, view);
				UmengManager.get().onEvent("V2_READING_FASTDIGEST");
			}

			setPageSelectionDrawInfo();
		}
	}

	/**
	 * Starts from the index-0 assistant and unions each later one in list order, so one anchor
	 * spans every page the selection reached.
	 */
	private TextAnchor getSelectionAnchor()
	{
		TextAnchor selectionAnchor = mAssistants.get(0).getTextAnchor();
		for(int i = 1; i < mAssistants.size(); ++i)
		{
			selectionAnchor = selectionAnchor.union(mAssistants.get(i).getTextAnchor());
		}

		return selectionAnchor;
	}

	/**
	 * Handles the long press that starts a selection. It returns false with nothing updated when
	 * locked or when no text is hit. On success it refreshes the gallery flag, the menu tools and
	 * the page selection.
	 */
	private boolean activeHitTestText(int x, int y, int action, View view)
	{
		if(isSelectionLocked())
			return false;

		boolean ret = getCurrentAssistant().hitTestText(x, y, action, view);
		if(ret)
		{// 当当前选区存在与图片时，禁止快速划线
			// mHitTestGallery stays set until closeTextSelection and also stops hover paging in
			// hitTestMore.
			if(ret && mReadingFeature.hitTestGallery(getSelectionAnchor()) >= 0)
				mHitTestGallery = true;
		}
		else
			return false;

		mSelectionView.updateAnnotationMenuViewTools(mHitTestGallery);

		notifyHitTestChanged(x, y, action, view);
		return ret;
	}

	private boolean hitTestText(int x, int y, int action, View view)
	{
		if(isSelectionLocked())
		{
			// While locked, the action is only stored so the paging callbacks can replay it; an
			// ACTION_UP that arrives mid-turn still ends the gesture once the page settles.
			mLastAction = action;
			return false;
		}

		boolean ret = getCurrentAssistant().hitTestText(x, y, action, view);
		notifyHitTestChanged(x, y, action, view);
		return ret;
	}

	/**
	 * Does nothing while locked, idle or over a gallery. panelStart and panelEnd sit one pixel
	 * inside the top-left and bottom-right corners. For right-to-left pages they become (width, 0)
	 * and (0, height). Layouts other than the three listed do nothing.
	 */
	private void hitTestMore(Point point, Rect panelRect, View view)
	{
		TextSelectionAssistant assistant = getCurrentAssistant();
		if(isSelectionLocked() || assistant.isIdleStatus() || mHitTestGallery)
			return;

		Point panelStart = new Point(1, 1);
		Point panelEnd = new Point(panelRect.width() - 1, panelRect.height() - 1);
		DocPageLayout pageLayout = mReadingFeature.getPageLayout();
		if(mReadingFeature.nearPrevVisiableText(point.x, point.y))
		{
			if(pageLayout == DocPageLayout.LEFT_TO_RIGHT)
			{
				hitTestPrevPage(point, panelStart, panelEnd, view);
			}
			else if(pageLayout == DocPageLayout.RIGHT_TO_LEFT)
			{
				panelStart.set(panelRect.width(), 0);
				panelEnd.set(0, panelRect.height());
				hitTestPrevPage(point, panelStart, panelEnd, view);
			}
			else if(pageLayout == DocPageLayout.TOP_TO_BOTTOM)
			{
				hitTestPrevPage(point, panelStart, panelEnd, view);
			}
		}
		else if(mReadingFeature.nearNextVisiableText(point.x, point.y))
		{
			if(pageLayout == DocPageLayout.LEFT_TO_RIGHT)
			{
				hitTestNextPage(point, panelStart, panelEnd, view);
			}
			else if(pageLayout == DocPageLayout.RIGHT_TO_LEFT)
			{
				panelStart.set(panelRect.width(), 0);
				panelEnd.set(0, panelRect.height());
				hitTestNextPage(point, panelStart, panelEnd, view);
			}
			else if(pageLayout == DocPageLayout.TOP_TO_BOTTOM)
			{
				hitTestNextPage(point, panelStart, panelEnd, view);
			}
		}
	}

	/**
	 * Runs after every hit test: publishes the combined anchor, updates the indicators, attaches
	 * the selection view when it reports unavailable, and on ACTION_UP decides the outcome by
	 * style.
	 */
	private void notifyHitTestChanged(int x, int y, int action, View view)
	{
		mReadingFeature.setSelection(getSelectionAnchor());

		TextSelectionAssistant assistant = getCurrentAssistant();
		assistant.updateIndicatorStatus();
		if(!mSelectionView.isAvailable())
		{
			// lockVisible is paired with unlockVisible in closeTextSelection.
			mReadingFeature.lockVisible();
			mReadingView.getPageFrameView().addView(mSelectionView);
		}

		if(action == MotionEvent.ACTION_UP)
		{
			switch(mSelectionStyle)
			{
				// The first lift with no style chosen settles on drag indicators and shows the
				// menu.
				case UNKNOW:
					setSelectionStyle(SelectionStyle.DRAG_INDICATOR, view);
					mSelectionView.showAnnotationMenuView(assistant.getHitTestInfectionRects());
					break;
				case DRAG_INDICATOR:
					// Lifting after the selection was dragged back to nothing closes it.
					if(assistant.isIdleStatus())
					{
						closeTextSelection();
					}
					else
					{
						mSelectionView.showAnnotationMenuView(assistant.getHitTestInfectionRects());
					}
					break;
				case RAPID_SLIDE:
					// A rapid slide ends as soon as the finger lifts, by adding an empty-text
					// comment for the selection.
					mAnnotationPanelListener.onSummaryAnnotation();
					closeTextSelection();
					break;
			}
		}
		else
		{
			if(mSelectionStyle == SelectionStyle.DRAG_INDICATOR)
			{
				if(assistant.isIdleStatus())
				{
					mSelectionView.hide();
					return;
				}
			}

			// For any other action, a magnifier spans from the dragged indicator point to the
			// touch point.
			Point start = assistant.getDraggedIndicatorPoint();
			Point end = new Point(x, y);
			mSelectionView.showMagnifierView(mReadingView.getShowingPagesView(), start, end);
		}
	}

	/**
	 * Resets the selection state: a fresh index-0 assistant, unlocked, no gallery flag, no page
	 * selection, UNKNOW style, view detached, drawing settings restored and visibility unlocked.
	 */
	private void closeTextSelection()
	{
		mAssistants.clear();
		setSelectionLocked(false);
		mHitTestGallery = false;
		mReadingFeature.setSelection(null);
		mSelectionStyle = SelectionStyle.UNKNOW;
		mAssistants.add(new TextSelectionAssistant(mReadingFeature, 0));
		mReadingView.getPageFrameView().removeView(mSelectionView);
		revertPageSelectionDrawInfo();
		mReadingFeature.unlockVisible();
	}

	/**
	 * PDF books may page forward without limit; others allow at most one positive-index assistant,
	 * so a list with indexes 0 and 1 counts one and returns false.
	 */
	private boolean canHitTestNextPage()
	{
		if(mReadingFeature.getReadingBook().getBookFormat() == BookFormat.PDF)
		{
			return true;
		}

		int nextPageCount = 0;
		for(TextSelectionAssistant assistant : mAssistants)
		{
			if(assistant.getAssistantIndex() > 0)
			{
				nextPageCount++;
			}
		}

		return nextPageCount < 1;
	}

	/**
	 * Mirror of canHitTestNextPage for assistants with a negative index.
	 */
	private boolean canHitTestPrevPage()
	{
		if(mReadingFeature.getReadingBook().getBookFormat() == BookFormat.PDF)
		{
			return true;
		}

		int prevPageCount = 0;
		for(TextSelectionAssistant assistant : mAssistants)
		{
			if(assistant.getAssistantIndex() < 0)
			{
				prevPageCount++;
			}
		}

		return prevPageCount < 1;
	}

	/**
	 * Locks hit testing while paging down. If the newest assistant has index 0 or more, it is
	 * first extended to panelEnd. After the scroll and an idle pass, a new index-1 assistant then
	 * covers panelStart to the finger with its footer dragged, and the second callback only
	 * refreshes and unlocks. If the newest index is negative, moving forward undoes it: that
	 * assistant is popped and the one beneath is re-tested at the finger.
	 */
	private void hitTestNextPage(final Point point, final Point panelStart, final Point panelEnd, final View view)
	{
		if(!canHitTestNextPage())
			return;

		setSelectionLocked(true);
		// Any action recorded while locked replaces this MOVE before the callbacks replay it.
		mLastAction = MotionEvent.ACTION_MOVE;

		TextSelectionAssistant assistant = getCurrentAssistant();
		if(assistant.getAssistantIndex() >= 0)
		{
			assistant.hitTestTextWhenPointChanged(panelEnd);
			mReadingFeature.setSelection(getSelectionAnchor());
			assistant.updateIndicatorStatus();
			mReadingFeature.pageDownSmoothly(new Runnable()
			{
				@Override
				public void run()
				{
					mReadingFeature.runOnIdle(new Runnable()
					{

						@Override
						public void run()
						{
							TextSelectionAssistant nextAssistant = new TextSelectionAssistant(mReadingFeature, 1);
							nextAssistant.HitTestText(panelStart, point,
									TextSelectionAssistant.IndicatorStatus.FOOTER_DRAGGED);
							// Appended before the refresh so getSelectionAnchor includes the new
							// page.
							mAssistants.add(nextAssistant);
							notifyHitTestChanged(point.x, point.y, mLastAction, view);
							setSelectionLocked(false);
						}
					});
				}
			}, new Runnable()
			{
				@Override
				public void run()
				{
					notifyHitTestChanged(point.x, point.y, mLastAction, view);
					setSelectionLocked(false);
				}
			});
		}
		else
		{
			mAssistants.remove(mAssistants.size() - 1);
			mReadingFeature.pageDownSmoothly(new Runnable()
			{
				@Override
				public void run()
				{
					mReadingFeature.runOnIdle(new Runnable()
					{

						@Override
						public void run()
						{
							TextSelectionAssistant preAssistant = getCurrentAssistant();
							preAssistant.hitTestTextWhenPointChanged(point);
							notifyHitTestChanged(point.x, point.y, mLastAction, view);
							setSelectionLocked(false);
						}
					});
				}
			}, null);
		}
	}

	/**
	 * Mirror of hitTestNextPage paging up. It extends the newest assistant to panelStart and then
	 * adds an index -1 assistant from the finger to panelEnd with its header dragged. If the
	 * newest index is positive, it pops that assistant and re-tests the one beneath instead.
	 */
	private void hitTestPrevPage(final Point point, final Point panelStart, final Point panelEnd, final View view)
	{
		if(!canHitTestPrevPage())
			return;

		setSelectionLocked(true);
		mLastAction = MotionEvent.ACTION_MOVE;

		TextSelectionAssistant assistant = getCurrentAssistant();
		if(assistant.getAssistantIndex() <= 0)
		{
			assistant.hitTestTextWhenPointChanged(panelStart);
			mReadingFeature.setSelection(getSelectionAnchor());
			assistant.updateIndicatorStatus();
			mReadingFeature.pageUpSmoothly(new Runnable()
			{
				@Override
				public void run()
				{
					mReadingFeature.runOnIdle(new Runnable()
					{

						@Override
						public void run()
						{
							TextSelectionAssistant preAssistant = new TextSelectionAssistant(mReadingFeature, -1);
							preAssistant.HitTestText(point, panelEnd,
									TextSelectionAssistant.IndicatorStatus.HEADER_DRAGGED);
							mAssistants.add(preAssistant);
							notifyHitTestChanged(point.x, point.y, mLastAction, view);
							setSelectionLocked(false);
						}
					});
				}
			}, new Runnable()
			{
				@Override
				public void run()
				{
					notifyHitTestChanged(point.x, point.y, mLastAction, view);
					setSelectionLocked(false);
				}
			});
		}
		else
		{
			mAssistants.remove(mAssistants.size() - 1);
			mReadingFeature.pageUpSmoothly(new Runnable()
			{
				@Override
				public void run()
				{
					mReadingFeature.runOnIdle(new Runnable()
					{

						@Override
						public void run()
						{
							TextSelectionAssistant preAssistant = getCurrentAssistant();
							preAssistant.hitTestTextWhenPointChanged(point);
							notifyHitTestChanged(point.x, point.y, mLastAction, view);
							setSelectionLocked(false);
						}
					});
				}
			}, null);
		}
	}

	private boolean isSelectionLocked()
	{
		// Hit tests are also refused while the page is scrolling, not only during a turn started
		// here.
		return mLockedSelection || mReadingFeature.isPageScrolling();
	}

	private void setSelectionLocked(boolean locked)
	{
		mLockedSelection = locked;
	}

	public enum PointPosition
	{
		LEFT, TOP, RIGHT, BOTTOM, CENTER
	}

	/**
	 * UNKNOW until the first lift or movement picks drag indicators or rapid slide.
	 */
	private enum SelectionStyle
	{
		UNKNOW, DRAG_INDICATOR, RAPID_SLIDE
	}

	/**
	 * Set by hitTestNextPage and hitTestPrevPage until their callbacks finish.
	 */
	private boolean mLockedSelection = false;

	/**
	 * Set when the selection overlaps a gallery; it blocks rapid slide and hover paging until
	 * close.
	 */
	private boolean mHitTestGallery = false;

	/**
	 * Drawing settings captured before a style is applied and restored on close.
	 */
	private boolean mShowSelectionIndicators;

	private Drawable mDrawable;

	private final TextSelectionView mSelectionView;

	/**
	 * Action replayed after a page turn; it starts as MOVE and is overwritten by hit tests that
	 * arrive while locked.
	 */
	private int mLastAction;

	private final TextSelectionListener mTextSelectionListener;

	private final AnnotationPanelView.AnnotationPanelListener mAnnotationPanelListener;

	private final ReadingView mReadingView;

	private final ReadingFeature mReadingFeature;

	/**
	 * Per-page selection parts: the first has index 0, and later ones are all 1 (next pages) or
	 * all -1 (previous pages).
	 */
	private final List<TextSelectionAssistant> mAssistants;

	private final int SELECTION_ASSISTANT_COUNT = 3;

	private SelectionStyle mSelectionStyle = SelectionStyle.UNKNOW;
}
