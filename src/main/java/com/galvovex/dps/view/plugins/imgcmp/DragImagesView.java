/*
 * A two-finger gesture lets each finger drag one of two stacked image items. When a finger lifts,
 * the images are animated either side by side or one above the other around the scene center, or
 * back to the box center. onTouchEvent decides which pointer index drives which image, moves both
 * images while two fingers are down, and on pointer up calls judgeImageItemsPosition or
 * judgeBackOldPosition, which both go through startAnimation. When an animation ends, the moved
 * item is rebuilt at its end point, and only the return-to-box path reports imagesBackInfo to the
 * listener. setBox and setOnTouchPointerUp must be called before those paths run.
 */
package com.galvovex.dps.view.plugins.imgcmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.util.HashMap;

public class DragImagesView extends PluginFrameLayout {
	private Context mContext;
	private final String TAG = "DragImagesView";
	private boolean startMove = false;
	/**
	 * Pointer indices read for the top and bottom image; they are swapped when the fingers land on
	 * the opposite images, and reset to 1/0 when a layout puts the top image on the right or lower
	 * side.
	 */
	private int topIndex = 0;
	private int bottomIndex = 1;
	private int sceneWidth;
	private int sceneHeight;
	private ImageItem itemTop;
	private ImageItem itemBottom;
	/**
	 * Becomes true after judgeImageItemsPosition has spread the images apart, so the next pointer
	 * up first tests whether they were pushed back together.
	 */
	private boolean touchView = false;
	private IOnTouchPointerUp touchPointerUp;
	/**
	 * Set only by the return-to-box path, so that onAnimationEnd calls the listener just in that
	 * case.
	 */
	private boolean shouldRemoveView = false;
	private int topTag = 0;
	private int bottomTag = 1;
	private Box box;
	/**
	 * True while a move animation is running; pointer up and move events are ignored until the
	 * next pointer down or final up clears it.
	 */
	private boolean mMaskEvent = false;
	private int mPluginId;
	private DragImagesBackInfo imagesBackInfo = null;

	public DragImagesView(Context context, ImageItem topItem,
			ImageItem bottomItem, int sceneWidth, int sceneHeight, int pluginId) {
		super(context);
		mPluginId = pluginId;
		mContext = context;
		this.sceneWidth = sceneWidth;
		this.sceneHeight = sceneHeight;
		setLayout();
		itemTop = topItem;
		itemBottom = bottomItem;
		// The bottom item is added first because FrameLayout draws later children above earlier
		// ones.
		addView(bottomItem);
		addView(topItem);
	}

	private void setLayout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				sceneWidth, sceneHeight, Gravity.LEFT);
		this.setLayoutParams(params);
	}

	public void updatePosition(Point pTop, Point pBottom) {
		itemTop.updatePosition(pTop);
		itemBottom.updatePosition(pBottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointercount = event.getPointerCount();
		int actions = event.getAction();
		switch (actions & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			LogTag.w(TAG, "MotionEvent.ACTION_DOWN");
			if (pointercount == 1) {
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(false);
				setFocusableInTouchMode(false);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mMaskEvent = false;
			if (pointercount == 2 && !mMaskEvent) {
				LogTag.w(TAG, "MotionEvent.ACTION_POINTER_DOWN");
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				setFocusableInTouchMode(true);
				int x0 = (int) event.getX(topIndex);
				int y0 = (int) event.getY(topIndex);
				int x1 = (int) event.getX(bottomIndex);
				int y1 = (int) event.getY(bottomIndex);
				Point p0 = new Point(x0, y0);
				Point p1 = new Point(x1, y1);
				// For example, if pointer 0 lands on the bottom image and pointer 1 on the top
				// one, the indices swap so later moves move the top image with pointer 1. If
				// neither pattern matches, startMove stays false and moves are ignored.
				if (pointInView(itemBottom, p0) && (pointInView(itemTop, p1))) {
					startMove = true;
					// 把两张图片对应的触点下标对调
					int index = topIndex;
					topIndex = bottomIndex;
					bottomIndex = index;
				} else if (pointInView(itemTop, p0)
						&& (pointInView(itemBottom, p1))) {
					startMove = true;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			LogTag.w(TAG, "MotionEvent.ACTION_POINTER_UP");
			if (!mMaskEvent) {
				// Images not yet spread apart are always laid out; images already spread are first
				// checked for a return to the box, and laid out again only if that check fails.
				if (!touchView) {
					judgeImageItemsPosition();
				} else {
					if (!judgeBackOldPosition()) {
						judgeImageItemsPosition();
					}
				}
				startMove = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogTag.w(TAG, "MotionEvent.ACTION_UP");
			mMaskEvent = false;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("TouchMode", 2);
			
			readPluginInfo(6, map, mPluginId);
			
			break;
		case MotionEvent.ACTION_MOVE:
			LogTag.w(TAG, "MotionEvent.ACTION_MOVE");
			// Both images follow their own finger only when the pair started on the two images and
			// no animation is running.
			if (startMove && (pointercount == 2) && !mMaskEvent) {
				int x0 = (int) event.getX(topIndex);
				int y0 = (int) event.getY(topIndex);
				int x1 = (int) event.getX(bottomIndex);
				int y1 = (int) event.getY(bottomIndex);
				Point p0 = new Point(x0, y0);
				Point p1 = new Point(x1, y1);
				itemBottom.updatePosition(p1);
				itemTop.updatePosition(p0);
			}
			break;
		}
		return true;
	}

	/**
	 * 判断图片的位置是否需要返回老位置
	 * */
	public boolean judgeBackOldPosition() {
		// 获得两张图片的中心点
		Point topCenterPoint = getImageCenterPoint(itemTop);
		Point bottomCenterPoint = getImageCenterPoint(itemBottom);
		// 计算两个中心点的横向宽度和高度
		int width = Math.abs(topCenterPoint.x - bottomCenterPoint.x);
		int height = Math.abs(topCenterPoint.y - bottomCenterPoint.y);
		// 通过两个中心点横向宽度和高度算出直径
		double length = getSpacingLength(width, height);
		// 获得外框的直径
		double maxLength = getSpacingLength(box.getWidth(), box.getHeight());
		LogTag.w("length", "length="+length);
		// 判断两张图片的中心点间距，是否小于外框的3分之一
		if (length < maxLength/3) {
			imagesBackInfo = new DragImagesBackInfo();
			// 中心点的横向差大于纵向差，就判断为左右两张不重合图片，否则为上下两张不重合图片
			if (width > height) {
				imagesBackInfo.setOrientation(true);
				// 右边图片的中心点坐标大于左边图片的中心点坐标
				if (topCenterPoint.x <= bottomCenterPoint.x) {
					imagesBackInfo.setTopImageItem(itemTop);
					imagesBackInfo.setBottomImageItem(itemBottom);
				} else {// 右边图片的中心点坐标小于左边图片的中心点坐标
					imagesBackInfo.setTopImageItem(itemBottom);
					imagesBackInfo.setBottomImageItem(itemTop);
				}

			} else {
				imagesBackInfo.setOrientation(false);
				// 上边图片的中心点坐标小于下边图片的中心点坐标
				if (topCenterPoint.y <= bottomCenterPoint.y) {
					imagesBackInfo.setTopImageItem(itemTop);
					imagesBackInfo.setBottomImageItem(itemBottom);

				} else {// 上边图片的中心点坐标大于下边图片的中心点坐标
					imagesBackInfo.setTopImageItem(itemBottom);
					imagesBackInfo.setBottomImageItem(itemTop);
				}
			}
			touchView = false;
			// Both images animate to the box center; shouldRemoveView is set right after, before
			// either animation can end, so both end callbacks notify the listener.
			startAnimation(bottomTag, getImageCenterPoint(itemBottom),
					getBackOldPosition());
			startAnimation(topTag, getImageCenterPoint(itemTop),
					getBackOldPosition());
			shouldRemoveView = true;
			return true;
		}
		return false;
	}

	// 获取两点的直径
	private double getSpacingLength(int x, int y) {

		// Euclidean length from int components; for example 3 and 4 give 5.
		return Math.sqrt(x * x + y * y);

	}

	/**
	 * 判断两张图片的位置，并执行移动动画
	 * */
	public void judgeImageItemsPosition() {
		// 获得前后两张图片的中心点
		Point topCenterPoint = getImageCenterPoint(itemTop);
		Point bottomCenterPoint = getImageCenterPoint(itemBottom);
		// 计算两个中心点的横向宽度和高度
		int width = Math.abs(topCenterPoint.x - bottomCenterPoint.x);
		int height = Math.abs(topCenterPoint.y - bottomCenterPoint.y);
		// 中心点的横向差大于纵向差，为左右两张图片
		if (width > height) {
			// 右边图片的中心点坐标大于左边图片的中心点坐标
			if (topCenterPoint.x <= bottomCenterPoint.x) {
				startAnimation(topTag, topCenterPoint,
						getCenterHorizontalLeftPoint());
				startAnimation(bottomTag, bottomCenterPoint,
						getCenterHorizontalRightPoint());
			} else {// 右边图片的中心点坐标小于左边图片的中心点坐标
				startAnimation(bottomTag, bottomCenterPoint,
						getCenterHorizontalLeftPoint());
				startAnimation(topTag, topCenterPoint,
						getCenterHorizontalRightPoint());
				topIndex = 1;
				bottomIndex = 0;
			}
		} else {
			// 上边图片的中心点坐标小于下边图片的中心点坐标
			if (topCenterPoint.y <= bottomCenterPoint.y) {
				startAnimation(topTag, topCenterPoint,
						getCenterVerticalTopPoint());
				startAnimation(bottomTag, bottomCenterPoint,
						getCenterVerticalBottomPoint());
			} else {// 上边图片的中心点坐标大于下边图片的中心点坐标
				startAnimation(bottomTag, bottomCenterPoint,
						getCenterVerticalTopPoint());
				startAnimation(topTag, topCenterPoint,
						getCenterVerticalBottomPoint());
				topIndex = 1;
				bottomIndex = 0;
			}
		}
		// Marks the images as spread, so the next pointer up may send them back to the box.
		touchView = true;
		shouldRemoveView = false;
	}

	/**
	 * 获得ImageItem的中心点
	 * 
	 * @param v
	 *            imageItemView
	 * */
	private Point getImageCenterPoint(View v) {
		// Uses layout bounds, which a view animation does not change; this is why finished
		// animations rebuild the item at its end point.
		return new Point((v.getLeft() + v.getRight()) / 2,
				(v.getTop() + v.getBottom()) / 2);
	}

	public void setBox(Box box) {
		this.box = box;
	}

	/**
	 * 获得返回老位置的中心点
	 * */
	private Point getBackOldPosition() {
		// Center of the box, offset by its margins.
		return new Point(box.getLeftMargin() + box.getWidth() / 2,
				box.getTopMargin() + box.getHeight() / 2);
	}

	public void startAnimation(final int tag, final Point startPoint,
			final Point endPoint) {
		AnimationSet set = new AnimationSet(true);
		// The translation is the offset from start to end; for example start (100,200) and end
		// (150,180) give a shift of (50,-20).
		Animation translateAnimation = new TranslateAnimation(0, endPoint.x
				- startPoint.x, 0, endPoint.y - startPoint.y);
		translateAnimation.setDuration(1000);
		set.addAnimation(translateAnimation);
		set.setDuration(1000);
		set.setInterpolator(AnimationUtils.loadInterpolator(mContext,
				android.R.anim.accelerate_decelerate_interpolator));

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mMaskEvent = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ImageItem tempItem;
				// The animated view is replaced by a new ImageItem built at endPoint with the same
				// bitmap, and the old one is hidden but stays a child of this layout.
				if (tag == topTag) {
					Bitmap tempBitmap1 = itemTop.getImageItemBitmap();
					tempItem = itemTop;
					itemTop = null;
					itemTop = new ImageItem(endPoint, tempBitmap1, mContext,
							box);
					addView(itemTop);

					tempItem.setVisibility(View.GONE);
				} else {
					Bitmap tempBitmap2 = itemBottom.getImageItemBitmap();
					tempItem = itemBottom;
					itemBottom = null;
					itemBottom = new ImageItem(endPoint, tempBitmap2, mContext,
							box);
					addView(itemBottom);

					tempItem.setVisibility(View.GONE);
				}
				// touchPointerUp must have been set through setOnTouchPointerUp before a
				// return-to-box animation ends.
				if (shouldRemoveView) {
					touchPointerUp.touchPointerUp(imagesBackInfo);
				}
			}
		});

		// 开启动画
		if (tag == topTag) {
			itemTop.startAnimation(set);
		} else {
			itemBottom.startAnimation(set);
		}

	}

	/**
	 * 两张图片中心且水平的左边点
	 * */
	private Point getCenterHorizontalLeftPoint() {
		// Both side points use the bottom image's width, so the two centers end one image width
		// apart; for example, an 800-wide scene with a 200-wide image gives x values of 300 and
		// 500.
		return new Point(sceneWidth / 2 - itemBottom.getImageWidth() / 2,
				sceneHeight / 2);
	}

	/**
	 * 两张图片的中心且水平右边点
	 * */
	private Point getCenterHorizontalRightPoint() {
		return new Point(sceneWidth / 2 + itemBottom.getImageWidth() / 2,
				sceneHeight / 2);
	}

	/**
	 * 两张图片中心且垂直方向的顶部点
	 * */
	private Point getCenterVerticalTopPoint() {
		// The vertical points likewise use the bottom image's height, putting the centers one
		// image height apart.
		return new Point(sceneWidth / 2, sceneHeight / 2
				- itemBottom.getImageHeight() / 2);
	}

	/**
	 * 两张图片中心且垂直方向的下部点
	 * */
	private Point getCenterVerticalBottomPoint() {
		return new Point(sceneWidth / 2, sceneHeight / 2
				+ itemBottom.getImageHeight() / 2);
	}

	/**
	 * 判断这个点是否在这个图片的范围内
	 * */
	private boolean pointInView(ImageItem item, Point p) {
		// Bounds are inclusive and in this layout's coordinates, matching the pointer coordinates
		// from the event.
		if (p.x >= item.getLeft() && p.x <= item.getRight() && p.y >= item.getTop()
				&& p.y <= item.getBottom()) {
			return true;
		}
		return false;
	}

	public void setOnTouchPointerUp(IOnTouchPointerUp onTouchPointerUp) {
		touchPointerUp = onTouchPointerUp;
	}
}
