/*
 * Translates raw touches and detector callbacks into drawing-engine gestures, sending gesture
 * type, state, finger count and up to two points to GiCoreView.onGesture. onDown resets the
 * per-gesture flags and marks the state as began. onScroll or a multi-finger move arms readyMove,
 * and the next ACTION_MOVE in onTouch starts a pan. Later moves stream moved events until
 * ACTION_UP or ACTION_CANCEL ends them. Taps, double taps and long presses are sent as single
 * began events.
 */
package altanex.view;

import android.view.MotionEvent;
import android.view.View;

import altanex.jni.GiCoreView;
import altanex.jni.GiGestureState;
import altanex.jni.GiGestureType;

/**
 * 绘图视图的手势处理
 */
public class GestureListener implements 
	MultiTouchGestureDetector.MultiTouchGestureListener, MultiTouchGestureDetector.MultiTouchDoubleTapListener {
	private PaintView mPaintView;							//视图
	private GiCoreView mCore;								//绘图引擎
	/**
	 * Stays kGestureUnknown between gestures and is chosen from the finger count when a pan
	 * starts.
	 */
	private GiGestureType gestureType = GiGestureType.kGestureUnknown;	//当前手势类型

	/**
	 * These hold the last sent points. The second-finger pair falls back to a first-finger
	 * coordinate when only one pointer exists.
	 */
	private float lastX = 1;							//上一次触摸坐标
	private float lastY = 1;
	private float lastX1 = 1;							//第2手指
	private float lastY1 = 1;
	private int fingerCount;							//手势手指数
	/**
	 * Null until the first onDown. Moves through began, then moved, then cancel or ended, and the
	 * ACTION_MOVE branches test it.
	 */
	private GiGestureState gestureState;				//手势状态
	private boolean isPainted = false; 					//是否有绘制内容
	private boolean isMoving = false;					//手势是否已经开始
	private boolean readyMove = false;					//手势是否准备移动
	private boolean mGestureEnable = true; 				//是否启用手势
		
	/**
	 * 构建手势处理对象
	 * @param core 绘图引擎对象
	 * @param paintView 绘图视图
	 */
	public GestureListener(GiCoreView core, PaintView paintView) {
		mCore = core;
		mPaintView = paintView;
	}
	
	/**
	 * 手势识别器回调
	 * @param v 触发任务的View
	 * @param event 手势事件
	 * @return 是否处理完毕
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Called before the enable check, so the parent cannot steal the touch stream even while
		// gestures are disabled.
		mPaintView.getParent().requestDisallowInterceptTouchEvent(true);
		if (!mGestureEnable)
			return true;
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下，记录按下的坐标
			mPaintView.removeCurrentButtonLayout();
			// Stores the down position because onSingleTapUp and onDoubleTap send lastX and lastY
			// rather than their own event coordinates.
			lastX = event.getPointerCount() > 0 ? event.getX(0) : 0;
			lastY = event.getPointerCount() > 0 ? event.getY(0) : 0;
			lastX1 = event.getPointerCount() > 1 ? event.getX(1) : lastX;
			lastY1 = event.getPointerCount() > 1 ? event.getY(1) : lastY;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: // 抬笔
			// Only a pan that actually started gets a closing event, so a tap or long press sends
			// no ended state here.
			if (isMoving) {
				isMoving = false;
				gestureState = event.getAction() == MotionEvent.ACTION_UP ? 
						GiGestureState.kGestureEnded : GiGestureState.kGestureCancel;
				mCore.onGesture(gestureType, gestureState, fingerCount, lastX, 
						lastY, lastX1, lastY1);
				gestureType = GiGestureType.kGestureUnknown;
				fingerCount = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// With two or more fingers, the first move only arms readyMove. The pan starts on the
			// following move.
			if (gestureState == GiGestureState.kGestureBegan 
					&& event.getPointerCount() > 1 && !readyMove) {
				readyMove = true;
			} else if (gestureState == GiGestureState.kGestureBegan
					&& !isMoving && readyMove 
					&& (fingerCount > 0 || event.getPointerCount() > 1)) {
				isMoving = true;
				readyMove = false;
				fingerCount = event.getPointerCount();
				gestureType = fingerCount > 1 ? 
						GiGestureType.kZoomRotatePan : GiGestureType.kSinglePan;
				//判断第二手指是否存在
				if (fingerCount > 1) {
					lastX = event.getPointerCount() > 0 ? event.getX(0) : 0;
					lastY = event.getPointerCount() > 0 ? event.getY(0) : 0;
					lastX1 = event.getPointerCount() > 1 ? event.getX(1) : lastX;
					lastY1 = event.getPointerCount() > 1 ? event.getY(1) : lastY1;
				}
				mCore.onGesture(gestureType, GiGestureState.kGestureBegan, fingerCount,
						lastX, lastY, lastX1, lastY1);
				gestureState = GiGestureState.kGestureMoved;
			} else if (isMoving){
				// When the finger count changes mid-pan, the old gesture is ended at its last
				// points. For example, a second finger during a single pan ends kSinglePan, begins
				// kZoomRotatePan at the new points, then sends the moved event.
				if (event.getPointerCount() != fingerCount) {
					//手指数量发生变化
					mCore.onGesture(gestureType, GiGestureState.kGestureEnded,
						fingerCount, lastX, lastY, lastX1, lastY1, false);
				}
				lastX = event.getPointerCount() > 0 ? event.getX(0) : 0;
				lastY = event.getPointerCount() > 0 ? event.getY(0) : 0;
				lastX1 = event.getPointerCount() > 1 ? event.getX(1) : lastX;
				lastY1 = event.getPointerCount() > 1 ? event.getY(1) : lastY1;
				if (event.getPointerCount() != fingerCount) {
					//手指数量发生变化
					fingerCount = event.getPointerCount();
					gestureType = fingerCount > 1 ? 
							GiGestureType.kZoomRotatePan : GiGestureType.kSinglePan;
					mCore.onGesture(gestureType, GiGestureState.kGestureBegan, fingerCount,
						lastX, lastY, lastX1, lastY1, false);
				}
				mCore.onGesture(gestureType, gestureState, fingerCount, 
					lastX, lastY, lastX1, lastY1);
			}
			break;
		}
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
	
	/**
	 * 用户按下们后立即（不滑动或长按）抬起
	 * @param event 手势事件
	 * @return 是否处理完毕
	 */
	@Override
	public boolean onSingleTapUp(MultiTouchGestureDetector.MultiMotionEvent event) {
		mCore.onGesture(GiGestureType.kSingleTap, GiGestureState.kGestureBegan, 1, 
			lastX, lastY, 0, 0);
		return true;
	}

	/**
	 * 长按时调用
	 * @param event 手势事件
	 */
	@Override
	public void onLongPress(MultiTouchGestureDetector.MultiMotionEvent event) {
		// Only fires while the state is still began, so a press that has already turned into a pan
		// produces no long press.
		if (gestureState == GiGestureState.kGestureBegan) {
			mCore.onGesture(GiGestureType.kLongPress, GiGestureState.kGestureBegan, 1, 
				event.getX(), event.getY(), 0, 0);
		}
	}

	/**
	 * 用于指示滑动操作，该操作是事件被传送到该项视图，跟着一系列的命令MotionEvent.ACTION_MOVE事件
	 * @param event 手势事件
	 * @param event2 手势事件，该事件就是触发本次滚动的手势事件
	 * @param distanceX 上一次触发本手势滚动到当前经过得X方向的距离，即上次的X与本次的X之间的距离差
	 * @param distanceY 上一次触发本手势滚动到当前经过得Y方向的距离，即上次的Y与本次的Y之间的距离差
	 * @return 是否消耗了该手势事件
	 */
	@Override
	public boolean onScroll(MultiTouchGestureDetector.MultiMotionEvent event, MultiTouchGestureDetector.MultiMotionEvent event2,
			float distanceX, float distanceY) {
		// Arms the single-finger path in onTouch and records the pointer count that its second
		// branch checks.
		fingerCount = event2.getPointerCount();
		readyMove = true;
		return true;
	}

	/**
	 * 快速滑动动作
	 * @param event1 手势事件
	 * @param event2 手势事件
	 * @param velocityX X方向的速度(像素/秒)
	 * @param velocityY Y方向的速度(像素/秒)
	 * @return 是否消耗该手势事件
	 */
	@Override
	public boolean onFling(MultiTouchGestureDetector.MultiMotionEvent event1, MultiTouchGestureDetector.MultiMotionEvent event2,
			float velocityX, float velocityY) {
		return true;
	}
	
	/**
	 * 触发Down事件的时候调用
	 * @param event 手势事件
	 * @return 是否消耗该手势事件
	 */
	@Override
	public boolean onDown(MultiTouchGestureDetector.MultiMotionEvent event) {
		// Clears the previous gesture's flags so every press starts from began without a pending
		// pan.
		isMoving = false;
		readyMove = false;
		fingerCount = event.getPointerCount();
		gestureState = GiGestureState.kGestureBegan;		
		// Any active command other than erase or select counts as drawing, so isPainted becomes
		// true. It is only cleared through setPainted.
		if (mCore.getCommandName() != null
				&& !mCore.getCommandName().equals("erase") 
				&& !mCore.getCommandName().equals("select")) {
			isPainted = true;
		}
		return true;
	}

	/**
	 * 按下后尚未移动或抬起时调用
	 * @param event 手势事件
	 */
	@Override
	public void onShowPress(MultiTouchGestureDetector.MultiMotionEvent event) { }

	/**
	 * 触发双击
	 * @param event 手势事件
	 * @return 是否消耗该手势事件
	 */
	@Override
	public boolean onDoubleTap(MultiTouchGestureDetector.MultiMotionEvent event) {
		mCore.onGesture(GiGestureType.kDoubleTap, GiGestureState.kGestureBegan, 1, 
			lastX, lastY, 0, 0);
		return true;
	}

	/**
	 * 双击手势中发生的事件
	 * @param event 手势事件
	 * @return 是否消耗该手势事件 
	 */
	@Override
	public boolean onDoubleTapEvent(MultiTouchGestureDetector.MultiMotionEvent event) {
		return true;
	}

	/**
	 * 轻击确认后触发，表明没有发生双击动作
	 * @param event 手势事件
	 * @return 是否消耗该手势事件
	 */
	@Override
	public boolean onSingleTapConfirmed(MultiTouchGestureDetector.MultiMotionEvent event) {
		return true;
	}

	/**
	 * 设置是否响应视图手势事件
	 * @param enabled 是否响应视图手势事件
	 */
	public void setGestureEnable(boolean enabled) {
		mGestureEnable = enabled;
		// Disabling during a moved pan sends a cancel with zeroed points, because onTouch stops
		// forwarding events once disabled.
		if (!enabled && gestureState == GiGestureState.kGestureMoved) {
			gestureState = GiGestureState.kGestureCancel;
			mCore.onGesture(gestureType, gestureState, 0, 0, 0, 0, 0);
		}
	}
	
	
	public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// When the parent may intercept again during a moved pan, the engine receives a cancel in
		// the same way as when gestures are disabled.
		if (!disallowIntercept && gestureState == GiGestureState.kGestureMoved) {
			gestureState = GiGestureState.kGestureCancel;
			mCore.onGesture(gestureType, gestureState, 0, 0, 0, 0, 0);
		}
	}

	public boolean isPainted() {
		return isPainted;
	}

	public void setPainted(boolean isPainted) {
		this.isPainted = isPainted;
	}
}
