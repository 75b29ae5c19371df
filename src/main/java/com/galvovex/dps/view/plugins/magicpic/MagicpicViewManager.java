/*
 * Keeps at most one MagicPicView active at a time, using a shared instance and static flags.
 * requestActiveMagicpicView either activates the first view, reactivates the view with the same
 * plugin id, or destroys the old view, moves the shared GL surface and image view, and activates
 * the new one. pause and resume only flip the active flag, so after pause the next request takes
 * the first-activation branch and overwrites the current view without destroying it. destroy stops
 * the cocos2d director, the GL surface, the texture cache and the GLResourceHelper queues, then
 * resets the counters.
 */
package com.galvovex.dps.view.plugins.magicpic;

import android.view.ViewGroup;

import com.galvovex.dps.utils.LogTag;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.GLResourceHelper;

/**
 * magicpicview管理类
 * 添加不同的magicpicview的时候，他就替换了之前的view
 * 
 */
public class MagicpicViewManager {
	/**
	 * Chooses the branch in requestActiveMagicpicView: false means simply adopt the new view, true
	 * means compare plugin ids and possibly replace.
	 */
	public static boolean IS_EXIST_ACTIVED_MAGICPIC_VIEW = false;// 判断有没有当前的active的magivpicview

	/**
	 * Within this class it is only reset to false, in destroy.
	 */
	public static boolean HAS_REQUEST = false;

	/**
	 * Changed by deltas through updateViewsCount and reset to 0 by destroy.
	 */
	private static int VIEW_COUNT = 0; // 当前正在生效显示magicpicview的个数

	private static final String TAG = "MagicPicView";

	/**
	 * 管理类的单例
	 */
	private static MagicpicViewManager mMagicpicViewManager = new MagicpicViewManager();

	/**
	 * One GL surface shared by all views; it is detached from its old parent on replacement and
	 * paused and dropped in destroy.
	 */
	protected static CCGLSurfaceView mGLSurfaceView = null;

	public MagicPicView mCurrentMagicPicView = null;// 当前正在生效显示magicpicview,只能有一个

	public MagicpicViewManager() {

	}

	public static MagicpicViewManager getMagicManagerInstance() {
		return mMagicpicViewManager;
	}

	public MagicPicView getCurrentMagicpicView() {
		return mCurrentMagicPicView;
	}

	/**
	 * 请求切换显示的magicpic
	 * 
	 * @param newMagicpicView
	 *            ：需要显示的view
	 */
	public synchronized void requestActiveMagicpicView(MagicPicView newMagicpicView) {
		LogTag.i(TAG, "requestActiveMagicpicView");
		// After pause() this branch runs even if a view is still held, and that view is replaced
		// without destroy being called.
		if (!IS_EXIST_ACTIVED_MAGICPIC_VIEW) {// 当前没有已经创建的magicpicview
			LogTag.i(TAG, "requestActiveMagicpicView:新增");

			mCurrentMagicPicView = newMagicpicView; // 请求一个activeview
			mCurrentMagicPicView.doActive();
			IS_EXIST_ACTIVED_MAGICPIC_VIEW = true;

		} else {// 有了。但是不确定是不是一个
			// A matching plugin id only reactivates the current view, without detaching or
			// re-adding anything.
			if (mCurrentMagicPicView.getPluginId() == newMagicpicView.getPluginId()) {
				// 是同一个
				LogTag.i(TAG, "requestActiveMagicpicView:相同");
				mCurrentMagicPicView.doActive();
			} else {
				// 不是一个
				LogTag.i(TAG, "requestActiveMagicpicView:替换");
				mCurrentMagicPicView.destroy();

				IS_EXIST_ACTIVED_MAGICPIC_VIEW = true;
				mCurrentMagicPicView = newMagicpicView;

				// An Android View can have only one parent, so the shared surface is detached from
				// the old layout before the new view can use it.
				if (mGLSurfaceView != null && mGLSurfaceView.getParent() != null) {
					((ViewGroup) (mGLSurfaceView.getParent())).removeView(mGLSurfaceView);
				}

				// The image view must be detached first, or the addView below would throw
				// IllegalStateException because the view already has a parent.
				if (mCurrentMagicPicView.mImageView != null && mCurrentMagicPicView.mImageView.getParent() != null) {
					((ViewGroup) (mCurrentMagicPicView.mImageView.getParent())).removeView(mCurrentMagicPicView.mImageView);
				}

				mCurrentMagicPicView.mLayout.addView(mCurrentMagicPicView.mImageView);

				mCurrentMagicPicView.doActive();
				mCurrentMagicPicView.allowActivie = true;
				mCurrentMagicPicView.onRender();

			}
		}

	}

	/**
	 * count is added, not assigned, so a negative value lowers the total.
	 */
	public static synchronized void updateViewsCount(int count) {
		VIEW_COUNT += count;
	}

	public static int getViewCount() {
		return VIEW_COUNT;
	}

	/**
	 * Keeps mCurrentMagicPicView, so resume() can make the same view current again.
	 */
	public synchronized static void pause() {
		IS_EXIST_ACTIVED_MAGICPIC_VIEW = false;
	}

	public synchronized static void resume() {
		IS_EXIST_ACTIVED_MAGICPIC_VIEW = true;
	}

	/**
	 * Cached director data is purged before the director ends, then the surface and views are
	 * released, and the texture caches and GL helper queues are cleared last.
	 */
	public void destroy() {
		LogTag.w(TAG, "destroy   MagicpicViewManager");
		IS_EXIST_ACTIVED_MAGICPIC_VIEW = false;
		if (mCurrentMagicPicView != null) {
			if (mCurrentMagicPicView.mCCDirector != null) {
				CCDirector.sharedDirector().purgeCachedData();// 调用所有缓存图片的删除
				mCurrentMagicPicView.mCCDirector.end();
			}

			if (mGLSurfaceView != null) {
				mGLSurfaceView.destroyDrawingCache();
				mGLSurfaceView.clearAnimation();
				mGLSurfaceView.onPause();
				
				// With the static reference cleared, a later replacement skips detaching the
				// surface.
				mGLSurfaceView = null;
			}

			mCurrentMagicPicView.removeAllViews();
			mCurrentMagicPicView.removeImageView();
			mCurrentMagicPicView.removeAllViewsInLayout();
			mCurrentMagicPicView = null;
		}

		VIEW_COUNT = 0;
		HAS_REQUEST = false;
		CCTextureCache.sharedTextureCache().removeUnusedTextures();// 调用所有缓存图片的删除
		CCTextureCache.sharedTextureCache().removeAllTextures();
		clearGLResourceHelper();
		System.gc();
	}

	/**
	 * 清除GLResourceHelper里面的数据
	 */
	protected void clearGLResourceHelper() {
		try {
			GLResourceHelper helper = GLResourceHelper.sharedHelper();
			Field field = helper.getClass().getDeclaredField("taskQueue");
			field.setAccessible(true);
			ConcurrentLinkedQueue<?> runnables = (ConcurrentLinkedQueue<?>) field.get(helper);
			runnables.clear();
			field = helper.getClass().getDeclaredField("reloadMap");
			field.setAccessible(true);
			Map<?, ?> maps = (Map<?, ?>) field.get(helper);
			maps.clear();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

}
