/*
 * Runs a drag-and-drop gesture over a list of DragItems. startDrag locks the bookshelf and
 * orientation, creates a DragCtrlAssistant that draws the floating view, and sets the status to
 * Dragging. Touch moves pass through onDragEvent to onDragging, which hit-tests the items and
 * posts delayed handler messages, so a merge highlight, an insert request, a pull-out or a request
 * for more items fires only after the pointer rests. When any delayed message fires, handleMessage
 * first removes every pending one. Lifting the finger animates the view to a merge target, to a
 * side view or back to its place, and onDragFinished then resets the state, drops the listeners
 * and unlocks.
 */
package com.syteria.reader.ui.general.drag;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.reader.ui.bookshelf.BookshelfFeature;
import com.syteria.reader.ui.general.drag.DragCtrlAssistant.Status;

import java.util.ArrayList;
import java.util.List;

public class DragController {

	public enum CtrlStatus {
		Dragging, Pausing, Closing, Closed
	}

	public interface DragControllerContext {
		public void onDragItemsRequest(DragController controller);

		public void onDragItemsRequestMore(DragController controller, boolean enable);

		public void onDragItemInsert(DragController controller, DragTarget dragTarget, DragItem activedItem, DragItem nearItem);

		/**listener must call back controller callback */
		public void onDragItemMerged(DragController controller, DragTarget dragTarget, DragItem activedItem, Runnable endRunnable);
	}

	public interface DragControllerListener {
		public void onDragStart();

		public void onSideViewHit(DragTarget dragTarget, Runnable endRunnable, Runnable nextRunnable);

		public void onDragging(int rawX, int rawY);

		public void onDragViewPullOut(DragTarget dragTarget);

		public void onDragEnd(DragTarget dragTarget);
	}

	/**
	 * Base delay in ms. A hit fires after 300, an insert after 300 + round(210) = 510, and a
	 * request for more items after 900.
	 */
	private final int MSG_DELAY_TIME = 300;
	private final int MSG_TRIGGER_ACTION_HIT = 0x00;
	private final int MSG_TRIGGER_ACTION_INSERT = 0x01;
	private final int MSG_TRIGGER_DRAGVIEW_PULLOUT = 0x02;
	private final int MSG_REQUEST_DRAGITEMS_UPWARDS = 0x03;
	private final int MSG_REQUEST_DRAGITEMS_DOWNWARDS = 0x04;

	private final BookshelfFeature mFeature;
	private final Handler mHandle;

	private List<DragItem> mItems;
	/**
	 * Item currently highlighted as the merge target. It is assigned only when a
	 * MSG_TRIGGER_ACTION_HIT message is handled.
	 */
	private DragItem mCurrentHitItem;
	/**
	 * Pair last computed by hitNearItem. A delayed insert message is acted on only if its pair
	 * still matches this one.
	 */
	private DragItem[] mCurrentNearItems;
	private boolean mIsSideViewHit;
	private boolean mItemMergeEnable;
	/**
	 * Raw coordinates of the last ACTION_DOWN. startDrag uses them as the starting position of the
	 * drag view.
	 */
	private Point mDownPoint;
	/**
	 * While this is null, isRequestMoreItems never triggers a pull-out or scroll request.
	 */
	private Rect mLimitedRect;
	private Rect mDraggedItemRect;
	private DragControllerContext mContext;
	private ArrayList<DragControllerListener> mListeners;
	private DragCtrlAssistant mAssistant;
	private CtrlStatus mCtrlStatus;

	public DragController(BookshelfFeature feature) {
		mFeature = feature;
		mIsSideViewHit = false;
		mItemMergeEnable = true;
		mCurrentHitItem = null;
		mDownPoint = new Point();
		mListeners = new ArrayList<DragController.DragControllerListener>();
		mHandle = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				DragController.this.handleMessage(msg);
			}
		};
		// Starts Closed, so isDragging is false until startDrag.
		setDragCtrlStatus(CtrlStatus.Closed);
	}

	public boolean isDragging() {
		return mCtrlStatus != CtrlStatus.Closed;
	}

	public void clearItems() {
		if (mItems != null) {
			mItems.clear();
		}
		mItems = null;
	}

	public void setItems(List<DragItem> items) {
		if (mItems != null) {
			mItems.clear();
		}
		mItems = items;
		updateDraggedItemRect();
	}

	public void setLimitedRect(Rect rect) {
		mLimitedRect = rect;
	}

	public void setDraggedItemRect(Rect rect) {
		mDraggedItemRect = rect;
	}

	public void setDragTarget(DragTarget dragTarget) {
		if (mAssistant != null) {
			mAssistant.setDragTarget(dragTarget);
		}
	}

	public void setItemMergeEnable(boolean enable) {
		mItemMergeEnable = enable;
	}

	public void setDragCtrlStatus(CtrlStatus status) {
		mCtrlStatus = status;
	}

	public void setControllerContext(DragControllerContext context) {
		mContext = context;
	}

	public void addControllerListener(DragControllerListener listener) {
		mListeners.add(listener);
	}

	public void removeControllerListener(DragControllerListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * While a drag is in progress, every key event is reported as handled.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return isDragging();
	}

	/**
	 * Records the down point even before a drag starts, so a later startDrag can place the view
	 * under the finger. Returning isDragging takes over the gesture once dragging.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownPoint.set((int) ev.getRawX(), (int) ev.getRawY());
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onDragEnd();
			break;
		default:
			break;
		}
		return isDragging();
	}

	public boolean onDragEvent(MotionEvent event) {
		if (isDragging()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownPoint.set((int) event.getRawX(), (int) event.getRawY());
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				onDragEnd();
				break;
			case MotionEvent.ACTION_MOVE:
				onDragging(event);
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}

	public boolean tryDrag() {
		return mFeature.tryLockBookshelf();
	}

	/**
	 * The assistant must exist before setDragTarget, which does nothing without one. The Draged
	 * status is set through a posted runnable, so getDraggedItem cannot find the item until that
	 * runnable has run.
	 */
	public void startDrag(View container, final DragItem dragItem, Object category, int index) {
		mFeature.lockCurrentOrientation();
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				dragItem.setItemStatus(DragItemStatus.Draged);
			}
		});
		setDragCtrlStatus(CtrlStatus.Dragging);
		mDraggedItemRect = dragItem.getRectOnScreen();
		mAssistant = new DragCtrlAssistant(container.getContext(), container, dragItem, mDownPoint.x, mDownPoint.y);
		setDragTarget(new DragTarget(container, category, index, dragItem.allowMerge()));
		mAssistant.showDragView(mDownPoint.x, mDownPoint.y);
		notifyDragStart();
	}

	/**
	 * Ignored when no drag is in progress. A hit activates the assistant and deactivates any
	 * highlighted item. A miss resets the assistant only when a hit item exists and is not
	 * Actived.
	 */
	public void setIsSideViewHit(boolean hit) {
		if (mAssistant == null) {
			return;
		}
		mIsSideViewHit = hit;
		if (hit) {
			mAssistant.setStatus(Status.Actived);
			if (mCurrentHitItem != null) {
				mCurrentHitItem.deActive();
			}
		} else if (mCurrentHitItem != null && mCurrentHitItem.getItemStatus() != DragItemStatus.Actived) {
			mAssistant.setStatus(Status.Normal);
		}
	}

	/**
	 * Falls back to the rect of the item whose status is Draged, then to an empty Rect.
	 */
	private Rect getDraggedItemRect() {
		if (mDraggedItemRect == null) {
			updateDraggedItemRect();
		}
		return mDraggedItemRect == null ? new Rect() : mDraggedItemRect;
	}

	private void updateDraggedItemRect() {
		DragItem item = getDraggedItem();
		if (item != null) {
			mDraggedItemRect = item.getRectOnScreen();
		}
	}

	private DragItem getDraggedItem() {
		if (mItems != null) {
			for (DragItem dragItem : mItems) {
				if (dragItem.getItemStatus() == DragItemStatus.Draged) {
					return dragItem;
				}
			}
		}
		return null;
	}

	/**
	 * Listeners are told first, while the assistant still holds the target. Listeners are then
	 * cleared, so each drag needs them registered again.
	 */
	private void onDragFinished() {
		notifyDragEnd(mAssistant == null ? null : mAssistant.getDragTarget());
		if (mAssistant != null) {
			mAssistant.remove();
			mAssistant = null;
		}
		clearItems();
		mContext = null;
		mCurrentHitItem = null;
		mListeners.clear();
		mIsSideViewHit = false;
		mCtrlStatus = CtrlStatus.Closed;
		mFeature.unLockBookshelf();
		mFeature.unlockCurrentOrientation();
	}

	/**
	 * The Closing/Closed guard turns a repeated UP or CANCEL into a no-op. Exactly one of three
	 * endings runs: merge, side view, or return to the original rect.
	 */
	private void onDragEnd() {
		if (mAssistant == null) {
			return;
		}
		if (mCtrlStatus == CtrlStatus.Closing || mCtrlStatus == CtrlStatus.Closed) {
			return;
		}
		mCtrlStatus = CtrlStatus.Closing;
		// A merge happens only with a context set and a hit item that is still Actived.
		if (mContext != null && mCurrentHitItem != null && mCurrentHitItem.getItemStatus() == DragItemStatus.Actived) {
			Rect rect = mCurrentHitItem.insertItem(mAssistant.getDragTarget());
			final float alpha = 0.0f;
			// Fades to alpha 0 over the rect returned by insertItem. The context must then run the
			// end runnable, because that runnable is the only thing that finishes the drag on this
			// path.
			mAssistant.animateDragView(rect, alpha, new Runnable() {
				@Override
				public void run() {
					mCurrentHitItem.deActive();
					mContext.onDragItemMerged(DragController.this, mAssistant.getDragTarget(), mCurrentHitItem, getEndDragRunnable());
				}
			});
		} else if (mIsSideViewHit) {
			// The listener receives both the end runnable and a runnable that animates the view
			// back to its place, and chooses which one to run.
			mAssistant.hide(new Runnable() {
				@Override
				public void run() {
					notifySideViewHit(mAssistant.getDragTarget(), getEndDragRunnable(), new Runnable() {
						@Override
						public void run() {
							mAssistant.animateDragView(getDraggedItemRect(), 1.0f, getEndDragRunnable());
						}
					});
				}
			});
		} else {
			mAssistant.animateDragView(getDraggedItemRect(), 1.0f, getEndDragRunnable());
		}
	}

	/**
	 * Returns a new runnable on each call. It puts the dragged item back to Normal and then
	 * finishes the drag.
	 */
	private Runnable getEndDragRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				DragItem item = getDraggedItem();
				if (item != null) {
					item.setItemStatus(DragItemStatus.Normal);
				}
				onDragFinished();
			}
		};
	}

	/**
	 * The view follows the finger even while Pausing, but hit testing is skipped then. It is also
	 * skipped while the view is at or beyond the limited rect's edges.
	 */
	private void onDragging(MotionEvent event) {
		if (mAssistant == null) {
			return;
		}
		mAssistant.moveDragView((int) event.getRawX(), (int) event.getRawY());
		if (mCtrlStatus == CtrlStatus.Pausing) {
			return;
		}
		notifyDragging((int) event.getRawX(), (int) event.getRawY());
		if (isRequestMoreItems()) {
			return;
		}
		DragItem item = hitItem(new Point((int) event.getRawX(), (int) event.getRawY()));
		if (mCurrentHitItem != null && mCurrentHitItem != item) {
			mCurrentHitItem.deActive();
		}
		if (item != null && mAssistant.getDragTarget().allowMerge()) {
			// Avoids posting again for an item that is already highlighted or is the dragged item
			// itself.
			if (item.getItemStatus() == DragItemStatus.Actived || item.getItemStatus() == DragItemStatus.Draged) {
				return;
			}
			Message msg = Message.obtain(mHandle, MSG_TRIGGER_ACTION_HIT, item);
			mHandle.sendMessageDelayed(msg, MSG_DELAY_TIME);
		} else {
			if (!mIsSideViewHit) {
				mAssistant.setStatus(Status.Normal);
			}
			DragItem[] nearItems = hitNearItem(new Point((int) event.getRawX(), (int) event.getRawY()));
			Message msg = Message.obtain(mHandle, MSG_TRIGGER_ACTION_INSERT, nearItems);
			// Insert waits 510 ms against the hit's 300 ms, so an insert message posted on the
			// same move fires later than a hit would.
			mHandle.sendMessageDelayed(msg, MSG_DELAY_TIME + Math.round(MSG_DELAY_TIME * 0.7f));
			mCurrentNearItems = nearItems;
		}
	}

	/**
	 * A hit needs the point inside the item's hit rect and an overlap covering at least half the
	 * drag view. For a 100x100 view (10000), an 80x60 overlap (4800) misses and an 80x70 overlap
	 * (5600) hits. With no items set, it asks the context for them and returns null.
	 */
	private DragItem hitItem(Point point) {
		if (!mItemMergeEnable) {
			return null;
		}
		if (mItems == null) {
			if (mContext != null) {
				mContext.onDragItemsRequest(this);
			}
			return null;
		}
		Rect assistantRect = mAssistant.getRectOnScreen();
		Rect hitRect = new Rect();
		int itemSize = assistantRect.width() * assistantRect.height();
		for (DragItem item : mItems) {
			if (item.getHitRect().contains(point.x, point.y)) {
				hitRect.setIntersect(item.getHitRect(), assistantRect);
				if (hitRect.width() * hitRect.height() >= itemSize * 0.5) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the movable item before the drop point and the item after it (null at the end).
	 * Returns null when there are no items or no movable item precedes the point (before the first
	 * item: when the first item can't move). The scan assumes
	 * mItems is in row order, left to right.
	 */
	private DragItem[] hitNearItem(Point point) {
		if (mItems == null) {
			if (mContext != null) {
				mContext.onDragItemsRequest(this);
			}
			return null;
		}
		if (mItems.size() <= 0) {
			return null;
		}
		// Ends at the first item whose hit rect lies after the point, or at size() if there is
		// none.
		int index = 0;
		for (index = 0; index < mItems.size(); index++) {
			Rect rect = mItems.get(index).getHitRect();
			if (isPointBeforeRect(point, rect)) {
				break;
			}
		}
		DragItem[] items = new DragItem[2];
		if (index <= 0) {
			items[0] = null;
			int nearCanMove = getNearCanMoveItemIndex(index);
			if (nearCanMove < 0) {
				return null;
			}
			items[1] = mItems.get(nearCanMove);
		} else if (index >= mItems.size()) {
			int nearCanMove = getNearCanMoveItemIndex(mItems.size() - 1);
			if (nearCanMove < 0) {
				return null;
			}
			items[0] = mItems.get(nearCanMove);
			// If the last movable item is the final one, the pair is (last, null). With 5 items
			// where only index 2 can move, the pair is (item2, item3).
			items[1] = nearCanMove == mItems.size() - 1 ? null : mItems.get(nearCanMove + 1);
		} else {
			int nearCanMove = getNearCanMoveItemIndex(index - 1);
			if (nearCanMove < 0) {
				return null;
			}
			items[0] = mItems.get(nearCanMove);
			items[1] = mItems.get(nearCanMove + 1);
		}
		return items;
	}

	/**
	 * Scans backward from index and returns the first movable position. Returns -1 when index is
	 * past the end, when it is negative, or when no item at or before it can move.
	 */
	private int getNearCanMoveItemIndex(int index) {
		if (mItems == null || mItems.size() <= index) {
			return -1;
		}
		for (; index >= 0; index--) {
			DragItem item = mItems.get(index);
			if (item.allowMove()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * If the drag view lies wholly outside the limited rect, a pull-out is sent at once and
	 * pending scroll requests are dropped. If it sticks out above or below, a scroll request is
	 * delayed by 900 ms. Each move posts another request, but the first one to fire clears the
	 * rest.
	 */
	private boolean isRequestMoreItems() {
		if (mAssistant == null || mLimitedRect == null) {
			return false;
		}
		Rect assistantRect = mAssistant.getRectOnScreen();
		if (!Rect.intersects(mLimitedRect, assistantRect)) {
			mHandle.removeMessages(MSG_REQUEST_DRAGITEMS_UPWARDS);
			mHandle.removeMessages(MSG_REQUEST_DRAGITEMS_DOWNWARDS);
			mHandle.removeMessages(MSG_TRIGGER_DRAGVIEW_PULLOUT);
			Message msg = Message.obtain(mHandle, MSG_TRIGGER_DRAGVIEW_PULLOUT);
			mHandle.sendMessage(msg);
			return true;
		}
		if (assistantRect.top < mLimitedRect.top) {
			Message msg = Message.obtain(mHandle, MSG_REQUEST_DRAGITEMS_UPWARDS);
			mHandle.sendMessageDelayed(msg, MSG_DELAY_TIME * 3);
			return true;
		}
		if (assistantRect.bottom > mLimitedRect.bottom) {
			Message msg = Message.obtain(mHandle, MSG_REQUEST_DRAGITEMS_DOWNWARDS);
			mHandle.sendMessageDelayed(msg, MSG_DELAY_TIME * 3);
			return true;
		}
		return false;
	}

	/**
	 * A point is "before" a rect when it is above it, or within its vertical span and to its left.
	 * With top 100, bottom 200 and left 50, the point (30,150) is before it and (30,250) is not.
	 */
	private boolean isPointBeforeRect(Point point, Rect rect) {
		if (point.y < rect.top) {
			return true;
		} else if (point.y >= rect.top && point.y <= rect.bottom) {
			if (point.x < rect.left) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares elements by identity. A null on either side counts as different.
	 */
	private boolean isSameArray(DragItem[] current, DragItem[] next) {
		if (current == null || next == null) {
			return false;
		}
		if (current.length != next.length) {
			return false;
		}
		for (int i = 0; i < current.length; i++) {
			if (current[i] != next[i]) {
				return false;
			}
		}
		return true;
	}

	private void removeAllMessage() {
		mHandle.removeMessages(MSG_TRIGGER_ACTION_HIT);
		mHandle.removeMessages(MSG_TRIGGER_ACTION_INSERT);
		mHandle.removeMessages(MSG_TRIGGER_DRAGVIEW_PULLOUT);
		mHandle.removeMessages(MSG_REQUEST_DRAGITEMS_UPWARDS);
		mHandle.removeMessages(MSG_REQUEST_DRAGITEMS_DOWNWARDS);
	}

	private void handleMessage(Message message) {
		// Clearing every pending message first means at most one delayed action runs per pause.
		// Nothing runs once the drag is Closing.
		removeAllMessage();
		if (mCtrlStatus == CtrlStatus.Closing) {
			return;
		}
		switch (message.what) {
		case MSG_TRIGGER_ACTION_HIT:
			// While the drag view is over a side view, merge highlighting is suppressed.
			if (mIsSideViewHit) {
				return;
			}
			DragItem hitItem = (DragItem) message.obj;
			if (mCurrentHitItem != null && mCurrentHitItem != hitItem) {
				mCurrentHitItem.deActive();
			}
			hitItem.gotoActive();
			if (mAssistant != null) {
				mAssistant.setStatus(Status.Actived);
			}
			mCurrentHitItem = hitItem;
			break;
		case MSG_TRIGGER_ACTION_INSERT:
			if (mContext == null || mAssistant == null) {
				return;
			}
			// The insert goes through only while Dragging and only if the pair has not changed
			// since the message was posted.
			if (mCurrentNearItems == null || mCtrlStatus != CtrlStatus.Dragging) {
				return;
			}
			DragItem[] nearItems = (DragItem[]) message.obj;
			if (nearItems != null && isSameArray(nearItems, mCurrentNearItems)) {
				mContext.onDragItemInsert(this, mAssistant.getDragTarget(), nearItems[0], nearItems[1]);
			}
			break;
		case MSG_TRIGGER_DRAGVIEW_PULLOUT:
			if (mAssistant == null) {
				return;
			}
			// Pausing during the callbacks keeps onDragging from hit testing while listeners
			// react. The status is set back to Dragging afterwards.
			setDragCtrlStatus(CtrlStatus.Pausing);
			for (DragControllerListener listener : mListeners) {
				listener.onDragViewPullOut(mAssistant.getDragTarget());
			}
			setDragCtrlStatus(CtrlStatus.Dragging);
			break;
		case MSG_REQUEST_DRAGITEMS_UPWARDS:
			if (mContext == null) {
				return;
			}
			// The boolean tells the context the direction: false for upwards and true for
			// downwards.
			mContext.onDragItemsRequestMore(this, false);
			break;
		case MSG_REQUEST_DRAGITEMS_DOWNWARDS:
			if (mContext == null) {
				return;
			}
			mContext.onDragItemsRequestMore(this, true);
			break;
		default:
			break;
		}
	}

	private void notifyDragging(int rawX, int rawY) {
		for (DragControllerListener listener : mListeners) {
			listener.onDragging(rawX, rawY);
		}
	}

	private void notifyDragStart() {
		for (DragControllerListener listener : mListeners) {
			listener.onDragStart();
		}
	}

	private void notifyDragEnd(DragTarget dragTarget) {
		// Dropping pending messages keeps any delayed action from firing after the drag has ended.
		removeAllMessage();
		for (DragControllerListener listener : mListeners) {
			listener.onDragEnd(dragTarget);
		}
	}

	private void notifySideViewHit(DragTarget dragTarget, Runnable endRunnable, Runnable nextRunnable) {
		removeAllMessage();
		for (DragControllerListener listener : mListeners) {
			listener.onSideViewHit(dragTarget, endRunnable, nextRunnable);
		}
	}
}
