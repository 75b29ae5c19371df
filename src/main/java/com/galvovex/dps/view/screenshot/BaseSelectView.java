/*
 * Shows a dimmed full-screen overlay with a clear rectangle that the user resizes by corners,
 * moves, pinches or first draws by dragging, then confirms with a double tap. The box lives in
 * four shared fields, startX/startY/endX/endY, where all zeros means no box yet. onTouchEvent
 * handles two-finger pinches through zoom(), then passes every event to a GestureDetector whose
 * listener picks a corner on down and resizes, moves or draws the box on scroll. onDraw paints the
 * shadow outside the box, optional hint text and four corner bitmaps. onDestroy recycles the
 * bitmaps, and the double-tap handler calls it before hiding the view.
 */
package com.galvovex.dps.view.screenshot;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Region;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

/**
 * Subclasses supply doubleClick, which gets the result of the double tap that ends the selection.
 */
public abstract class BaseSelectView extends View {

    /**
     * Up-left offset applied to each corner bitmap's top-left position in drawCorners.
     */
    private static final int DEFAULT_BMP_WIDTH = AndroidUtils.transform( 15 );
    private static final int DEFAULT_BMP_HEIGHT =  AndroidUtils.transform( 15 );
    /**
     * Smallest gap, in pixels, that scroll() keeps between opposite edges while a corner is
     * dragged; the gap must be strictly greater than this.
     */
    public static final int MIN_LENGTH = 10;
    protected Context mContext;
    protected Paint mPaint;

    /**
     * Decoded once per instance and recycled in onDestroy, after which drawCorners draws nothing.
     */
    private Bitmap mLtBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot_lt);
    private Bitmap mLbbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot_lb);
    private Bitmap mRtbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot_rt);
    private Bitmap mRbbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot_rb);

    private RemoveImage mRemoveImageView = new RemoveImage();
    /**
     * Bound to the looper of the thread that builds the view; it runs the delayed RemoveImage
     * task.
     */
    private Handler mHandler = new Handler();

    protected int screenWidth,screenHeight;
    /**
     * A coordinate of 0 doubles as "no box": onDraw and ACTION_UP skip their box work when any
     * coordinate is 0, and inPageX/inPageY never accept 0.
     */
    protected int startX = 0,startY = 0;
    protected int endX = 0, endY = 0;
    /**
     * Finger positions and distance from the previous pinch move; null or 0 means the next move
     * only records a baseline.
     */
    Point oldPoint1 = null, oldPoint2 = null;
    Point currentPoint1 = null,currentPoint2 = null;
    int oldLength = 0, currentLength = 0;// 两个手指之间的距离
    /**
     * Width-to-height ratio recorded on ACTION_UP; zoom() divides the horizontal change by it so a
     * pinch keeps the box's proportions.
     */
    private double scale = 1;//缩放比例
	/**
	 * True once a box exists; gestures then edit it, otherwise a drag draws a new one.
	 */
	private boolean isSeleced = false;
    protected boolean mIsShowingIcon = false;
    protected int mPoint = -1;// 拖动四个角中的某一个,0, 1, 2, 3顺时针,-1为未选中
    /**
     * Set in onDown to true only when the touch landed on a corner, so onScroll resizes instead of
     * moving; initSelectBox also sets it.
     */
    private boolean isMove;
    private boolean mIsShowTips = false;
    private GestureDetector gd;//手势识别



    /**
     * in_ll is true when the double tap fell strictly inside the box.
     */
    public abstract void doubleClick(boolean in_ll);



    /**
     * Passes -1, -1 so initData reads the real screen size.
     */
    public BaseSelectView(Context context) {
        super(context);
        mContext = context;
        initialize(-1, -1);
    }

    public BaseSelectView(Context context, int screenWidth, int screenHeight) {
        super(context);
        mContext = context;
        initialize(screenWidth,screenHeight);
    }


    private void initialize(int screenWidth, int screenHeight) {
        initData(screenWidth, screenHeight);
    }

    private void initData(int screenWidth, int screenHeight) {
        // Both values -1 select the measured screen size; any other pair is used as given.
        if (screenWidth == -1 && screenHeight == -1) {
            int result [] = AndroidUtils.getScreenWidthAndHeight(getContext());
            this.screenWidth = result[0];
            this.screenHeight = result[1];
        } else {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        ShotGestureDetector sd = new ShotGestureDetector();
        gd = new GestureDetector(mContext, sd);
        mPaint = new Paint();
        setPaint();
        // The view spans the whole given screen size so the shadow can cover everything outside
        // the box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight, Gravity.LEFT);
        setLayoutParams(params);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        initSelectBox();
    }


    /**
     * Starts with a 400 by 400 box centred on the screen, e.g. 340..740 by 760..1160 on 1080 by
     * 1920, already selected so gestures edit it at once.
     */
    public void initSelectBox() {
        isMove = true;
        startX = screenWidth/2 - 200;
        startY = screenHeight/2 - 200;
        endX = screenWidth/2 + 200;
        endY = screenHeight/2 + 200;
        isSeleced = true;
        postInvalidate();
    }

    /**
     * 绘制裁剪图片阴影
     */
    public void drawShadow(Canvas canvas, int left, int top, int right,
                           int bottom, Paint paint) {
        // save/restore keeps the DIFFERENCE clip from hiding the corner bitmaps drawn afterwards.
        canvas.save();
        canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
        canvas.drawPaint(paint);
        canvas.restore();
    }

    /**
     * Draws the hint centred in the box; mIsShowTips controls whether onDraw calls it.
     */
    private void drawTips(Canvas canvas, int left, int top,
                          int right, int bottom) {

        left = (right - left) / 2 + left;

        top = (bottom - top) / 2 + top;

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // FontMetrics.top is negative and bottom positive, so subtracting half their sum moves the
        // baseline down to centre the text vertically, e.g. top -28, bottom 7 puts the baseline
        // 10.5 px below centre.
        float offset = fm.top + fm.bottom;
        int voffset = (int) (top - offset / 2);

        canvas.drawText("请拖动选择框四角调整截图大小", left, voffset, paint);
    }


    private void setTipsShow(boolean b) {
        mIsShowTips = b;
    }

    private void drawCorners(Canvas canvas, int left, int top, int right,
                             int bottom, Paint paint) {
        // After onDestroy recycles and nulls the bitmaps, corners are skipped rather than drawing
        // recycled bitmaps.
        if (mLtBitmap == null || mLbbitmap == null || mRtbitmap == null
                || mRbbitmap == null) {
            return;
        }



        // Each bitmap's top-left is placed DEFAULT_BMP_WIDTH/HEIGHT up and left of its box corner.
        float ltWidth = left - DEFAULT_BMP_WIDTH;
        float ltHeight = top - DEFAULT_BMP_HEIGHT;

        float lbWidth =  left - DEFAULT_BMP_WIDTH;
        float lbHeight = bottom - DEFAULT_BMP_HEIGHT;

        float rtWidth =  right - DEFAULT_BMP_WIDTH;
        float rtHeight =  top - DEFAULT_BMP_HEIGHT;


        float rbWidth =  right - DEFAULT_BMP_WIDTH;
        float rbHeight =  bottom - DEFAULT_BMP_HEIGHT;

        canvas.drawBitmap(mLtBitmap, ltWidth, ltHeight, paint);
        canvas.drawBitmap(mLbbitmap, lbWidth, lbHeight, paint);
        canvas.drawBitmap(mRtbitmap, rtWidth, rtHeight, paint);
        canvas.drawBitmap(mRbbitmap, rbWidth, rbHeight, paint);
    }


    public void setPaint() {
        // Near-black at alpha 230 of 255, so the content outside the box stays faintly visible.
        mPaint.setARGB(230, 28, 28, 28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Normalises the corners only for a real box (all nonzero, nonzero width and height) and
        // only when the last down did not grab a corner.
        if (startX != 0 && startY != 0 && endX != 0 && endY != 0
                && startX != endX && startY != endY) {
            if (!isMove) {
                convertPoint();
            }
        }

        // Shadow first, so hint text and corner bitmaps sit on top of it.
        drawShadow(canvas, startX, startY, endX, endY, mPaint);

        if (mIsShowTips) {
            drawTips(canvas, startX, startY, endX, endY);
        }

        drawCorners(canvas, startX, startY, endX, endY, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.getParent() != null) {
            // Asks the grandparent to stop intercepting, so drags and pinches keep reaching this
            // view.
            this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        int pointerCount = ev.getPointerCount();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Pinch zoom runs only on an existing box and exactly two pointers.
                if (isSeleced && pointerCount == 2) {// 两个手指滑动
                    currentPoint1 = new Point((int) ev.getX(0),
                            (int) ev.getY(0));
                    currentPoint2 = new Point((int) ev.getX(1),
                            (int) ev.getY(1));
                    // 得到长度
                    currentLength = (int) Math.sqrt(Math.pow(
                            currentPoint1.x - currentPoint2.x, 2)
                            + Math.pow(currentPoint1.y - currentPoint2.y, 2));

                    // On the first two-finger move zoom() returns early because oldPoint1 is null;
                    // the lines below then store the baseline for the next move.
                    zoom();

                    oldPoint1 = currentPoint1;
                    oldPoint2 = currentPoint2;
                    oldLength = currentLength;
                }
                break;
            case MotionEvent.ACTION_UP:
                // When a real box ends a gesture, its current proportions are stored and the icon
                // state is shown, then hidden after 3 seconds.
                if (startX != 0 && startY != 0 && endX != 0 && endY != 0
                        && startX != endX && startY != endY) {
                    // E.g. startX 300, endX 700, startY 200, endY 400 gives (-400)/(-200) = 2; the
                    // signs cancel for either corner order.
                    scale = (startX - endX) * 1.0 / (startY - endY);
					isSeleced = true;
                    mIsShowingIcon = true;
                    postInvalidate();
                    hideIcon();
                }
                // Clears the pinch baseline so the next pinch does not jump by the distance
                // between two separate gestures.
                oldPoint1 = null;
                oldPoint2 = null;
                oldLength = 0;
                break;
            default:
                break;
        }
        // Every event also goes to the gesture detector; onDown returns true there, so scrolls and
        // double taps keep arriving.
        return gd.onTouchEvent(ev);
    }

    /**
     * Picks the quadrant around the box centre, then returns that corner's index (0 top-left, 1
     * top-right, 2 bottom-right, 3 bottom-left) if the touch is within 60 px of it, else -1. E.g.
     * box 300..700 by 200..400 and touch (320, 215): top-left, distance 25, returns 0. This
     * assumes start is left of and above end.
     */
    public int locatePoint(int x, int y) {
        int centerX = (endX + startX) / 2;
        int centerY = (endY + startY) / 2;
        int aroundLength = 60;
        if (x < centerX) {
            // 左面
            if (y < centerY) {
                // 左上
                return (int) Math.sqrt(Math.pow(startX - x, 2) + Math.pow(startY - y, 2)) < aroundLength ? 0
                        : -1;
            } else {
                // 左下
                return (int) Math.sqrt(Math.pow(startX - x, 2) + Math.pow(endY - y, 2)) < aroundLength ? 3
                        : -1;
            }
        } else {
            // 右面
            if (y < centerY) {
                // 右上
                return (int) Math.sqrt(Math.pow(x - endX, 2) + Math.pow(startY - y, 2)) < aroundLength ? 1
                        : -1;
            } else {
                // 右下
                return (int) Math.sqrt(Math.pow(x - endX, 2) + Math.pow(y - endY, 2)) < aroundLength ? 2
                        : -1;
            }
        }
    }


    /**
     * Grows or shrinks the box by the change in finger distance, horizontally by distance on each
     * side and vertically by distance / scale, only while the result stays on screen.
     */
    public void zoom() {
        if (oldPoint1 == null || oldPoint2 == null || oldLength == 0) {
            return;
        }

        // E.g. fingers 100 then 120 apart give 20; with scale 2, box 300..700 by 200..400 becomes
        // 280..720 by 190..410, still 2:1.
        int distance = currentLength - oldLength;
        // 纵向缩放后仍在屏幕内
        boolean inScreenY = startY - distance / scale > 0
                && endY + distance / scale < screenHeight
                && startY + distance / scale < screenHeight
                && endY - distance / scale > 0;
        if (startX < endX && startX - distance > 0
                && endX + distance < screenWidth
                && inScreenY) {
            // A shrink is applied only while the left edge stays left of the right edge, so the
            // box cannot invert.
            if (startX - distance < endX + distance) {
                startX = startX - distance;
                endX = endX + distance;
                if (startY < endY) {
                    if (startY - distance / scale < endY + distance / scale) {
                        startY = (int) (startY - distance / scale);
                        endY = (int) (endY + distance / scale);
                    }
                } else {
                    if (startY + distance / scale > endY - distance / scale) {
                        startY = (int) (startY + distance / scale);
                        endY = (int) (endY - distance / scale);
                    }
                }
            }
        } else if (startX + distance > endX - distance
                && startX + distance < screenWidth
                && endX - distance > 0
                && inScreenY) {
            startX = startX + distance;
            endX = endX - distance;
            if (startY < endY) {
                if (startY - distance / scale < endY + distance / scale) {
                    startY = (int) (startY - distance / scale);
                    endY = (int) (endY + distance / scale);
                }
            } else {
                if (startY + distance / scale > endY - distance / scale) {
                    startY = (int) (startY + distance / scale);
                    endY = (int) (endY - distance / scale);
                }
            }
        }
        postInvalidate();
    }
    
    /**
     * Moves only the two edges that meet at the dragged corner mPoint, each on its own, so an axis
     * that would pass the MIN_LENGTH limit or leave the screen freezes while the other still
     * follows the finger.
     */
    public void scroll(MotionEvent e2) {
            switch (mPoint) {
			// 左上
			case 0:
				// E.g. with endX 700, dragging corner 0 to x 695 leaves a gap of 5, not more than
				// 10, so startX stays.
				if (endX - (int) e2.getX() > MIN_LENGTH
						&& inPageX(e2.getX())) {
					startX = (int) e2.getX();
				}
				if (endY - (int) e2.getY() > MIN_LENGTH
						&& inPageY(e2.getY()))
					startY = (int) e2.getY();
				break;
			// 右上
			case 1:
				if ((int) e2.getX() - startX > MIN_LENGTH
						&& inPageX(e2.getX())) {
					endX = (int) e2.getX();
				}
				if (endY - (int) e2.getY() > MIN_LENGTH
						&& inPageY(e2.getY())) {
					startY = (int) e2.getY();
				}
				break;
			// 右下
			case 2:
				if ((int) e2.getX() - startX > MIN_LENGTH
						&& inPageX(e2.getX())) {
					endX = (int) e2.getX();
				}
				if ((int) e2.getY() - startY > MIN_LENGTH
						&& inPageY(e2.getY())) {
					endY = (int) e2.getY();
				}
				break;
			// 左下
			case 3:
				if (endX - (int) e2.getX() > MIN_LENGTH
						&& inPageX(e2.getX())) {
					startX = (int) e2.getX();
				}
				if ((int) e2.getY() - startY > MIN_LENGTH
						&& inPageY(e2.getY())) {
					endY = (int) e2.getY();
				}
				break;
			default:
				break;
			}
    }

    /**
     * Swaps coordinates so start is left of and above end, which locatePoint and inRectangle
     * expect.
     */
    private void convertPoint() {
        if (startX > endX) {
            int temp = startX;
            startX = endX;
            endX = temp;
        }
        if (startY > endY) {
            int temp = startY;
            startY = endY;
            endY = temp;
        }
    }

    /**
     * Strict bounds: 0 and screenWidth are both outside, so an edge never lands on the zero "no
     * box" value.
     */
    private Boolean inPageX(float x) {
        if (x > 0 && x < screenWidth)
            return true;
        return false;
    }

    private Boolean inPageY(float x) {
        if (x > 0 && x < screenHeight)
            return true;
        return false;
    }

    public void showIcon() {
        mHandler.removeCallbacks(mRemoveImageView);
    }

    /**
     * Restarts the 3-second timer, so repeated touch-ups extend the icon display instead of
     * stacking hide tasks.
     */
    public void hideIcon() {
        mHandler.removeCallbacks(mRemoveImageView);
        // 显示3秒的图标信息
        mHandler.postDelayed(mRemoveImageView, 3000);
    }

    /**
     * Runs on the Handler's thread after the delay, clears the icon flag and requests a redraw.
     */
    private final class RemoveImage implements Runnable {
        @Override
        public void run() {
            removeImageView();
        }

        private void removeImageView() {
            mIsShowingIcon = false;
            postInvalidate();
        }
    }

    /**
     * Back to the no-box state; with isSeleced false the next drag draws a fresh box in onScroll.
     */
    private void reset() {
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        scale = 1;
		isSeleced = false;
        mIsShowingIcon = false;
        oldPoint1 = null;
        oldPoint2 = null;
        currentPoint1 = null;
        currentPoint2 = null;
        oldLength = 0;
        currentLength = 0;
    }



    public boolean inRectangle(float mX, float mY, float mStartX, float mStartY,
                               float mEndX, float mEndY) {
        // Strict comparisons, so a point exactly on an edge counts as outside; expects start below
        // end on both axes.
        if (mEndX > mX && mX > mStartX && mEndY > mY && mY > mStartY) {
            return true;
        }
        return false;
    }


    /**
     * Treats any configuration change as a rotation: width and height swap and the box is cleared.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switchPoint();
    }

    /**
     * Clears the box and recycles the corner bitmaps; drawCorners then returns early.
     */
    public void onDestroy() {
        reset();
        if (mLtBitmap != null) {
            mLtBitmap.recycle();
            mLtBitmap = null;
        }
        if (mLbbitmap != null) {
            mLbbitmap.recycle();
            mLbbitmap = null;
        }
        if (mRtbitmap != null) {
            mRtbitmap.recycle();
            mRtbitmap = null;
        }
        if (mRbbitmap != null) {
            mRbbitmap.recycle();
            mRbbitmap = null;
        }

    }

    public void switchPoint() {
        int temp = screenHeight;
        screenHeight = screenWidth;
        screenWidth = temp;
        reset();
    }

    /**
     * Gesture listener that reads and writes the same box fields as the touch and draw code.
     */
    public class ShotGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            if (isSeleced) {
                setTipsShow(false);
                mPoint = locatePoint((int) event.getX(0), (int) event.getY(0));
                // A corner hit means resize in onScroll; -1 leaves isMove false, so onScroll may
                // move the whole box.
                isMove = mPoint >= 0;
                showIcon();
                mIsShowingIcon = true;
                postInvalidate();
            }
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (isSeleced) {
                // distanceX/Y are previous minus current position, so subtracting them follows the
                // finger.
                if (isMove) {
                    scroll(e2);
                } else if (inRectangle(e2.getX(), e2.getY(),startX,startY,endX,endY)
                        && inPageX(startX - distanceX)
                        && inPageX(endX - distanceX)
                        && inPageY(startY - distanceY)
                        && inPageY(endY - distanceY)) {
                    startX = (int) (startX - distanceX);
                    startY = (int) (startY - distanceY);
                    endX = (int) (endX - distanceX);
                    endY = (int) (endY - distanceY);
                }
            } else {
                // No box yet: the drag from e1 to e2 defines it, keeping each old coordinate that
                // would fall off screen.
                if (inPageX(e1.getX()))
                    startX = (int) e1.getX();
                if (inPageY(e1.getY()))
                    startY = (int) e1.getY();
                if (inPageX(e2.getX()))
                    endX = (int) e2.getX();
                if (inPageY(e2.getY()))
                    endY = (int) e2.getY();
                convertPoint();
            }
            postInvalidate();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }


        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            if (!isSeleced) {
                return false;
            }
            // Reports whether the tap was inside the box, then frees the bitmaps and hides the
            // view, which ends the selection.
            if (inRectangle(ev.getX(), ev.getY(),startX,startY,endX,endY)) {
                doubleClick(true);
            } else {
                doubleClick(false);
            }
            onDestroy();
            setVisibility(View.GONE);
            postInvalidate();
            return false;
        }

    }

}
