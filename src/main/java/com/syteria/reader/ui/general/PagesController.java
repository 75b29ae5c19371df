/*
 * Keeps a stack of controllers as pages, each wrapped in a holder, layered in one FrameLayout
 * above an optional home view. Pushing adds the new view on top and gives the view below the
 * deactive visibility. When the push animation ends, the new holder is activated and the old one
 * deactivated. Bringing a holder or the home view to top hides and animates out every holder above
 * it; when the target's animation ends, the target is activated and those holders are removed.
 * Animations come from two overridable factories that return null here, so each transition then
 * runs a zero-length translation whose end action still fires.
 */
package com.syteria.reader.ui.general;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.sys.MainThread;

import java.util.ArrayList;

/**
 * <li>Holds any controllers as pages.
 * <li>Handles onBack() and onRequestDetach(Controller) automatically.
 * <li>Display only one single page at the same time. Activate the active page
 * controller. Deactive the non-active page controllers.
 * <li>Supports customized animation for all pages including the home view.
 * default is no animation.
 * 
 */
public class PagesController extends PopupsController {

	public enum AnimationType {
		IN, OUT, UP, DOWN
	}

	/**
	 * Uses the page's content view as its own and owns the page as a sub-controller; activating
	 * the holder activates the page.
	 */
	public class PageHolder extends Controller {

		private final Controller	mPage;

		public PageHolder(ManagedContextBase context, Controller page) {
			super(context);
			mPage = page;
			setContentView(mPage.getContentView());
			addSubController(mPage);
		}

		public final Controller getPage() {
			return mPage;
		}

		public final View getPageView() {
			return mPage.getContentView();
		}

		@Override
		protected void onActive(boolean active) {
			if (active) {
				activate(mPage);
			}
		}
	}

	private static final int			ANIM_DURATION			= 300;

	private final ArrayList<PageHolder>	mHolderList				= new ArrayList<PageHolder>();

	private View						mHomeView				= null;
	/**
	 * Visibility given to the page or home view that a push covers; GONE unless changed.
	 */
	private int							mDeactiveVisibility		= View.GONE;

	private final FrameLayout			mContentView			= new FrameLayout(getContext());

	public PagesController(ManagedContextBase context) {
		super(context);
		setContentView(mContentView);
	}

	public final View getHomeView() {
		return mHomeView;
	}

	public final void setHomeView(View view) {
		if (mHomeView != null) {
			mContentView.removeView(mHomeView);
			mHomeView = null;
		}
		if (view != null) {
			mHomeView = view;
			// Index 0 keeps the home view beneath every page view.
			mContentView.addView(mHomeView, 0, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public final Controller getTopPage() {
		return getPageCount() < 1 ? null : getPage(getPageCount() - 1);
	}

	public final Controller getPage(int index) {
		return index >= 0 && index < getPageCount() ? mHolderList.get(index).getPage() : null;
	}

	public final Controller getPrevPage(Controller page) {
		int index = getPageIndex(page);
		// An unknown page gives index -1, which also returns null.
		return index < 1 ? null : mHolderList.get(index - 1).getPage();
	}

	public final Controller getNextPage(Controller page) {
		int index = getPageIndex(page);
		return index >= 0 && index < getPageCount() - 1 ? mHolderList.get(index + 1).getPage() : null;
	}

	public final int getPageIndex(Controller page) {
		for (int i = 0; i < mHolderList.size(); ++i) {
			if (mHolderList.get(i).containsDirectly(page)) {
				return i;
			}
		}
		return -1;
	}

	public final int getPageCount() {
		return mHolderList.size();
	}

	public final int getDeactiveVisibility() {
		return mDeactiveVisibility;
	}

	public final void setDeactiveVisibility(int visibility) {
		mDeactiveVisibility = visibility;
	}

	/**
	 * @return true if the controller is not a page now.
	 */
	public boolean pushPage(Controller page) {
		// Matching uses containsDirectly, so a controller that is already a page returns false and
		// nothing is pushed.
		if (getPageHolder(page) != null) {
			return false;
		}
		pushPageHolderSmoothly(new PageHolder(getContext(), page), null, 0, null);
		return true;
	}

	/**
	 * @return true if the controller is not a page now.
	 */
	public boolean pushPageSmoothly(Controller page, Runnable onEnd) {
		if (getPageHolder(page) != null) {
			return false;
		}
		pushPageHolderSmoothly(new PageHolder(getContext(), page), newPageAnimation(AnimationType.IN, page), ANIM_DURATION, onEnd);
		return true;
	}

	/**
	 * Bring the controller to top if:
	 * <li>The controller is a page;
	 * <li>The controller is not top page.
	 */
	public boolean bringPageToTopSmoothly(Controller page, Runnable runnable) {
		if (getTopPage() == page) {
			return false;
		}
		PageHolder holder = getPageHolder(page);
		if (holder == null) {
			return false;
		}
		bringPageHolderToTopSmoothly(holder, ANIM_DURATION, runnable);
		return true;
	}

	/**
	 * <li>Bring home view to top if home view is not top, popping all page
	 * holders, directly.
	 * 
	 * @return true if any page about to leave.
	 */
	public boolean bringHomeToTop() {
		if (getTopPage() == null) {
			return false;
		}
		// A null target pops every holder; zero duration makes the change immediate except for the
		// posted end action.
		bringPageHolderToTopSmoothly(null, 0, null);
		return true;
	}

	/**
	 * <li>Bring home view to top if home view is not top, popping all page
	 * holders smoothly and evoke onEnd after the animation ends.
	 * <li>onEnd will be evoked immediately and nothing will happen if no top
	 * page exists.
	 * 
	 * @return true if top page exists.
	 */
	public boolean bringHomeToTopSmoothly(Runnable onEnd) {
		if (getTopPage() == null) {
			if (onEnd != null) {
				onEnd.run();
			}
			return false;
		}
		bringPageHolderToTopSmoothly(null, ANIM_DURATION, onEnd);
		return true;
	}

	@Override
	protected boolean onBack() {
		PageHolder topHolder = getTopPageHolder();
		if (topHolder != null) {
			View view = topHolder.getContentView();
			// While the top view is still animating, back is consumed but ignored, so repeated
			// presses do not start overlapping pops.
			if (view.getAnimation() == null || view.getAnimation().hasEnded()) {
				topHolder.requestDetach();
			}
			return true;
		} else {
			return super.onBack();
		}
	}

	@Override
	protected boolean onRequestDetach(Controller controller) {
		if (controller instanceof PageHolder) {
			// The holder below the detaching one becomes the target, which removes the detaching
			// holder and any above it; for the bottom holder the target is null and the home view
			// returns.
			bringPageHolderToTopSmoothly(getPrevPageHolder((PageHolder) controller), ANIM_DURATION, null);
			return true;
		} else {
			return super.onRequestDetach(controller);
		}
	}

	protected final void pushPageHolderSmoothly(final PageHolder holder, Animation inAnimation, int duration, final Runnable onEnd) {
		final PageHolder downHolder = getTopPageHolder();
		// With no pages the home view, possibly null, is the view being covered.
		final View downView = downHolder == null ? mHomeView : downHolder.getContentView();
		View upView = holder.getContentView();

		// Views without layout params are made to fill the container; existing params are kept.
		if (upView.getLayoutParams() == null) {
			mContentView.addView(upView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		} else {
			mContentView.addView(upView);
		}

		mHolderList.add(holder);
		addSubController(holder);

		Runnable endAction = new Runnable() {
			@Override
			public void run() {
				// Activation waits for the push animation to end, and only then is the covered
				// holder deactivated.
				activate(holder);
				if (downHolder != null) {
					deactivate(downHolder);
				}
				if (onEnd != null) {
					onEnd.run();
				}
			}
		};

		upView.setVisibility(View.VISIBLE);
		applyAnimation(upView, inAnimation, duration, endAction);

		if (downView != null) {
			Animation animation = downView == mHomeView ? newHomeAnimation(AnimationType.DOWN)
					: newPageAnimation(AnimationType.DOWN, downHolder.getPage());
			downView.setVisibility(mDeactiveVisibility);
			// The covered view animates for as long as the new one, or instantly when no push
			// animation was given.
			applyAnimation(downView, animation, inAnimation == null ? 0 : duration, null);
		}
	}

	protected final void bringPageHolderToTopSmoothly(final PageHolder upHolder, int duration, final Runnable onEnd) {
		final ArrayList<PageHolder> outHolderList = new ArrayList<PageHolder>(mHolderList.size());
		// Walks down from the top, collecting holders until it reaches the target; a null target,
		// or one not in the list, collects all of them. Example: for stack A, B, C with target A,
		// the list is C then B.
		for (int i = mHolderList.size() - 1; i >= 0; --i) {
			PageHolder holder = mHolderList.get(i);
			if (holder == upHolder) {
				break;
			}
			outHolderList.add(holder);
		}
		// An empty list means the target is already on top, so nothing changes and onEnd is not
		// run.
		if (outHolderList.size() < 1) {
			return;
		}
		PageHolder downHolder = outHolderList.get(0);
		View downView = downHolder.getContentView();
		View upView = upHolder == null ? mHomeView : upHolder.getContentView();

		Runnable endAction = new Runnable() {
			@Override
			public void run() {
				if (upHolder != null) {
					activate(upHolder);
				}
				// Each removal deactivates the holder, detaches its view and drops it from the
				// stack, after the up animation has ended.
				for (int i = 0; i < outHolderList.size(); ++i) {
					PageHolder holder = outHolderList.get(i);
					removeHolder(holder);
				}
				if (onEnd != null) {
					onEnd.run();
				}
			}
		};

		boolean addedAlready = false;
		for (int i = 0; i < outHolderList.size(); ++i) {
			PageHolder holder = outHolderList.get(i);
			Animation animation = newPageAnimation(AnimationType.OUT, holder.getPage());
			holder.getContentView().setVisibility(View.GONE);
			applyAnimation(holder.getContentView(), animation, duration, null);
			// The up animation runs for the full duration only when at least one out animation
			// exists; otherwise the switch is instant.
			addedAlready = addedAlready || animation != null;
		}

		Animation animation = upView == mHomeView ? newHomeAnimation(AnimationType.UP)
				: newPageAnimation(AnimationType.UP, upHolder.getPage());
		upView.setVisibility(View.VISIBLE);
		applyAnimation(upView, animation, addedAlready ? duration : 0, endAction);
	}

	protected final void applyAnimation(View view, Animation animation, int duration, final Runnable onEnd) {
		if (animation == null) {
			// A missing animation becomes a zero-offset translation so the end callback still
			// arrives after the duration.
			animation = new TranslateAnimation(0, 0, 0, 0);
		}
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The end action is passed to MainThread.runLater instead of being run inside the
				// animation callback.
				MainThread.runLater(onEnd);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(animation);
	}

	protected final void removeHolder(PageHolder holder) {
		deactivate(holder);
		mContentView.removeView(holder.getContentView());
		removeSubController(holder);
		mHolderList.remove(holder);
	}

	protected final PageHolder getTopPageHolder() {
		if (mHolderList.size() < 1) {
			return null;
		}
		return mHolderList.get(mHolderList.size() - 1);
	}

	protected final PageHolder getPrevPageHolder(PageHolder holder) {
		int index = getPageHolderIndex(holder);
		return index < 1 ? null : mHolderList.get(index - 1);
	}

	protected final PageHolder getNextPageHolder(PageHolder holder) {
		int index = getPageHolderIndex(holder);
		return index >= 0 && index < getPageCount() - 1 ? mHolderList.get(index + 1) : null;
	}

	protected final int getPageHolderIndex(PageHolder holder) {
		return mHolderList.indexOf(holder);
	}

	protected final PageHolder getPageHolder(int index) {
		return index >= 0 && index < mHolderList.size() ? mHolderList.get(index) : null;
	}

	protected final PageHolder getPageHolder(Controller page) {
		for (PageHolder holder : mHolderList) {
			if (holder.containsDirectly(page)) {
				return holder;
			}
		}
		return null;
	}

	/**
	 * Subclasses override these factories to supply animations; null means the transition has no
	 * visible motion.
	 */
	protected Animation newHomeAnimation(AnimationType type) {
		return null;
	}

	protected Animation newPageAnimation(AnimationType type, Controller page) {
		return null;
	}

}
