/*
 * Builds the elements of one popup from its object list and shows or hides them together, playing
 * the popup's plugin animations on show. respond toggles between show and dismiss. reset forces
 * the hidden state. The animation manager is created on the first show, after the elements' load
 * step, and reused afterwards, so its levels come from the animations and views present at that
 * moment.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;

import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;
import com.galvovex.cebx.internal.domain.plugin.popup.PopupItems;
import com.galvovex.cebx.internal.domain.plugin.popup.PopupObjects;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.outline.OutlineView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 弹跳出来的，有动画性质 Popup（区别于图片弹跳插件Popup）
 *
 */
public class PopupContainer {
	private static final String TAG = "PopupContariner";
	private static final String TYPE_IMAGE = "IMAGE";
	private static final String TYPE_INTERACT = "INTERACT";
	private static final String TYPE_PAGE = "PAGE";

	/**
	 * Read by the animation manager: mAnimations is looked up by animation id and
	 * animationPluginViews by plugin id.
	 */
	public HashMap<Integer, PluginAnimation> mAnimations = new HashMap<Integer,PluginAnimation>();
	public HashMap<Integer, PopupInteractFrameLayout> mPluginViews = new HashMap<Integer, PopupInteractFrameLayout>();
	private ArrayList<PopupElement> mPopupElements;
	public HashMap<Integer, PluginView<?>> animationPluginViews = new HashMap<Integer, PluginView<?>>();
	private PopupAnimationManager popupAnimationManager;
	private boolean mIsDisplay = false;		//当前Popup显示与否
	private Context mContext;
	private int mPageWidth;
	private int mPageHeight;
	private int mPopupElementNum;
	private OutlineView.OutlineOnClickListener outlineOnClickListener;

	public PopupContainer(PopupContentView popupContentView, Context context, PopupObjects popupObjects, OutlineView.OutlineOnClickListener outlineOnClickListener, int pageWidth, int pageHeight) {
		this.mContext = context;
		this.mPageWidth = pageWidth;
		this.mPageHeight = pageHeight;
		this.outlineOnClickListener = outlineOnClickListener;
		mPopupElementNum = popupObjects.getObjectNum();
		mPopupElements = new ArrayList<PopupElement>();
		PopupItems popupItems = null;
		for (int i = 0; i < mPopupElementNum; i++) {
			popupItems = popupObjects.getPopupItems().get(i);
			// Object types other than IMAGE, INTERACT and PAGE produce no element.
			if (TYPE_IMAGE.equals(popupItems.getObjectType())) {
				mPopupElements.add(new PopupImage(popupContentView, this, mContext, popupItems));
			} else if (TYPE_INTERACT.equals(popupItems.getObjectType())) {
				mPopupElements.add(new PopupInteract(popupContentView, this, mContext, popupItems, outlineOnClickListener));
			} else if (TYPE_PAGE.equals(popupItems.getObjectType())) {
				mPopupElements.add(new PopupPage(mContext, popupItems, outlineOnClickListener));
			}
		}
	}

	/**
	 * 根据Popup当前是否显示，作相应的显示或是消失操作 
	 */
	public void respond() {
		// The flag flips first, so it already records the new state when show or dismiss runs.
		mIsDisplay = !mIsDisplay;
		LogTag.d(TAG, "mIsDisplay = " + mIsDisplay);
		if (mIsDisplay) {
			show();
		} else {
			dismiss();
		}
	}
	
	/**
	 * Order matters: elements load first, then animations are reset, unanimated views are shown
	 * and the first level starts, and only then does each element's show run.
	 */
	public void show() {
		for (int i = 0; i < mPopupElementNum; i++) {
			if (mPopupElements.get(i) instanceof PopupInteract) {
				((PopupInteract) mPopupElements.get(i)).load();
			} else if (mPopupElements.get(i) instanceof PopupPage) {
				((PopupPage) mPopupElements.get(i)).intent();
			}
		}

		if (popupAnimationManager == null) {
			popupAnimationManager = new PopupAnimationManager(mAnimations,
					animationPluginViews, mPageWidth, mPageHeight);
		}
		// 先reset所有的动画到初始状态，再统一调用运行动画
		popupAnimationManager.resetData();
		popupAnimationManager.showNoAnimPluginView();
		popupAnimationManager.playPageLoadAnimation();

		for (int i = 0; i < mPopupElementNum; i++) {
			mPopupElements.get(i).show();
		}
	}

	public void dismiss() {
		if (popupAnimationManager != null) {
			popupAnimationManager.resetData();
		}

		for (int i = 0; i < mPopupElementNum; i++) {
			mPopupElements.get(i).dismiss();
		}
	}

	public void reset() {
		// Clearing the flag means the next respond call shows the popup again.
		mIsDisplay = false;

		if (popupAnimationManager != null) {
			popupAnimationManager.resetData();
		}

		for (int i = 0; i < mPopupElementNum; i++) {
			mPopupElements.get(i).reset();
		}
	}

	public void onRender() {
	}

	public boolean isDisplay() {
		return mIsDisplay;
	}

	/**
	 * Destroy only resets state; releaseResources is what destroys the elements.
	 */
	public void destroy() {
		reset();
	}

	public void releaseResources() {
		for (int i = 0; i < mPopupElementNum; i++) {
			mPopupElements.get(i).destroy();
		}
	}

	public int getPopupElementNum() {
		return mPopupElementNum;
	}
}
