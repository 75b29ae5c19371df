/*
 * Groups a page's plugin animations into levels and plays them level by level, showing at once any
 * plugin view that has no animation in any level. Levels are built once in the constructor. Level
 * 0 holds every CLICK animation plus those chained to it by WITH_LAST_ANIMATION. Each
 * AFTER_LAST_ANIMATION animation goes one level after the one it relates to. playPageLoadAnimation
 * starts one level, and each animation's end listener counts itself and calls it again, so it
 * moves on only once the whole level has finished; resetData rewinds the counters and hides every
 * view before a replay.
 */
package com.galvovex.dps.view.plugins.popup;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PopupAnimationManager {
	public static final String ANIMATION_EVENT_CLICK = "CLICK";
	public static final String ANIMATION_EVENT_LOAD_PAGE = "LOAD_PAGE";
	public static final String ANIMATION_EVENT_WITH_LAST_ANIMATION = "WITH_LAST_ANIMATION";
	public static final String ANIMATION_EVENT_AFTER_LAST_ANIMATION = "AFTER_LAST_ANIMATION";
	public static final String ANIMATION_EVENT_ACTION_TYPE_IN = "IN";
	public static final String ANIMATION_EVENT_ACTION_TYPE_OUT = "OUT";

	private HashMap<Integer, PluginAnimation> pageAnimations;
	/**
	 * Each inner list holds the animation ids of one level; the list index is the play order.
	 */
	private ArrayList<ArrayList<Integer>> listLoadAnims = new ArrayList<ArrayList<Integer>>();
	private HashMap<Integer, PluginView<?>> pluginViews;
	/**
	 * Plugin views whose id appears in no level; computed once at construction.
	 */
	private HashMap<Integer, PluginView<?>> noAnimPluginList = new HashMap<Integer, PluginView<?>>();
	/**
	 * mCurrentLoadLevel is the next level to start, mNumOfLoadLevel is the animation count of the
	 * level in progress, and mNumOfLoadFinish is how many of those have ended.
	 */
	private int mCurrentLoadLevel = 0;
	private int mNumOfLoadLevel = 0;
	private int mNumOfLoadFinish = 0;
	private int mPageWidth;
	private int mPageHeight;

	public PopupAnimationManager(HashMap<Integer, PluginAnimation> pageAnimations,
			HashMap<Integer, PluginView<?>> pluginViews, int pageWidth, int pageHeight) {
		this.pageAnimations = pageAnimations;
		this.pluginViews = pluginViews;
		this.mPageWidth = pageWidth;
		this.mPageHeight = pageHeight;
		initAnimationList();
	}

	public void initAnimationList() {
		initWithOldPack();
	}

	public void resetData() {
		mCurrentLoadLevel = 0;
		mNumOfLoadLevel = 0;
		mNumOfLoadFinish = 0;

		if (pluginViews != null) {
			Collection<PluginView<?>> pvs = pluginViews.values();
			for (PluginView<?> pv : pvs) {
				pv.getView().clearAnimation();
				// Hiding every view lets each animation's start listener make its own view visible
				// when it begins.
				pv.getView().setVisibility(View.INVISIBLE);
			}
		}
	}

	public void initWithOldPack() {
		ArrayList<ArrayList<Integer>> lastLayerPluginId = null;
		ArrayList<Integer> showedPluginIds = null;
		ArrayList<Integer> currentLayerPluginId = null;
		// Level 0 is created even when there are no CLICK animations, so the loop below always has
		// a current level.
		listLoadAnims.add(new ArrayList<Integer>());

		lastLayerPluginId = new ArrayList<ArrayList<Integer>>();
		lastLayerPluginId.add(new ArrayList<Integer>());

		currentLayerPluginId = new ArrayList<Integer>();
		showedPluginIds = new ArrayList<Integer>();

		for (PluginAnimation listAnimation : this.pageAnimations.values()) {
			String animEvent = listAnimation.getAnimEvent();
			if (animEvent == null) {
				// An animation with no event is placed in no level.
				continue;
			}

			if (animEvent.equals(ANIMATION_EVENT_CLICK)) {
				listLoadAnims.get(0).add(new Integer(listAnimation.getAnimId()));
				showedPluginIds.add(listAnimation.getPluginId());
			}
		}

		int currentLevel = 0;
		do {
			boolean added;
			// Repeats until a full pass adds nothing, so chains of WITH_LAST_ANIMATION join the
			// level whatever the map's order; e.g. B with A and C with B both land beside A. The
			// check on the animation's own id keeps it from being added twice.
			do {
				added = false;
				for (PluginAnimation listAnimation : this.pageAnimations.values()) {
					if (listLoadAnims.get(currentLevel).contains(listAnimation.getRelatedAnimId())
							&& (ANIMATION_EVENT_WITH_LAST_ANIMATION.equals(listAnimation.getAnimEvent()))
							&& !listLoadAnims.get(currentLevel).contains(listAnimation.getAnimId())) {
						listLoadAnims.get(currentLevel).add(new Integer(listAnimation.getAnimId()));
						showedPluginIds.add(listAnimation.getPluginId());
						added = true;
					}
				}
			} while (added);

			// Example: A is CLICK, B is WITH_LAST_ANIMATION related to A, and C is
			// AFTER_LAST_ANIMATION related to B; the levels become [[A, B], [C]].
			for (PluginAnimation listAnimation : this.pageAnimations.values()) {
				if (listLoadAnims.get(currentLevel).contains(listAnimation.getRelatedAnimId())
						&& (ANIMATION_EVENT_AFTER_LAST_ANIMATION.equals(listAnimation.getAnimEvent()))) {
					// A next level is opened only when something follows this one, and the outer
					// loop ends once no level was added past the current one.
					if (listLoadAnims.size() == (currentLevel + 1)) {
						listLoadAnims.add(new ArrayList<Integer>());
					}
					listLoadAnims.get(currentLevel + 1).add(new Integer(listAnimation.getAnimId()));
					showedPluginIds.add(listAnimation.getPluginId());
				}
			}

			currentLevel++;
		} while (listLoadAnims.size() != currentLevel);

		noAnimationPlugin(showedPluginIds);
	}

	private void noAnimationPlugin(ArrayList<Integer> showedPluginIds) {
		// Plugins whose animations have a null event, or relate to nothing in a level, also end up
		// here.
		for (int key : pluginViews.keySet()) {
			if (!showedPluginIds.contains(key)) {
				noAnimPluginList.put(key, pluginViews.get(key));
			}
		}
	}

	public void showNoAnimPluginView() {
		if (noAnimPluginList != null && noAnimPluginList.size() > 0) {
			Collection<PluginView<?>> pvs = noAnimPluginList.values();
			for (PluginView<?> pv : pvs) {
				pv.getView().setVisibility(View.VISIBLE);
			}
		}
	}

	private Animation getStyledLoadAnimation(PluginAnimation pi, PluginView<?> pv) {
		Animation anim = AnimationUtil.getStyledAnimation(pi);
		if (pi.getAnimActionType().equals(ANIMATION_EVENT_ACTION_TYPE_IN)) {
			anim.setAnimationListener(new InAnimListenerOfLoad(pv, pi.isLast(), pi.getAnimId()));
		} else if (pi.getAnimActionType().equals(ANIMATION_EVENT_ACTION_TYPE_OUT)) {
			anim.setAnimationListener(new OutAnimListenerOfLoad(pv, pi.isLast(), pi.getAnimId()));
		}
		return anim;
	}

	/**
	 * 按层级播放加载动画，上一层动画全部结束后才播放下一层
	 */
	public void playPageLoadAnimation() {
		// Equal counts mean the previous level is done; both start at 0, so the first call goes
		// ahead. Calls made while a level is running, or after the last level, do nothing.
		if (listLoadAnims.size() > 0 && mNumOfLoadFinish == mNumOfLoadLevel
				&& mCurrentLoadLevel < listLoadAnims.size()) {
			Log.i("animation", "playPageLoadAnimation被调用");
			ArrayList<Integer> currentLoadAnims = listLoadAnims.get(mCurrentLoadLevel++);
			// This counts animations, not sets, so the level ends only after every listener has
			// reported its own end.
			mNumOfLoadLevel = currentLoadAnims.size();
			mNumOfLoadFinish = 0;
			HashMap<Integer, AnimationSet> mPluginAnimationSets = new HashMap<Integer, AnimationSet>();
			// Animations for the same plugin in this level are merged into one AnimationSet per
			// plugin, since a view runs one animation at a time; the true argument makes them
			// share the set's interpolator.
			for (int z = currentLoadAnims.size(); z > 0; z--) {
				int animId = currentLoadAnims.get(z - 1);
				PluginAnimation pi = pageAnimations.get(animId);
				pi.setPageWidth(mPageWidth);
				pi.setPageHeight(mPageHeight);
				Animation anim = getStyledLoadAnimation(pi, (PluginView<?>) pluginViews.get(pi.getPluginId()));
				if (!mPluginAnimationSets.containsKey(pi.getPluginId())) {
					AnimationSet set = new AnimationSet(true);
					set.addAnimation(anim);
					mPluginAnimationSets.put(pi.getPluginId(), set);
				} else {
					AnimationSet set = mPluginAnimationSets.get(pi.getPluginId());
					set.addAnimation(anim);
					mPluginAnimationSets.put(pi.getPluginId(), set);
				}
			}

			for (Integer pluginId : mPluginAnimationSets.keySet()) {
				AnimationSet set = mPluginAnimationSets.get(pluginId);
				PluginView<?> view = pluginViews.get(pluginId);
				view.getView().setAnimation(set);
				Log.i("", "startam: " + pluginId);
				view.getView().startAnimation(set);
			}
		}
	}

	class InAnimListenerOfLoad implements Animation.AnimationListener {
		private PluginView<?> pluginView;
		private boolean isLast;
		private int animateId;

		public InAnimListenerOfLoad(PluginView<?> pv, boolean isLast, int animateId) {
			pluginView = pv;
			this.isLast = isLast;
			this.animateId = animateId;
		}

		/**
		 * Counting before calling playPageLoadAnimation lets the last animation of a level to end
		 * start the next level.
		 */
		public void onAnimationEnd(Animation animation) {
			Log.i("animation", "InAnimListenerOfLoad中onAnimationEnd被调用");
			mNumOfLoadFinish++;
			playPageLoadAnimation();
			pluginView.getView().setVisibility(View.VISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			Log.e("oooo", "in----animaion start=" + animateId);
			pluginView.getView().setVisibility(View.VISIBLE);
			Log.i("animation", "InAnimListenerOfLoad中onAnimationStart被调用");
		}

	}

	class OutAnimListenerOfLoad implements Animation.AnimationListener {
		private PluginView<?> pluginView;
		private boolean isLast;
		private int animateId;

		public OutAnimListenerOfLoad(PluginView<?> pv, boolean isLast, int animateId) {
			pluginView = pv;
			this.isLast = isLast;
			this.animateId = animateId;
		}

		/**
		 * For an out animation the view is visible while it plays and hidden once it ends.
		 */
		public void onAnimationEnd(Animation animation) {
			Log.i("animation", "OutAnimListenerOfLoad中onAnimationEnd被调用");
			mNumOfLoadFinish++;
			playPageLoadAnimation();
			pluginView.getView().setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
			pluginView.getView().setVisibility(View.VISIBLE);
			Log.i("animation", "OutAnimListenerOfLoad中onAnimationStart被调用");
		}
	}
}
