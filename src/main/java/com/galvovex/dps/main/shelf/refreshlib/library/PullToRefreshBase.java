/*
 * Wraps a subclass-made scrollable view between a header and a footer label in a LinearLayout and
 * turns a drag at the view's start or end into a refresh. onInterceptTouchEvent decides whether a
 * move is a pull, onTouchEvent tracks its distance and picks the state on release, and setState
 * updates the label and tells the pull listener. Only one of the two refresh listener kinds is
 * held at a time. The owner must call onRefreshComplete to hide the labels, since no new pull can
 * start while refreshing.
 */
package com.galvovex.dps.main.shelf.refreshlib.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A layout around a scrollable view (the refreshable view) that refreshes when the user pulls past
 * its start (top) or end (bottom) and lets go. A label at each end tells the state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The permits methods decide which ends a drag may start from; DISABLED and
	 * MANUAL_REFRESH_ONLY block touch pulls entirely in onInterceptTouchEvent.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** Older name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * RESET hides both labels; REFRESHING and MANUAL_REFRESHING make isRefreshing true, which
	 * blocks new pulls.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Unlike OnRefreshListener, gets a separate call for a pull from the start (down) or the end
	 * (up), chosen by mCurrentMode.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called by setState on every state change, with the end the pull came from.
	 */
	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	/** The labels of the pull indicators. */
	public interface ILoadingLayout {
		/**
		 * The last-updated text goes on a second line under whichever label setState shows; null
		 * removes that line.
		 */
		void setLastUpdatedLabel(CharSequence label);

		void setPullLabel(CharSequence pullLabel);

		void setRefreshingLabel(CharSequence refreshingLabel);

		void setReleaseLabel(CharSequence releaseLabel);
	}

	protected T mRefreshableView;
	/**
	 * mMode is which ends may be pulled; mCurrentMode is the end of the current or last pull,
	 * which picks header or footer and the listener call.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;
	private TextView mHeader;
	private TextView mFooter;
	/**
	 * Defaults used until replaced through getLoadingLayoutProxy; mLastUpdated starts null, so no
	 * second line is shown.
	 */
	private CharSequence mPullLabel = "下拉刷新", mReleaseLabel = "松开刷新", mRefreshingLabel = "正在刷新...", mLastUpdated;
	/**
	 * Y of the ACTION_DOWN seen in onInterceptTouchEvent; the pull distance is measured from it.
	 */
	private float mStartY;
	/**
	 * Set once a move passes the slop toward an end that is ready; while set, onTouchEvent handles
	 * the gesture instead of the refreshable view.
	 */
	private boolean mDragging;
	/**
	 * Smallest move in pixels that counts as a drag, the platform's scaled touch slop.
	 */
	private final int mTouchSlop;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, mode, AnimationStyle.ROTATE);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Mode is set before init runs; the attrs constructor keeps the PULL_FROM_START default.
		mMode = mode;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// This abstract call runs inside the constructor, so a subclass must answer without
		// relying on its own fields, which are not yet set.
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		mHeader = label(context);
		mFooter = label(context);
		// Also called during construction; the labels exist first but are added to the layout
		// around it afterwards.
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView skips the override below, which would otherwise put these children inside
		// the refreshable view now that it is set.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// in a frame, as callers give the refreshable view FrameLayout.LayoutParams
		android.widget.FrameLayout frame = new android.widget.FrameLayout(context);
		frame.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Height 0 with weight 1 lets the frame fill the space the two labels leave, giving the
		// order header, frame, footer.
		super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(Color.DKGRAY);
		// Labels start hidden; only setState shows them.
		t.setVisibility(GONE);
		return t;
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Children added from a layout file go into the refreshable view when it is a group. */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Children added later, e.g. from a layout file, land inside a group refreshable view; a
		// non-group view cannot hold them, so they go to this layout itself.
		if (mRefreshableView instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	/**
	 * Takes effect at the next touch; a pull in progress keeps its mCurrentMode, since
	 * onTouchEvent does not check mMode.
	 */
	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Setting either listener kind clears the other, so callRefreshListener has at most one to
		// call.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		// A new proxy on each call, but every proxy writes the same fields of this view, and text
		// already shown stays until the next setState.
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdated = label;
			}

			public void setPullLabel(CharSequence pullLabel) {
				mPullLabel = pullLabel;
			}

			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mRefreshingLabel = refreshingLabel;
			}

			public void setReleaseLabel(CharSequence releaseLabel) {
				mReleaseLabel = releaseLabel;
			}
		};
	}

	/** Starts a refresh from code, as if pulled from the start. */
	public final void setRefreshing() {
		// Forces the start end, so the header shows and OnRefreshListener2 gets
		// onPullDownToRefresh.
		mCurrentMode = Mode.PULL_FROM_START;
		// Distance 0 adds no padding to the header.
		setState(State.MANUAL_REFRESHING, 0);
		callRefreshListener();
	}

	/** Ends the refresh: the indicators go away. */
	public final void onRefreshComplete() {
		// Leaves mCurrentMode as it was; the next pull sets it again.
		setState(State.RESET, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the refreshable view scroll normally; while refreshing no new pull
		// can begin.
		if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) return false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Records the start point and clears mDragging so each gesture starts fresh.
				mStartY = ev.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mStartY;
				// dy > 0 is the finger moving down. E.g. with a 24 px slop, a 30 px move down
				// while the list shows its top starts a start pull; a 10 px move does nothing yet.
				if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
					mDragging = true;
				} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mDragging = true;
				}
				break;
		}
		// Once true, the rest of the gesture goes to this view's onTouchEvent instead of the
		// child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a pull in progress, behaves as a plain LinearLayout.
		if (!mDragging) return super.onTouchEvent(ev);
		// Half the finger travel, truncated to whole pixels, e.g. 201 px of travel gives 100.
		int distance = (int) Math.abs(ev.getY() - mStartY) / 2;
		// 48 dp in pixels, e.g. 96 px at density 2.0, so the finger must travel 192 px to reach
		// release.
		int threshold = (int) (48 * getResources().getDisplayMetrics().density);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Each move picks the state afresh, so moving back under the threshold returns to
				// PULL_TO_REFRESH.
				setState(distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, distance);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cancel is handled like up, so an interrupted gesture still refreshes if the last
				// move reached the threshold.
				mDragging = false;
				// Refreshes only from RELEASE_TO_REFRESH; otherwise the labels hide and nothing is
				// called.
				if (mState == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING, 0);
					callRefreshListener();
				} else {
					setState(State.RESET, 0);
				}
				return true;
		}
		return true;
	}

	private void setState(State state, int distance) {
		mState = state;
		// The footer shows end pulls; the header shows start pulls and manual refreshes.
		TextView label = mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
		if (state == State.RESET) {
			mHeader.setVisibility(GONE);
			mFooter.setVisibility(GONE);
		} else {
			// Any state other than the two pull states, including both refreshing states, shows
			// the refreshing text.
			CharSequence text = state == State.RELEASE_TO_REFRESH ? mReleaseLabel
					: state == State.PULL_TO_REFRESH ? mPullLabel : mRefreshingLabel;
			label.setText(mLastUpdated == null ? text : text + "\n" + mLastUpdated);
			// The label grows by the pull distance, split between top and bottom padding, e.g.
			// distance 100 gives 50 each; refreshing states pass 0 so it shrinks to its text.
			label.setPadding(0, distance / 2, 0, distance / 2);
			label.setVisibility(VISIBLE);
		}
		// Called for every state, RESET included, with the end the pull came from.
		if (mOnPullEventListener != null) mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
	}

	private void callRefreshListener() {
		// With neither listener set nothing is called and the state stays refreshing until
		// onRefreshComplete.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) mOnRefreshListener2.onPullUpToRefresh(this);
			else mOnRefreshListener2.onPullDownToRefresh(this);
		}
	}
}
