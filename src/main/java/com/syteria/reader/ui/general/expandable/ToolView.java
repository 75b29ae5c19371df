/*
 * Image button that acts as a drop zone during a drag. When shown it slides in from the side of
 * its parent nearest its centre, and it grows when the drag point comes within 20 pixels of its
 * screen bounds. pointHit must be called on moves to keep the hit flag current. notifyToolViewHit
 * passes the data and both actions to the listener only if the last check was a hit, and clears
 * the flag either way.
 */
package com.syteria.reader.ui.general.expandable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.syteria.reader.ReaderEnv;
import com.syteria.reader.common.AnimationHelper;
import com.syteria.util.PublicFunc;

public class ToolView extends ImageView
{
	public interface ToolViewHitListener
	{
		public void onToolViewHit(final Object data, final Runnable hitAction, final Runnable otherAction);
	}

	private boolean mHit;
	private ToolViewHitListener mListener;
	private final float mScale;

	public ToolView(final Context context)
	{
		super(context);

		mHit = false;
		this.setFocusable(false);
		this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.setBackgroundColor(Color.BLUE);
		// The grow factor is larger on HD screens.
		mScale = ReaderEnv.get().forHd() ? 1.5f : 1.1f;
	}

	public void setHitListener(final ToolViewHitListener listener)
	{
		mListener = listener;
	}

	public void show()
	{
		this.setSelected(false);
		this.setVisibility(View.VISIBLE);
		animateView(true);
	}

	public void hide()
	{
		this.setVisibility(View.INVISIBLE);
		animateView(false);
		// Cleared directly rather than through setHit, so no shrink animation plays.
		mHit = false;
	}

	public boolean pointHit(final Point point)
	{
		final Rect rect = PublicFunc.getViewRectOnScreen(this);
		// Widens the bounds by 20 px on each side: a 100x100 view at (200, 300) accepts points
		// from (180, 280) up to (320, 420).
		rect.set(rect.left - 20, rect.top - 20, rect.right + 20, rect.bottom + 20);
		if (rect.contains(point.x, point.y))
		{
			setHit(true);
			return true;
		}
		else
		{
			setHit(false);
			return false;
		}
	}

	public void notifyToolViewHit(final Object data, final Runnable hitAction, final Runnable otherAction)
	{
		if (null != mListener && mHit)
		{
			mListener.onToolViewHit(data, hitAction, otherAction);
		}
		// Reset even when there is no listener, so one hit is reported at most once.
		mHit = false;
	}

	private void setHit(final boolean hit)
	{
		// Only changes of state animate, so repeated moves inside the zone do not restart the 100
		// ms scale.
		if (hit == mHit) return;
		mHit = hit;

		if (mHit)
		{
			this.setSelected(true);
			AnimationHelper.scaleView(this, 1.0f, mScale, 1.0f, mScale, 100, true, null);
		}
		else
		{
			this.setSelected(false);
			AnimationHelper.scaleView(this, mScale, 1.0f, mScale, 1.0f, 100, true, null);
		}
	}

	private void animateView(final boolean show)
	{

		// Expects the view to be attached to a parent View.
		final View parent = (View) getParent();
		final int center = (parent.getRight() + parent.getLeft()) / 2;
		final int center1 = (getRight() + getLeft()) / 2;

		int offset = 1;
		// Views whose centre lies left of the parent's centre slide from and to the left (offset
		// -1); all others use the right.
		if (center1 < center)
		{
			offset = -1;
		}

		if (show)
		{
			// Starts one width off to the side and slides back to its laid-out position over 300
			// ms.
			PublicFunc.animateView(this, offset * getWidth(), 0.0f, 0.0f, 0.0f, 300, false, null);
		}
		else
		{
			PublicFunc.animateView(this, 0.0f, offset * getWidth(), 0.0f, 0.0f, 300, false, null);
		}
	}

}
