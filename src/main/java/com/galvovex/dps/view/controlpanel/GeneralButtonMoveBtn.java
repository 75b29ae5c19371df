/*
 * A menu toggle button that can be dragged to any spot while its menu is closed. When the finger
 * lifts after a drag, the button snaps to the nearest of eight anchor points worked out from the
 * screen size. A tap opens or closes the GeneralButtonBar. After each placement the chosen anchor
 * index goes to the bar through setBtnDir and updateLocation, so the bar can lay itself out next
 * to the button. Touches pass through menuListener, which snaps on release, then to a
 * GestureDetector that handles taps and drags.
 */
package com.galvovex.dps.view.controlpanel;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

/**
 * @ClassName: GeneralButtonMoveBtn
 * @Description: 主菜单按钮
 */
public class GeneralButtonMoveBtn extends Button {
	/**
	 * Eight anchor points as {leftMargin, topMargin} pairs, indexed 0–7 clockwise round the edges:
	 * 0 is the left edge above the middle, 1 and 2 are on the top edge, 3 and 4 on the right edge,
	 * 5 and 6 on the bottom edge, and 7 is the left edge below the middle. initDircation fills it
	 * and setButtonParams reads it, so it must be built first.
	 */
	private int[][] mPointPositions;
	private Context mContext;
	private GestureDetector detector;
	private boolean isShowHideMenus;
	private GeneralButtonBar mHideMenusLayout;
	private FrameLayout.LayoutParams mButtonParams;
	/**
	 * Index into mPointPositions of the anchor the button sits at. It starts at 3 (right edge,
	 * above the middle) and is replaced each time a drag ends.
	 */
	private int pointDir = 3;
	/**
	 * Set during a drag in onScroll, so that only the ACTION_UP that ends a drag triggers
	 * snapping.
	 */
	private boolean isMove;
	/**
	 * When true, the anchors are laid out for an upright screen even in landscape; see
	 * initDircation.
	 */
	private boolean isPortrait;

	private GeneralButtonMoveBtn(Context context) {
		super(context);

	}

	public GeneralButtonMoveBtn(Context context, GeneralButtonBar hideMenusLayout) {
		super(context);
		initView(context, hideMenusLayout);
	}

	public GeneralButtonMoveBtn(Context context, GeneralButtonBar hideMenusLayout, boolean isPortrait) {
		super(context);
		this.isPortrait = isPortrait;
		initView(context, hideMenusLayout);
	}

	/**
	 * @Title: initView
	 * @Description: 设置相关参数
	 * @param context
	 * @param hideMenusLayout
	 */
	public void initView(Context context, GeneralButtonBar hideMenusLayout) {
		detector = new GestureDetector(new BtnDetector());
		// Must be set before initDircation, which reads the screen size through mContext.
		mContext = context;

		this.mHideMenusLayout = hideMenusLayout;

		// Builds mPointPositions, which setButtonParams below indexes, so this call has to come
		// first.
		initDircation();
		// 仅在初始化的时候设定
		this.setBackgroundResource(R.drawable.add_s);
		if (DPSApplication.isPad) {
			this.setWidth(AndroidUtils.transform(50));
			this.setHeight(AndroidUtils.transform(50));
		} else {
			this.setWidth(AndroidUtils.transform(30));
			this.setHeight(AndroidUtils.transform(30));
		}

		this.bringToFront();
		// 按照当前方向来摆放按钮
		setButtonParams(pointDir);
		// Tells the bar which anchor the button occupies so it can place itself beside it.
		mHideMenusLayout.setBtnDir(pointDir);
		mHideMenusLayout.updateLocation();
		this.setOnTouchListener(menuListener);
		this.setLayoutParams(mButtonParams);
	}

	/**
	 * Picks the size pair for the anchor table. In landscape without isPortrait, and in portrait
	 * with it, the measured size is used as is. In the other two cases the pair is swapped when
	 * needed, so that s[0] is the shorter side for isPortrait and the longer side otherwise. For
	 * example, a 1920x1080 landscape screen with isPortrait true gives s = {1080, 1920}.
	 */
	public void initDircation() {
		int[] dimension = AndroidUtils.getScreenWidthAndHeight(mContext);
		int[] s = new int[2];
		s[0] = dimension[0];
		s[1] = dimension[1];
		if (AndroidUtils.isOrientationLandscape(mContext)) {

			Log.i("", "GeneralButtonMoveBtn initDircation 333");
			if (!isPortrait) {
				Log.i("", "GeneralButtonMoveBtn initDircation 333");
				initButtonDirectionH(s);
			} else {
				if (dimension[1] < dimension[0]) {
					s[0] = dimension[1];
					s[1] = dimension[0];
				}
				Log.i("", "GeneralButtonMoveBtn initDircation 444");
				initButtonDirectionV(s);
			}
		} else if (AndroidUtils.isOrientationPortrait(mContext)) {
			Log.i("", "GeneralButtonMoveBtn initDircation 444");

			if (!isPortrait) {
				Log.i("", "GeneralButtonMoveBtn initDircation 333");
				if (dimension[1] > dimension[0]) {
					s[0] = dimension[1];
					s[1] = dimension[0];
				}
				initButtonDirectionH(s);
			} else {
				Log.i("", "GeneralButtonMoveBtn initDircation 444");

				initButtonDirectionV(s);
			}
		}
		Log.i("", "GeneralButtonMoveBtn initDircation size[0] " + dimension[0]);
		Log.i("", "GeneralButtonMoveBtn initDircation size[1] " + dimension[1]);
		// Re-applies the current anchor so that a rebuilt table also moves the button.
		setButtonParams(pointDir);
	}

	/**
	 *
	 * @Title: initButtonDirectionV
	 * @Description: 初始化8个位置的方向
	 */
	private void initButtonDirectionV(int[] size) {

		// Offsets passed through AndroidUtils.transform, larger on pads. point1 is how far an
		// anchor sits before the middle of an edge, point3 how far after it, and point2 how far in
		// from the right and bottom edges; near edges use 10.
		int point1 = DPSApplication.isPad ? 190 : 160;
		int point2 = DPSApplication.isPad ? 60 : 40;
		int point3 = DPSApplication.isPad ? 140 : 120;
		// Worked example on a phone with size {1080, 1920}: anchor 3 is {1080 - transform(40), 960
		// - transform(160)} and anchor 4 is {1080 - transform(40), 960 + transform(120)}.
		mPointPositions = new int[][]{

				{AndroidUtils.transform(10), size[1] / 2 - AndroidUtils.transform(point1)},// 0

				{size[0] / 2 - AndroidUtils.transform(point1), AndroidUtils.transform(10)},// 1

				{size[0] / 2 + AndroidUtils.transform(point3), AndroidUtils.transform(10)},// 2

				{size[0] - AndroidUtils.transform(point2), size[1] / 2 - AndroidUtils.transform(point1)},// 3

				{size[0] - AndroidUtils.transform(point2), size[1] / 2 + AndroidUtils.transform(point3)},// 4

				{size[0] / 2 + AndroidUtils.transform(point3), size[1] - AndroidUtils.transform(point2)},// 5

				{size[0] / 2 - AndroidUtils.transform(point1), size[1] - AndroidUtils.transform(point2)},// 6

				{AndroidUtils.transform(10), size[1] / 2 + AndroidUtils.transform(point3)}// 7

		};

	}

	/**
	 * Same table as initButtonDirectionV; the caller sets the orientation through the order of the
	 * values in size.
	 */
	private void initButtonDirectionH(int[] size) {
		int point1 = DPSApplication.isPad ? 190 : 160;
		int point2 = DPSApplication.isPad ? 60 : 40;
		int point3 = DPSApplication.isPad ? 140 : 120;
		mPointPositions = new int[][]{

				{AndroidUtils.transform(10), size[1] / 2 - AndroidUtils.transform(point1)},// 0

				{size[0] / 2 - AndroidUtils.transform(point1), AndroidUtils.transform(10)},// 1

				{size[0] / 2 + AndroidUtils.transform(point3), AndroidUtils.transform(10)},// 2

				{size[0] - AndroidUtils.transform(point2), size[1] / 2 - AndroidUtils.transform(point1)},// 3

				{size[0] - AndroidUtils.transform(point2), size[1] / 2 + AndroidUtils.transform(point3)},// 4

				{size[0] / 2 + AndroidUtils.transform(point3), size[1] - AndroidUtils.transform(point2)},// 5

				{size[0] / 2 - AndroidUtils.transform(point1), size[1] - AndroidUtils.transform(point2)},// 6

				{AndroidUtils.transform(10), size[1] / 2 + AndroidUtils.transform(point3)}// 7

		};

	}

	/**
	 * Builds fresh layout params that put the button's top-left corner at the given anchor, which
	 * must be 0–7. Phones get a fixed transform(30) square and pads get WRAP_CONTENT. The new
	 * object replaces mButtonParams, which onScroll then changes in place while dragging.
	 */
	public void setButtonParams(int point) {
		mButtonParams = new FrameLayout.LayoutParams( //
				DPSApplication.isPad ? ViewGroup.LayoutParams.WRAP_CONTENT : AndroidUtils.transform(30), //
				DPSApplication.isPad ? ViewGroup.LayoutParams.WRAP_CONTENT : AndroidUtils.transform(30));
		mButtonParams.leftMargin = mPointPositions[point][0];
		mButtonParams.topMargin = mPointPositions[point][1];
		// LEFT gravity makes the margins count from the parent's left and top edges.
		mButtonParams.gravity = Gravity.LEFT;

		Log.i("", "GeneralButtonMoveBtn setButtonParams leftMargin " + mButtonParams.leftMargin);
		Log.i("", "GeneralButtonMoveBtn setButtonParams topMargin " + mButtonParams.topMargin);

		this.setLayoutParams(mButtonParams);
	}

	/**
	 * @Title: clickHideMenusBtn
	 * @Description: 点击按钮效果以及对应的事件
	 */
	public void clickHideMenusBtn(boolean isOpenCloseBook) {
		// Kept so that show() can restore an open menu and onScroll can block dragging while the
		// menu is open.
		isShowHideMenus = isOpenCloseBook;
		if (isOpenCloseBook) {
			this.setBackgroundResource(R.drawable.minus_s);

		} else {
			this.setBackgroundResource(R.drawable.add_s);

		}
		mHideMenusLayout.showHideMenus(isOpenCloseBook);
	}

	/**
	 * @Title: show
	 * @Description: 隐藏显示
	 */
	public void show(boolean open) {
		// Uses the boolean overload below, so false makes the button INVISIBLE rather than GONE.
		this.setVisibility(open);
		// 隐藏才可以，如果是显示，他下次默认是显示的
		if (!open) {
			// Hiding always closes the bar but leaves isShowHideMenus unchanged, so a later
			// show(true) reopens a menu that was open.
			mHideMenusLayout.showHideMenus(open);
		} else {
			if (isShowHideMenus)
				mHideMenusLayout.showHideMenus(isShowHideMenus);
		}
	}

	/**
	 * <p>setVisibility
	 * 
	 * @param visibility
	 */
	public void setVisibility(boolean visibility) {
		if (visibility) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isShowHideMenus() {
		return isShowHideMenus;
	}

	/**
	 * Turns the gestures passed on by menuListener into a toggle on tap and a drag on scroll.
	 */
	class BtnDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			clickHideMenusBtn(!isShowHideMenus);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// No dragging while the menu is open, but the event is still consumed.
			if (isShowHideMenus)
				return true;

			if (e1 != null && e2 != null) {
				// e1 is the down event, measured against where the button was at that moment; e2
				// is measured against where it is now. Their difference is how far the finger has
				// slid off its grab point, so adding it to the margins brings the grab point back
				// under the finger.
				int offsetX = (int) (e2.getX() - e1.getX());
				int offsetY = (int) (e2.getY() - e1.getY());
				mButtonParams.leftMargin += offsetX;
				mButtonParams.topMargin += offsetY;
				mButtonParams.gravity = Gravity.LEFT;
				setLayoutParams(mButtonParams);
				isMove = true;
			}

			return true;
		}

	}

	View.OnTouchListener menuListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Runs only when the finger lifts after a drag; a plain tap goes straight to the
			// detector.
			if (event.getAction() == MotionEvent.ACTION_UP && isMove) {
				int dimension[] = AndroidUtils.getScreenWidthAndHeight(mContext);
				// getX/getY give the button's position in its parent. It is compared with half the
				// screen size to pick a quadrant, then the closer of that quadrant's two anchors
				// is chosen. Example: on a 1080x1920 screen, a button dropped at (900, 300) is in
				// the right upper quadrant, so anchors 2 and 3 are compared.
				float x = getX();
				float y = getY();

				// 按屏幕宽高的一半判断所在区域，吸附到最近的位置
				if (x > dimension[0] / 2) {
					// 2,3,4,5
					if (y > dimension[1] / 2) {
						// 4,5
						pointDir = findNearlyDistance(4, 5, x, y);
					} else {
						// 2,3
						pointDir = findNearlyDistance(2, 3, x, y);
					}
				} else {
					// 0,1,6,7
					if (y > dimension[1] / 2) {
						// 6,7
						pointDir = findNearlyDistance(6, 7, x, y);
					} else {
						// 0,1
						pointDir = findNearlyDistance(0, 1, x, y);
					}
				}
				setButtonParams(pointDir);
				isMove = false;

				// The bar is moved to follow the snapped button.
				mHideMenusLayout.setBtnDir(pointDir);
				mHideMenusLayout.updateLocation();
			}
			// Every event, including the ACTION_UP that just snapped, still goes to the gesture
			// detector.
			return detector.onTouchEvent(event);
		}

		// Returns whichever of anchors i and j is closer to (x, y). Squared distances give the
		// same order as true distances without a square root, and a tie returns i.
		private int findNearlyDistance(int i, int j, float x, float y) {
			double dx1 = mPointPositions[i][0] - x;
			double dy1 = mPointPositions[i][1] - y;
			double dx2 = mPointPositions[j][0] - x;
			double dy2 = mPointPositions[j][1] - y;
			double dis1 = dx1 * dx1 + dy1 * dy1;
			double dis2 = dx2 * dx2 + dy2 * dy2;
			return dis1 > dis2 ? j : i;
		}
	};

	/**
	 * Current anchor index, 0–7.
	 */
	public int getPoint() {
		return pointDir;
	}

}
