/*
 * Shows a full-screen dialog whose window holds one content view in a frame, with a balloon layer
 * drawn above it. Input the dialog does not handle can be passed on to the dialog below it or to
 * the activity. The constructor builds the frame, climbs to its topmost ancestor as the dialog
 * root, and adds the balloon layer; setContentView later inserts content at index 0 so balloons
 * stay on top. Balloons are positioned next to weakly held anchor views during a deferred layout
 * pass, which picks the side with the most room. Status-bar visibility comes from the dialog's own
 * Optional, else from the nearest lower FullScreenDialog that has a value, else from the activity
 * window flags. Showing, dismissing or changing the setting re-applies the flags of any higher
 * dialogs that inherit.
 */
package com.syteria.reader.ui.general;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.sys.Optional;
import com.syteria.core.ui.BalloonView;
import com.syteria.core.ui.ManagedDialog;
import com.syteria.core.ui.TopLevelDialog;
import com.syteria.core.ui.UiUtils;

import java.lang.ref.WeakReference;

public class FullScreenDialog extends TopLevelDialog
{
	/**
	 * Fills the dialog and lays out each child next to its anchor's rectangle, mapped into this
	 * view's coordinates. Every child must be a BalloonView carrying
	 * BalloonLayerView.LayoutParams, because both are cast without checks.
	 */
	private static class BalloonLayerView extends ViewGroup
	{
		public static class LayoutParams extends ViewGroup.MarginLayoutParams
		{
			/**
			 * Holds the anchor bounds from the last layout in layer coordinates; if the anchor is
			 * gone, the previous value (empty at first) is reused.
			 */
			public final Rect anchorRect = new Rect();
			/**
			 * Held weakly so a balloon does not keep its anchor alive; showBalloonView sets it
			 * right after addView.
			 */
			public WeakReference<View> anchorRef = null;
			
			public LayoutParams(Context context, AttributeSet attrs)
			{
				super(context, attrs);
			}

			public LayoutParams(int width, int height)
			{
				super(width, height);
			}

			public LayoutParams(ViewGroup.LayoutParams source)
			{
				super(source);
			}

			public LayoutParams(MarginLayoutParams source)
			{
				super(source);
			}
		};
		
		/**
		 * Set for the whole of onDelayLayout, where forceLayout and requestLayout are ignored, so
		 * that changing gravity on children and measuring them there does not schedule another
		 * layout of this view.
		 */
		private boolean           mInLayout = false;

		public BalloonLayerView(Context context)
		{
			super(context);
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
		{
			// delay layout after our bounds are correct 
			UiUtils.runAfterLayout(this, new Runnable() {
				@Override
				public void run()
				{
					onDelayLayout(changed, l, t, r, b);
				}
			});
		}
		
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
        {
            // Takes the spec sizes whatever the mode and measures no children; balloons are
            // measured later, inside onDelayLayout.
            int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            
            setMeasuredDimension(widthSize, heightSize);
        }

        @Override
        public void forceLayout() 
        {
            if(mInLayout)
                return;
            
            super.forceLayout();
        }

        @Override
        public void requestLayout()
        {
            if(mInLayout)
                return;
            
            super.requestLayout();
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs)
        {
            return new LayoutParams(getContext(), attrs);
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams()
        {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
        {
            // Keeps margins when the source has them, so margins given to showBalloonView reach
            // the placement maths.
            if(p instanceof MarginLayoutParams)
                return new LayoutParams((MarginLayoutParams)p);
            else
                return new LayoutParams(p);
        }
		
		//====================================================================================================
		// private 
		//====================================================================================================
	
		private void onDelayLayout(boolean changed, int l, int t, int r, int b)
		{
		    mInLayout = true;
		    
			for(int i=0; i<getChildCount(); ++i)
			{
				BalloonView balloon = (BalloonView)getChildAt(i);
				LayoutParams layoutParams = (LayoutParams)balloon.getLayoutParams();
				
				// get anchor rect
				Rect anchorRect = layoutParams.anchorRect;
				View anchorView = layoutParams.anchorRef == null ? null : layoutParams.anchorRef.get();
				if(anchorView != null)
				{
					// Starts from the anchor's own bounds, then transformRect maps them into this
					// layer so they can be compared with the balloon position.
					anchorRect.set(0, 0, anchorView.getWidth(), anchorView.getHeight());
					UiUtils.transformRect(anchorRect, anchorView, this);
				}

				// balance gravity
				int[] gravities = null;
				// Each list is the preferred gravity, then the opposite side, then centre; an
				// unrecognised gravity only tries centre.
				switch(balloon.getGravity())
				{
				case Gravity.LEFT:   gravities = new int[]{Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER}; break;
				case Gravity.RIGHT:  gravities = new int[]{Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER}; break;
				case Gravity.TOP:    gravities = new int[]{Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER}; break;
				case Gravity.BOTTOM: gravities = new int[]{Gravity.BOTTOM, Gravity.TOP, Gravity.CENTER}; break;
				default:             gravities = new int[]{Gravity.CENTER}; break;
				}
				// Measures the balloon and also stores the winning gravity on it, so the switches
				// below read the chosen side rather than the requested one.
				measureBalloon(balloon, gravities);

				// layout
				int boundsLeft = getPaddingLeft() + layoutParams.leftMargin;
				int boundsRight = getWidth() - getPaddingRight() - layoutParams.rightMargin - balloon.getMeasuredWidth();
				int boundsTop = getPaddingTop() + layoutParams.topMargin;
				int boundsBottom = getHeight() - getPaddingBottom() - layoutParams.bottomMargin - balloon.getMeasuredHeight();
				int newLeft = 0;
				int newTop  = 0;
				switch(balloon.getGravity())
				{
				case Gravity.LEFT:
					// LEFT puts the balloon's left edge just past the anchor's right edge and
					// centres it vertically: anchor 100..200 with height 60 gives top 120, clamped
					// to the bounds.
					newLeft = anchorRect.right + layoutParams.leftMargin;
					newTop = Math.min((anchorRect.top + anchorRect.bottom - balloon.getMeasuredHeight()) / 2 + layoutParams.topMargin - layoutParams.bottomMargin, boundsBottom);
					// The max runs after the min, so a balloon taller than the room keeps its top
					// edge inside.
					newTop = Math.max(boundsTop, newTop);
					break;
				case Gravity.RIGHT:
					// RIGHT puts the balloon's right edge one margin before the anchor's left
					// edge.
					newLeft = anchorRect.left - layoutParams.rightMargin - balloon.getMeasuredWidth();
					newTop = Math.min((anchorRect.top + anchorRect.bottom - balloon.getMeasuredHeight()) / 2 + layoutParams.topMargin - layoutParams.bottomMargin, boundsBottom);
					newTop = Math.max(layoutParams.topMargin, newTop);
					break;
				case Gravity.TOP:
					// TOP and BOTTOM mirror the LEFT and RIGHT cases on the other axis, centring
					// horizontally on the anchor.
					newTop = anchorRect.bottom + layoutParams.topMargin;
					newLeft = Math.min((anchorRect.left + anchorRect.right - balloon.getMeasuredWidth()) / 2 + layoutParams.leftMargin - layoutParams.rightMargin, boundsRight);
					newLeft = Math.max(boundsLeft, newLeft);
					break;
				case Gravity.BOTTOM:
					newTop = anchorRect.top - layoutParams.bottomMargin - balloon.getMeasuredHeight();
					newLeft = Math.min((anchorRect.left + anchorRect.right - balloon.getMeasuredWidth()) / 2 + layoutParams.leftMargin - layoutParams.rightMargin, boundsRight);
					newLeft = Math.max(layoutParams.leftMargin, newLeft);
					break;
				default:
					// Centre placement is not clamped to the bounds.
					newLeft = (anchorRect.left + anchorRect.right - balloon.getMeasuredWidth()) / 2 + layoutParams.leftMargin - layoutParams.rightMargin;
					newTop = (anchorRect.top + anchorRect.bottom - balloon.getMeasuredHeight()) / 2 + layoutParams.topMargin - layoutParams.bottomMargin;
					break;
				}
				
				balloon.layout(newLeft, newTop, newLeft + balloon.getMeasuredWidth(), newTop + balloon.getMeasuredHeight());
				
				// offset indicator
				switch(balloon.getGravity())
				{
				case Gravity.LEFT:
				case Gravity.RIGHT:
					// Moves the indicator by its distance to the anchor centre: anchor centreY
					// 150, balloon top 120 and indicator y 30 give 0, while a clamp that shifts
					// the balloon gives a non-zero offset that keeps the pointer on the anchor.
					balloon.offsetIndicator(anchorRect.centerY() - (balloon.getIndicatorPosition().y + balloon.getTop()));
					break;
				case Gravity.TOP:
				case Gravity.BOTTOM:
					balloon.offsetIndicator(anchorRect.centerX() - (balloon.getIndicatorPosition().x + balloon.getLeft()));
					break;
				default:
					break;
				}
				
				// Redraws the balloon so the indicator offset shows even when its bounds did not
				// change.
				balloon.invalidate();
			}
			
			mInLayout = false;
		}

		/**
		 * Scores every candidate, keeps the highest (ties go to the earlier, preferred one), then
		 * measures again. The second measure counts the space on the far side of the anchor as
		 * already used, so the balloon cannot grow past the room beside the anchor.
		 */
		private void measureBalloon(BalloonView balloonView, int[] gravities)
		{
			LayoutParams layoutParams = (LayoutParams) balloonView.getLayoutParams();
			final int[] scores = new int[gravities.length];
			for(int i=0; i<gravities.length; ++i)
			{
				// Fitting candidates score their preference rank (3, 2, 1) and others their
				// negative shortfall, so any fit beats any overflow. For example LEFT -40, RIGHT 2
				// and CENTER 1 pick RIGHT; -40, -10 and -200 also pick RIGHT, the smallest
				// overflow.
				scores[i] = measureBalloon(balloonView, gravities[i], gravities.length - i);
			}
			
			int index = 0;
			for(int i=0; i<gravities.length; ++i)
			{
				if(scores[i] > scores[index])
					 index = i;
			}
			
			int dx = 0;
			int dy = 0;
			switch(gravities[index])
			{
			// A LEFT balloon sits right of the anchor, so the width up to anchorRect.right counts
			// as used: width 1080 with anchor right 400 leaves 680, before padding and margins are
			// subtracted.
			case Gravity.LEFT:   dx = layoutParams.anchorRect.right;   break;
			case Gravity.RIGHT:  dx = getWidth() - layoutParams.anchorRect.left;   break;
			case Gravity.TOP:    dy = layoutParams.anchorRect.bottom; break;
			case Gravity.BOTTOM: dy = getHeight() - layoutParams.anchorRect.top; break;
			// Centre limits the balloon to about the anchor's own size on both axes.
			default:             dx = getWidth() - layoutParams.anchorRect.width();
			                     dy = getHeight() - layoutParams.anchorRect.height();
			                     break;
			}
			
			balloonView.setGravity(gravities[index]);
			measureChildWithMargins(balloonView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), dx,
					                             MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), dy);
		}
		
		private int measureBalloon(BalloonView balloonView, int gravity, int defaultScore)
		{
			LayoutParams layoutParams = (LayoutParams) balloonView.getLayoutParams();
			// Gravity is set before measuring so the measured size is the one for this side.
			balloonView.setGravity(gravity);
			measureChildWithMargins(balloonView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0,
					                             MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0);
			
			int result = 0;
			switch(gravity)
			{
			// Leftover width right of the anchor: width 1080, anchor right 900, no padding,
			// margins 10+10 and balloon width 200 give -40, a shortfall of 40.
			case Gravity.LEFT:   result =  getWidth() - layoutParams.anchorRect.right - getPaddingRight() - layoutParams.leftMargin - layoutParams.rightMargin - balloonView.getMeasuredWidth(); break;
			case Gravity.RIGHT:  result =  layoutParams.anchorRect.left - getPaddingLeft() - layoutParams.leftMargin - layoutParams.rightMargin - balloonView.getMeasuredWidth(); break;
			case Gravity.TOP:    result =  getHeight() - layoutParams.anchorRect.bottom - getPaddingBottom() - layoutParams.topMargin - layoutParams.bottomMargin - balloonView.getMeasuredHeight(); break;
			case Gravity.BOTTOM: result =  layoutParams.anchorRect.top - getPaddingTop() - layoutParams.topMargin - layoutParams.bottomMargin - balloonView.getMeasuredHeight(); break;
			// For centre, the smaller of the leftover width and height inside the anchor's own
			// rectangle.
			default:             result =  Math.min(layoutParams.anchorRect.width() - getPaddingLeft() - getPaddingRight() - layoutParams.leftMargin - layoutParams.rightMargin - balloonView.getMeasuredWidth(),
					                                layoutParams.anchorRect.height() - getPaddingTop() - getPaddingBottom() - layoutParams.topMargin - layoutParams.bottomMargin - balloonView.getMeasuredHeight());
			                     break;
			}
			
			// Zero leftover still counts as fitting.
			return result >= 0 ? defaultScore : result;
		}
	}
	
	/**
	 * Holds the content at index 0 with the balloon layer above it; it is created by the
	 * overridable newFrameView.
	 */
	private final FrameLayout    mContentFrameView; 
	/**
	 * The topmost ancestor of the frame, which is the frame itself unless newFrameView returns a
	 * view that already has a parent; it becomes the dialog's content and takes the background
	 * colour.
	 */
	private final ViewGroup      mRootView;
	private final boolean        mIsTranslucent;
	private final BalloonLayerView   mBalloonLayerView;
	
	/**
	 * Keys are consumed by default, while touches are passed on by default.
	 */
	private boolean                  mPassKeyEvents = false;
	private boolean                  mPassTouchEvents = true;
	private boolean                  mCancelable = true;
	
	private View mContentView    = null;
	private boolean                  mClipContent = true;
	/**
	 * Applied to the content's FrameLayout params whenever the content or this value changes.
	 */
	private int                      mGravity     = Gravity.FILL;
	
	/**
	 * Set on a BACK down and cleared by any other key or by a handled event, so a BACK up only
	 * calls onBack after this dialog saw the matching down.
	 */
	private boolean                  mBackTracking = false;
	/**
	 * An empty value means the setting is inherited from lower dialogs or from the activity.
	 */
	private Optional<Boolean>        mShowStatusBar = new Optional<Boolean>();

	public FullScreenDialog(Context context, boolean translucent, Window window)
	{
	    super(context, R.style.general__shared__full_screen_dialog, window);
		// The frame must exist before the root is looked up and the layer added; the layer goes in
		// first so later content can be placed under it at index 0.
		mContentFrameView = newFrameView(getContext());
		ViewGroup rootView = mContentFrameView;
		while(rootView.getParent() != null)
		{
		    rootView = (ViewGroup)rootView.getParent();
		}
		mRootView = rootView;
		mIsTranslucent = translucent;

		// setup format
		getWindow().setFormat(translucent ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE);

		// create balloon layer view
		mBalloonLayerView = new BalloonLayerView(context);
		// Lets each balloon draw outside its own bounds.
		mBalloonLayerView.setClipChildren(false);
		mContentFrameView.addView(mBalloonLayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// add root view as the dialog content
		super.setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public FullScreenDialog(Context context, boolean translucent)
	{
		this(context, translucent, UiUtils.getActivity(context).getWindow());
	}
	
	public final boolean getIsTranslucent()
	{
		return mIsTranslucent;
	}
	
	public final void setBackgroundColor(int color)
	{
		// Set on the root so the colour covers the whole window rather than only the content
		// frame.
		mRootView.setBackgroundColor(color);
	}
	
	public final View getContentView()
	{
		return mContentView;
	}
	
	public final boolean getPassKeyEvents()
	{
		return mPassKeyEvents;
	}

	public final void setPassKeyEvents(boolean value)
	{
		mPassKeyEvents = value;
	}
	
	public final boolean getPassTouchEvents()
	{
	    return mPassTouchEvents;
	}
	
	public final void setPassTouchEvnets(boolean value)
	{
	    mPassTouchEvents = value;
	}
	
	public final boolean getCancelable()
	{
		return mCancelable;
	}

	@Override
	public void setCancelable(boolean value)
	{
		// Only records the flag and does not call the superclass; it takes effect through onBack.
		mCancelable = value;
	}
	
	public final boolean getClipContent()
	{
		return mClipContent;
	}
	
	public final void setClipContent(boolean value)
	{
		mClipContent = value;
		// Clipping applies to the frame's children, the content and the balloon layer.
		mContentFrameView.setClipChildren(mClipContent);
	}
	
	public final int getGravity()
	{
		return mGravity;
	}
	
	public final void setGravity(int value)
	{
		mGravity = value;
		setupGravity(mGravity);
	}

	public final int getBalloonViewCount()
	{
		return mBalloonLayerView.getChildCount();
	}
	
	public final Optional<Boolean> getShowStatusBar()
	{
		return mShowStatusBar;
	}
	
	/** 一般情况，不要调用这个函数，正常情况，要么使用默认配置，与Activity为了一致，要么按层级设置StatusBar状态 */
	public final void setShowStatusBar(Optional<Boolean> value)
	{
		if(mShowStatusBar.equals(value))
			return;
		mShowStatusBar = value;

		// While showing, the window flags are applied at once and dialogs above that inherit are
		// refreshed; otherwise prepareShow picks the value up.
		if(isShowing())
		{
		    WindowManager.LayoutParams params = getWindow().getAttributes();
		    setupScreenFlags(params);
			getWindow().setAttributes(params);
			adjustHigherDialogs();
		}
	}
	
	public final void showBalloonView(BalloonView view, View anchorView)
	{
		showBalloonView(view, anchorView, view.getLayoutParams());
	}
	
	public final void showBalloonView(BalloonView view, View anchorView, ViewGroup.LayoutParams layoutParams)
	{
		// With no params a balloon wraps its content; given params are converted, keeping any
		// margins.
		BalloonLayerView.LayoutParams layoutParams_ = layoutParams == null ? mBalloonLayerView.generateDefaultLayoutParams()
														  : mBalloonLayerView.generateLayoutParams(layoutParams);
		mBalloonLayerView.addView(view, layoutParams_);
		// The anchor is read only during the layer's deferred layout, so setting it after addView
		// still takes effect.
		layoutParams_.anchorRef = new WeakReference<View>(anchorView);
	}
	
	public final BalloonView getBalloonView(int index)
	{
		return (BalloonView)mBalloonLayerView.getChildAt(index);
	}
	
	public final void removeBalloonView(BalloonView view)
	{
		mBalloonLayerView.removeView(view);
	}
	
	public final void setBalloonPadding(int left, int top, int right, int bottom)
	{
		mBalloonLayerView.setPadding(left, top, right, bottom);
	}
	
	@Override
	public void setContentView(int layoutResID)
	{
		// The frame is passed only to resolve layout params; the inflated view is attached through
		// setContentView(View).
		setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, mContentFrameView, false));
	}

	@Override
	public void setContentView(View view)
	{
		setContentView(view, (view.getLayoutParams() != null ? view.getLayoutParams()
				                                             : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
	{
	    // The old content is removed first, so a null view only empties the frame.
	    if(mContentView != null)
            mContentFrameView.removeView(mContentView);
	    
		if(view != null)
		{
			mContentView = view;
			// addView converts plain params to FrameLayout params, which setupGravity casts to;
			// index 0 keeps the content under the balloon layer.
			mContentFrameView.addView(mContentView, 0, layoutParams);
			setupGravity(mGravity);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false leaves keys unhandled here, so dispatchKeyEvent decides between onBack
		// and passing them on.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	/**
	 * Left empty because back is handled in dispatchKeyEvent through onBack.
	 */
	@Override
	public final void onBackPressed()
	{
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode())
		{
			if(KeyEvent.ACTION_DOWN == event.getAction())
				mBackTracking = true;
		}
		else
			mBackTracking = false;

		// A handled event ends any back tracking, so its later up cannot trigger onBack.
		if(super.dispatchKeyEvent(event))
		{
			mBackTracking = false;
			return true;
		}
		else
		{
			// event not handled by me: handle back up, else optionally pass the event on
			if(KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction() && mBackTracking)
			{
				mBackTracking = false;
				// If onBack declines, the up falls through to the pass-on rule below.
				if(onBack())
					return true;
			}
			
			// pass events to the lower dialog or the activity
			if(mPassKeyEvents)
			{
				ManagedDialog lowerDialog = getLowerDialog();
				// The receiver's result becomes this dialog's result.
				return lowerDialog != null ? lowerDialog.dispatchKeyEvent(event) : getActivity().dispatchKeyEvent(event);
			}
			// When not passing, every key stops at this dialog.
			return true;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if(super.dispatchTouchEvent(event))
		{
			return true;
		}
		else
		{
			if(mPassTouchEvents)
			{
				ManagedDialog lowerDialog = getLowerDialog();
				// Touches not consumed here reach the lower dialog, or the activity when this is
				// the lowest.
				return lowerDialog != null ? lowerDialog.dispatchTouchEvent(event) : getActivity().dispatchTouchEvent(event);
			}
			else
			{
				return true;
			}
		}
	}
	
	@Override
	public boolean dispatchTrackballEvent(MotionEvent event)
	{
		if(super.dispatchTrackballEvent(event))
		{
			return true;
		}
		else
		{
			ManagedDialog lowerDialog = getLowerDialog();
			// Trackball events are always passed on; no flag controls them.
			return lowerDialog != null ? lowerDialog.dispatchTrackballEvent(event) : getActivity().dispatchTrackballEvent(event);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
	protected void prepareShow(WindowManager.LayoutParams windowLayoutParams)
	{
		super.prepareShow(windowLayoutParams);

        // The window is forced to full size and its screen flags are set before it is shown.
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        setupScreenFlags(windowLayoutParams);
	}

	@Override
	protected void onShow()
	{
		super.onShow();
		// Dialogs above this one that inherit the status-bar setting re-resolve it now that the
		// stack has changed.
		adjustHigherDialogs();
	}

	@Override
	protected void onDismiss()
	{
		super.onDismiss();
		// Same refresh after this dialog leaves the stack.
		adjustHigherDialogs();
	}
	//===========================================================================================
	
	protected FrameLayout newFrameView(Context context)
	{
		return new FrameLayout(context);
	}
	
	protected boolean onBack()
	{
		// Returns true only when cancelling, so a non-cancelable dialog lets the back key fall
		// through to the pass-on rule.
		boolean handled = mCancelable;
		if(mCancelable)
			cancel();
		return handled;
	}
	//===========================================================================================
	//private
	//===========================================================================================
	private final void adjustHigherDialogs()
	{
		// refresh the screen flags of the dialogs above this one that follow the lower dialogs
	      ManagedDialog next = ManagedDialog.getTopDialog(getActivity());
	      
	      // Walks down from the top dialog, stopping at this dialog or at the bottom of the stack.
	      while(next != null && next != this)
	      {
	          if(next instanceof FullScreenDialog)
	          {
	              FullScreenDialog fullDialog = (FullScreenDialog)next;
	              // Dialogs with their own value keep it.
	              if(!fullDialog.getShowStatusBar().hasValue())
	              {
	                  WindowManager.LayoutParams params = fullDialog.getWindow().getAttributes();
	                     fullDialog.setupScreenFlags(params);
	                  fullDialog.getWindow().setAttributes(params);                   
	              }
	          }
	          next = next.getLowerDialog();
	      }
	}
	
	private final void setupScreenFlags(WindowManager.LayoutParams layoutParams)
	{
	    // Works on a separate Optional, so the inherited result is not stored in mShowStatusBar
	    // and later changes below still apply.
	    Optional<Boolean> showStatusBar = new Optional<Boolean>(mShowStatusBar);
	    
	    if(!showStatusBar.hasValue())
	    {
            // The nearest lower FullScreenDialog with its own value wins; when this dialog is not
            // showing, the search starts from the activity's top dialog.
            ManagedDialog parentDialog = isShowing() ? getLowerDialog() : ManagedDialog.getTopDialog(getActivity());
            while(parentDialog != null)
            {
                if(parentDialog instanceof FullScreenDialog)
                {
                    FullScreenDialog fullDialog = (FullScreenDialog)parentDialog;
                    if(fullDialog.getShowStatusBar().hasValue())
                    {
                        showStatusBar.set(fullDialog.getShowStatusBar());
                        break;
                    }
                }
                parentDialog = parentDialog.getLowerDialog();
            }
	    }
	    
	    if(!showStatusBar.hasValue())
	    {
            final int flags = getActivity().getWindow().getAttributes().flags;
            boolean fullscreen_v4 = (flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN ) == WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN ;
            boolean fullscreen_v5 = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN ) == WindowManager.LayoutParams.FLAG_FULLSCREEN ;

            // Only FLAG_FULLSCREEN on the activity hides the status bar; both other branches show
            // it.
            if(fullscreen_v5)
            {
                showStatusBar.setValue(false);
            }
            else if (fullscreen_v4)
            {
                showStatusBar.setValue(true);
            }
            else
            {
                showStatusBar.setValue(true);
            }
	    }
	    
        layoutParams.flags &= ~(0xf00); // reset layout and fullscreen flags
        // The Optional always has a value here because the last fallback sets one.
        if(showStatusBar.equalsValue(true))
            layoutParams.flags |= 0x10900; // show status bar
        else
            layoutParams.flags |= 0x500; // hide status bar
	}
	
	private final void setupGravity(int gravity)
	{
	    // Without content nothing changes; the gravity is applied on the next setContentView.
	    if(mContentView != null)
	    {
	        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mContentView.getLayoutParams();
	        // Layout is requested only when the gravity actually changes.
	        if(params.gravity != gravity)
	        {
	            params.gravity = gravity;
	            mContentView.requestLayout();
	        }
	    }
	}
	//===========================================================================================
	//end of private
	//===========================================================================================
}
