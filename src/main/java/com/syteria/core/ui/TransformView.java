/*
 * Lays out, draws and routes touches to child views through two transforms per child. The layout
 * transform (scale and rotation) changes how much room a child takes in the parent. The drawing
 * transform (offset, pivot, scale, rotation, opacity) applies only when drawing. Each child's
 * state lives in a TransformInfo in mTransformMap, which the hierarchy listener from the
 * constructor creates and removes. Setters and animations only mark cached matrices invalid;
 * onMeasure rebuilds the layout matrix, and onPreDraw steps animations and rebuilds the combined
 * matrix before a frame. drawChild concatenates that matrix onto the canvas, and touch dispatch
 * and visible-rect queries map coordinates through UiUtils.
 */
package com.syteria.core.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import java.util.HashMap;

/**
 * Implements OnPreDrawListener to step running animations and refresh matrices just before
 * drawing; it registers itself only while attached to a window.
 */
public class TransformView extends ViewGroup implements ViewTransformer,
    ViewTreeObserver.OnPreDrawListener {

  /**
   * Transform used only at draw time: it adds opacity, which getChildStaticTransformation applies
   * as the child's alpha, and clip margins, which DrawingAnimation interpolates with the base
   * fields. Changing it never asks for a new measure or layout.
   */
  public static final class DrawingTransform extends Transform {
    protected float mOpacity = 1F;
    protected final RectF mClipMargin = new RectF(0, 0, 0, 0);

    public DrawingTransform() {}

    public DrawingTransform(float opacity) {
      setOpacity(opacity);
    }

    public DrawingTransform(float opacity, int offsetX, int offsetY) {
      setOpacity(opacity);
      setOffset(offsetX, offsetY);
    }

    public DrawingTransform(float opacity, int offsetX, int offsetY, float rotateZ,
        float scaleX, float scaleY) {
      setOpacity(opacity);
      setOffset(offsetX, offsetY);

      setRotationZ(rotateZ);
      setScale(scaleX, scaleY);
    }

    public DrawingTransform(float opacity, int offsetX, int offsetY, float rotateZ,
        float scaleX, float scaleY, float centerX, float centerY) {
      setOpacity(opacity);
      setOffset(offsetX, offsetY);

      setRotationZ(rotateZ);
      setScale(scaleX, scaleY);
      setCenter(centerX, centerY);
    }

    public DrawingTransform(DrawingTransform t) {
      set(t);
    }

    public float getOpacity() {
      return mOpacity;
    }

    public void setOpacity(float opacity) {
      mOpacity = opacity;
    }

    public float getClipMarginLeft() {
      return mClipMargin.left;
    }

    public float getClipMarginTop() {
      return mClipMargin.top;
    }

    public float getClipMarginRight() {
      return mClipMargin.right;
    }

    public float getClipMarginBottom() {
      return mClipMargin.bottom;
    }

    public void setClipMargin(float left, float top, float right, float bottom) {
      mClipMargin.set(left, top, right, bottom);
    }

    /**
     * Copies every field, base ones included, by value, so the two transforms share no PointF,
     * Point or RectF afterwards.
     */
    public void set(DrawingTransform t) {
      super.set(t);
      mOpacity = t.mOpacity;
      mClipMargin.set(t.mClipMargin);
    }
  }

  /**
   * Transform that takes part in measuring: onMeasure maps the child through its scale and
   * rotations to size it and to find the box it needs in the parent. Offset and center are stored
   * and animated, but only scale and rotations reach the layout matrix.
   */
  public static final class LayoutTransform extends Transform {
    public LayoutTransform() {}

    public LayoutTransform(float rotateZ) {
      setRotationZ(rotateZ);
    }

    public LayoutTransform(float rotateZ, float scaleX, float scaleY) {
      setRotationZ(rotateZ);
      setScale(scaleX, scaleY);
    }

    public LayoutTransform(LayoutTransform t) {
      set(t);
    }
  }

  /**
   * Fields common to both transform kinds; TransformAnimation interpolates each of them linearly.
   */
  public static abstract class Transform {
    /**
     * Pivot as fractions of the child's width and height; for a 200x100 child the default 0.5, 0.5
     * puts the drawing pivot at (100, 50).
     */
    private PointF mCenter = new PointF(0.5F, 0.5F);
    /**
     * Whole-pixel translation; animations round the interpolated value to fit it.
     */
    private Point mOffset = new Point(0, 0);
    /**
     * Rotations in degrees about each axis, fed to a Camera, so X and Y rotations produce a
     * perspective tilt.
     */
    private float mRotationX = 0;
    private float mRotationY = 0;
    private float mRotationZ = 0;
    /**
     * Scale factors; 1 keeps the size unchanged.
     */
    private float mScaleX = 1;
    private float mScaleY = 1;

    public float getCenterX() {
      return mCenter.x;
    }

    public float getCenterY() {
      return mCenter.y;
    }

    public void setCenter(float x, float y) {
      mCenter.x = x;
      mCenter.y = y;
    }

    public int getOffsetX() {
      return mOffset.x;
    }

    public int getOffsetY() {
      return mOffset.y;
    }

    public void setOffset(int x, int y) {
      mOffset.x = x;
      mOffset.y = y;
    }

    public float getRotationX() {
      return mRotationX;
    }

    public void setRotationX(float rotateX) {
      mRotationX = rotateX;
    }

    public float getRotationY() {
      return mRotationY;
    }

    public void setRotationY(float rotateY) {
      mRotationY = rotateY;
    }

    public float getRotationZ() {
      return mRotationZ;
    }

    public void setRotationZ(float rotateZ) {
      mRotationZ = rotateZ;
    }

    public float getScaleX() {
      return mScaleX;
    }

    public float getScaleY() {
      return mScaleY;
    }

    public void setScale(float scale) {
      mScaleX = scale;
      mScaleY = scale;
    }

    public void setScale(float scaleX, float scaleY) {
      mScaleX = scaleX;
      mScaleY = scaleY;
    }

    /**
     * Copies values rather than references, so later changes to t do not reach this transform.
     */
    public void set(Transform t) {
      mCenter.set(t.mCenter);
      mOffset.set(t.mOffset.x, t.mOffset.y);
      mRotationX = t.mRotationX;
      mRotationY = t.mRotationY;
      mRotationZ = t.mRotationZ;
      mScaleX = t.mScaleX;
      mScaleY = t.mScaleY;
    }
  }

  /**
   * Adds opacity and the four clip margins to the base interpolation, using the same progress
   * value.
   */
  private class DrawingAnimation extends TransformAnimation {
    public DrawingAnimation(DrawingTransform from, DrawingTransform to,
        long durationMillis, Runnable onComplete, Runnable onCancel) {
      // Both ends are copied, so the caller may change from and to after the animation starts.
      super(new DrawingTransform(from), new DrawingTransform(to), durationMillis,
          onComplete, onCancel);
    }

    public DrawingTransform getStartTransform() {
      return (DrawingTransform)super.getStartTransform();
    }

    public DrawingTransform getEndTransform() {
      return (DrawingTransform)super.getEndTransform();
    }

    @Override
    public boolean getCurrentTransform(Transform outTransformation,
        long currentTimeMillis) {
      // The base call advances the clock and stores the progress that getProgress reads below, so
      // it must come first.
      boolean bHasMore = super.getCurrentTransform(outTransformation,
          currentTimeMillis);

      final DrawingTransform outTransform = (DrawingTransform)outTransformation;
      final DrawingTransform startTransform = getStartTransform();
      final DrawingTransform endTransform = getEndTransform();
      final float progress = getProgress();

      // Each value is start + (end - start) * progress; opacity going from 1 to 0 gives 0.75 at
      // progress 0.25.
      final float opacity = startTransform.getOpacity() +
          ((endTransform.getOpacity() - startTransform.getOpacity()) * progress);
      final float clipMarginLeft = startTransform.getClipMarginLeft() +
          ((endTransform.getClipMarginLeft() - startTransform.getClipMarginLeft()) * progress);
      final float clipMarginTop = startTransform.getClipMarginTop() +
          ((endTransform.getClipMarginTop() - startTransform.getClipMarginTop()) * progress);
      final float clipMarginRight = startTransform.getClipMarginRight() +
          ((endTransform.getClipMarginRight() - startTransform.getClipMarginRight()) * progress);
      final float clipMarginBottom = startTransform.getClipMarginBottom() +
          ((endTransform.getClipMarginBottom() - startTransform.getClipMarginBottom()) * progress);

      outTransform.setOpacity(opacity);
      outTransform.setClipMargin(clipMarginLeft, clipMarginTop, clipMarginRight, clipMarginBottom);

      return bHasMore;
    }
  }

  /**
   * Adds nothing to the base interpolation; it narrows the start and end types to LayoutTransform.
   */
  private class LayoutAnimation extends TransformAnimation {
    public LayoutAnimation(LayoutTransform from, LayoutTransform to,
        long durationMillis, Runnable onComplete, Runnable onCancel) {
      super(new LayoutTransform(from), new LayoutTransform(to),
          durationMillis, onComplete, onCancel);
    }

    public LayoutTransform getStartTransform() {
      return (LayoutTransform)super.getStartTransform();
    }

    public LayoutTransform getEndTransform() {
      return (LayoutTransform)super.getEndTransform();
    }
  }

  /**
   * Margin params with a gravity that onLayout uses to place the child's transformed box in the
   * parent; Gravity.CENTER unless set.
   */
  public static class LayoutParams extends MarginLayoutParams {
    private int mGravity = Gravity.CENTER;

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);

      // Reads only android:gravity, so index 0 is that attribute; CENTER is the fallback when the
      // XML does not set it.
      final TypedArray a = c.obtainStyledAttributes(attrs, new int[] {
      android.R.attr.gravity});

      mGravity = a.getInteger(0, Gravity.CENTER);

      a.recycle();
    }

    public LayoutParams(int width, int height, int gravity) {
      super(width, height);

      mGravity = gravity;
    }

    public LayoutParams(ViewGroup.LayoutParams lp) {
      super(lp);

      // Gravity is carried over only from params of this class; anything else keeps CENTER, and
      // width and height come from the superclass constructor.
      if (lp instanceof LayoutParams) {
        mGravity = ((LayoutParams) lp).mGravity;
      }
    }
  }

  /**
   * Interpolates every field of Transform between a start and an end. An AlphaAnimation from 0 to
   * 1 serves only as a clock: the alpha it writes into mProgress is the progress fraction, so its
   * duration and interpolation shape the curve. Nothing attaches it to a view; onPreDraw drives it
   * through getCurrentTransform.
   */
  private class TransformAnimation {
    private final AlphaAnimation mAnim = new AlphaAnimation(0, 1);
    private final Transformation mProgress = new Transformation();
    /**
     * Set by cancel before mAnim is cancelled, so the end listener can tell a cancel from a normal
     * finish.
     */
    private boolean mCancel = false;

    private final Transform mStartT;
    private final Transform mEndT;

    private final Runnable mOnFinish;
    private final Runnable mOnCancel;

    public TransformAnimation(Transform from, Transform to, long durationMillis,
        Runnable onFinish, Runnable onCancel) {

      mStartT = from;
      mEndT = to;

      mOnFinish = onFinish;
      mOnCancel = onCancel;

      mAnim.setDuration(durationMillis);
      // Animation needs initialize before getTransformation; the sizes are zero because only the
      // alpha is read.
      mAnim.initialize(0, 0, 0, 0);

      // The mCancel flag picks which callback is reported. Callbacks are posted to this view's
      // queue instead of run inline, so they run after the pass that ended the animation.
      mAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
          if (mCancel) {
            if (mOnCancel != null) {
              post(mOnCancel);
            }
          } else {
            if (mOnFinish != null) {
              post(mOnFinish);
            }
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
      });
    }

    /**
     * Returns the fraction stored by the latest getCurrentTransform, so call that first.
     */
    public float getProgress() {
      return mProgress.getAlpha();
    }

    public Transform getStartTransform() {
      return mStartT;
    }

    public Transform getEndTransform() {
      return mEndT;
    }

    /**
     * The clock starts on the first call, so time zero is the first frame that asks, not creation
     * time. Writes the values for that time into outTransform and returns false once the animation
     * has reached its end, after writing the final values.
     */
    public boolean getCurrentTransform(Transform outTransform,
        long currentTimeMillis) {
      final boolean bHasNotEnded;

      if (!mAnim.hasStarted()) {
        mAnim.start();
      }

      bHasNotEnded = mAnim.getTransformation(currentTimeMillis, mProgress);

      final float alpha = mProgress.getAlpha();

      // Linear blend per field: a center going from 0.5 to 1.0 gives 0.75 at progress 0.5.
      final float centerX = mStartT.getCenterX() + ((mEndT.getCenterX() - mStartT.getCenterX()) * alpha);
      final float centerY = mStartT.getCenterY() + ((mEndT.getCenterY() - mStartT.getCenterY()) * alpha);
      // Offsets are ints, so the blended delta is rounded: 0 to 10 at progress 0.25 gives
      // round(2.5) = 3.
      final int offsetX = mStartT.getOffsetX() +
          Math.round((mEndT.getOffsetX() - mStartT.getOffsetX()) * alpha);
      final int offsetY = mStartT.getOffsetY() +
          Math.round((mEndT.getOffsetY() - mStartT.getOffsetY()) * alpha);

      final float rotateX = mStartT.getRotationX() + ((mEndT.getRotationX() - mStartT.getRotationX()) * alpha);
      final float rotateY = mStartT.getRotationY() + ((mEndT.getRotationY() - mStartT.getRotationY()) * alpha);
      final float rotateZ = mStartT.getRotationZ() + ((mEndT.getRotationZ() - mStartT.getRotationZ()) * alpha);

      final float scaleX = mStartT.getScaleX() + ((mEndT.getScaleX() - mStartT.getScaleX()) * alpha);
      final float scaleY = mStartT.getScaleY() + ((mEndT.getScaleY() - mStartT.getScaleY()) * alpha);

      outTransform.setCenter(centerX, centerY);
      outTransform.setOffset(offsetX, offsetY);

      outTransform.setRotationX(rotateX);
      outTransform.setRotationY(rotateY);
      outTransform.setRotationZ(rotateZ);

      outTransform.setScale(scaleX, scaleY);

      return bHasNotEnded;
    }

    /**
     * Repeated calls are ignored, so mAnim is cancelled only once.
     */
    public void cancel() {
      if (!mCancel) {
        mCancel = true;
        mAnim.cancel();
      }
    }
  }

  /**
   * Per-child cache: current transforms, running animations, the matrices built from them, dirty
   * flags and the child's transformed size.
   */
  private static class TransformInfo {
    /**
     * Everything starts invalid so the first measure and pre-draw build each matrix.
     */
    public int mFlags = FLAG_LAYOUT_MATRIX_INVALID | FLAG_DRAWING_MATRIX_INVALID | FLAG_TRANSFORM_MATRIX_INVALID;

    /**
     * Scale then rotation from mLayoutT, with no pivot or translation.
     */
    public final Matrix mLayoutM = new Matrix();
    /**
     * Offset, scale and rotation from mDrawingT about its pivot.
     */
    public final Matrix mDrawingM = new Matrix();
    /**
     * Full matrix used when drawing, in child-local coordinates with the origin at the child's
     * left and top.
     */
    public final Matrix mTransformM = new Matrix();
    /**
     * Inverse of mTransformM, refreshed with it.
     */
    public final Matrix mTransformW = new Matrix();

    public final DrawingTransform mDrawingT = new DrawingTransform();
    public final LayoutTransform mLayoutT = new LayoutTransform();

    /**
     * Non-null only while an animation runs; the update methods drop it once it reports its end.
     */
    public DrawingAnimation mDrawingAnim = null;
    public LayoutAnimation mLayoutAnim = null;

    /**
     * Width and height of the child's measured bounds after the layout matrix; onMeasure sets them
     * and onLayout uses them as the box to place.
     */
    public int mWidthInParent = 0;
    public int mHeightInParent = 0;

    /**
     * Scratch objects reused by measure and layout; mTempRect is overwritten by each pass.
     */
    public final RectF mTempRectF = new RectF();
    public final Rect mTempRect = new Rect();
  }

  /**
   * Dirty bits for TransformInfo.mFlags; the combined matrix is built from the other two, so every
   * setter that sets either of them sets this one too.
   */
  private static final int FLAG_TRANSFORM_MATRIX_INVALID = 0x01;
  private static final int FLAG_LAYOUT_MATRIX_INVALID = 0x02;
  private static final int FLAG_DRAWING_MATRIX_INVALID = 0x04;

  /**
   * Keyed by child view; entries are added and removed only by the hierarchy listener.
   */
  private final HashMap<View, TransformInfo> mTransformMap = new HashMap<View, TransformInfo>();
  /**
   * Caller's listener; the one held by super is the internal listener, which forwards to this.
   */
  private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener = null;
  /**
   * Child that took the current gesture's ACTION_DOWN; later events of that gesture go straight to
   * it.
   */
  private View mTouchingChild = null;
  /**
   * Own copy of the disallow-intercept request, because dispatchTouchEvent is replaced and checks
   * it itself.
   */
  private boolean mDisallowInterceptTouchEvent = false;

  public TransformView(Context context) {
    this(context, null);
  }

  @SuppressWarnings("deprecation")
  public TransformView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Transformed children can draw outside their layout bounds, so clipping to those bounds is
    // turned off.
    setClipChildren(false);
    // Needed for getChildStaticTransformation to be called, which is where each child's opacity is
    // applied.
    setStaticTransformationsEnabled(true);

    // Installed on super so the overridden setOnHierarchyChangeListener below cannot replace it.
    super.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      @Override
      public void onChildViewRemoved(View parent, View child) {
        if (mOnHierarchyChangeListener != null) {
          mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
        }

        // The parent check limits map entries to direct children of this view.
        if (parent == TransformView.this) {
          mTransformMap.remove(child);
        }
      }

      @Override
      public void onChildViewAdded(View parent, View child) {
        if (mOnHierarchyChangeListener != null) {
          mOnHierarchyChangeListener.onChildViewAdded(parent, child);
        }

        if (parent == TransformView.this) {
          mTransformMap.put(child, new TransformInfo());
        }
      }
    });
  }

  /**
   * Returns the live object, not a copy; changing it directly marks no matrix invalid, so changes
   * belong in setChildDrawingTransform.
   */
  public DrawingTransform getChildDrawingTransform(View child) {
    TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return null;
    }

    return transformInfo.mDrawingT;
  }

  /**
   * Copies t into the child's state after cancelling any running drawing animation. Does nothing
   * for a null t or a view that is not a child.
   */
  public void setChildDrawingTransform(View child, DrawingTransform t) {
    if (t == null) {
      return;
    }

    final TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return;
    }

    if (transformInfo.mDrawingAnim != null) {
      transformInfo.mDrawingAnim.cancel();
      transformInfo.mDrawingAnim = null;
    }
    transformInfo.mDrawingT.set(t);
    // A drawing change affects only the drawing and combined matrices, not the size in the parent,
    // so a redraw is enough.
    transformInfo.mFlags |= FLAG_TRANSFORM_MATRIX_INVALID |
        FLAG_DRAWING_MATRIX_INVALID;

    child.invalidate();
    invalidate();
  }

  public LayoutTransform getChildLayoutTransform(View child) {
    final TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return null;
    }

    return transformInfo.mLayoutT;
  }

  public void setChildLayoutTransform(View child, LayoutTransform t) {
    if (t == null) {
      return;
    }

    final TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return;
    }

    if (transformInfo.mLayoutAnim != null) {
      transformInfo.mLayoutAnim.cancel();
      transformInfo.mLayoutAnim = null;
    }
    transformInfo.mLayoutT.set(t);
    // A layout change alters the room the child takes in the parent, so all three matrices are
    // marked invalid and a new measure and layout is requested.
    transformInfo.mFlags |= FLAG_TRANSFORM_MATRIX_INVALID |
        FLAG_DRAWING_MATRIX_INVALID | FLAG_LAYOUT_MATRIX_INVALID;

    child.requestLayout();
    requestLayout();
    invalidate();
  }

  public void animate(View child, DrawingTransform to, int durationMillis) {
    animate(child, to, durationMillis, null, null);
  }

  /**
   * Starts from a copy of the current drawing transform. Its rotation is passed to
   * UiUtils.normalizeDegree with bounds 180 degrees below and above the target, and the result
   * becomes the start angle.
   */
  public void animate(View child, DrawingTransform to, int durationMillis,
      Runnable onFinish, Runnable onCancel) {

    final DrawingTransform from = new DrawingTransform(getChildDrawingTransform(child));
    from.setRotationZ(UiUtils.normalizeDegree(from.getRotationZ(), to.getRotationZ() - 180F, to.getRotationZ() + 180F));

    animate(child, from, to, durationMillis, onFinish, onCancel);
  }

  public void animate(View child, DrawingTransform from, DrawingTransform to,
      int durationMillis) {
    animate(child, from, to, durationMillis, null, null);
  }

  /**
   * Cancels any running drawing animation, jumps to from at once and starts a new one toward to.
   * Its clock starts on the next onPreDraw, which the invalidate below schedules.
   */
  public void animate(View child, DrawingTransform from, DrawingTransform to,
      int durationMillis, Runnable onFinish, Runnable onCancel) {

    if (from == null || to == null) {
      return;
    }

    final TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return;
    }

    if (transformInfo.mDrawingAnim != null) {
      transformInfo.mDrawingAnim.cancel();
      transformInfo.mDrawingAnim = null;
    }
    transformInfo.mDrawingT.set(from);
    transformInfo.mDrawingAnim = new DrawingAnimation(from, to, durationMillis,
        onFinish, onCancel);

    child.invalidate();
  }

  public void animate(View child, LayoutTransform to, int durationMillis) {
    animate(child, to, durationMillis, null, null);
  }

  /**
   * Same as the drawing variant: starts from a copy of the current layout transform with its
   * rotation passed through UiUtils.normalizeDegree, bounded 180 degrees around the target.
   */
  public void animate(View child, LayoutTransform to, int durationMillis,
      Runnable onFinish, Runnable onCancel) {

    final LayoutTransform from = new LayoutTransform(getChildLayoutTransform(child));
    from.setRotationZ(UiUtils.normalizeDegree(from.getRotationZ(), to.getRotationZ() - 180F, to.getRotationZ() + 180F));

    animate(child, from, to, durationMillis, onFinish, onCancel);
  }

  public void animate(View child, LayoutTransform from, LayoutTransform to,
      int durationMillis) {
    animate(child, from, to, durationMillis, null, null);
  }

  /**
   * Like the drawing variant, but applied to the layout transform, so each animated frame also
   * re-measures the child.
   */
  public void animate(View child, LayoutTransform from, LayoutTransform to,
      int durationMillis, Runnable onFinish, Runnable onCancel) {

    if (from == null || to == null) {
      return;
    }

    final TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return;
    }

    if (transformInfo.mLayoutAnim != null) {
      transformInfo.mLayoutAnim.cancel();
      transformInfo.mLayoutAnim = null;
    }
    transformInfo.mLayoutT.set(from);
    transformInfo.mLayoutAnim = new LayoutAnimation(from, to, durationMillis,
        onFinish, onCancel);

    child.invalidate();
  }

  /**
   * Returns the combined matrix built by updateTransformMatrix, in child-local coordinates with
   * the origin at the child's top-left.
   */
  @Override
  public Matrix getChildTransformMatrix(View child) {
    return mTransformMap.get(child).mTransformM;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Registered only while attached, so animation steps stop once the view leaves the window.
    getViewTreeObserver().addOnPreDrawListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    getViewTreeObserver().removeOnPreDrawListener(this);
  }

  /**
   * Runs before a frame: steps running animations to one shared animation time and rebuilds
   * whatever matrices they or the setters marked invalid. Returning true lets the draw go ahead.
   */
  @Override
  public boolean onPreDraw() {
    // One timestamp for all children keeps their animations in step.
    final long millis = AnimationUtils.currentAnimationTimeMillis();

    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final TransformInfo transformInfo = getTransformInfo(child);

      updateLayoutTransform(child, transformInfo, millis);
      updateDrawingTransform(child, transformInfo, millis);
      updateTransformMatrix(child, transformInfo);
    }

    return true;
  }

  /**
   * The matrix works in child-local coordinates, so the canvas is moved to the child's top-left,
   * the matrix applied, then moved back before super adds the usual child offset.
   */
  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    final TransformInfo transformInfo = getTransformInfo(child);

    if (transformInfo == null) {
      return super.drawChild(canvas, child, drawingTime);
    }

    canvas.save();
    canvas.translate(child.getLeft(), child.getTop());
    canvas.concat(transformInfo.mTransformM);
    canvas.translate(-child.getLeft(), -child.getTop());

    final boolean res = super.drawChild(canvas, child, drawingTime);
    canvas.restore();

    // A running layout animation changes the child's size in the parent, so it needs measure and
    // layout each frame; a drawing animation needs only redraws. These requests keep frames coming
    // until onPreDraw drops the animation.
    if (transformInfo.mLayoutAnim != null) {
      child.requestLayout();
      requestLayout();

      invalidate();
    }

    if (transformInfo.mDrawingAnim != null) {
      child.invalidate();
      invalidate();
    }

    return res;
  }

  /**
   * Only opacity is applied here, as the child's alpha; geometry is applied in drawChild.
   */
  @Override
  protected boolean getChildStaticTransformation(View child, Transformation t) {
    final TransformInfo transformInfo = mTransformMap.get(child);

    if (transformInfo == null) {
      return false;
    }

    t.clear();
    t.setAlpha(transformInfo.mDrawingT.getOpacity());
    t.setTransformationType(Transformation.TYPE_ALPHA);

    return true;
  }

  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    mDisallowInterceptTouchEvent = disallowIntercept;
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
  }

  /**
   * Replaces the standard dispatch so hit testing and event coordinates follow each child's
   * transform instead of its untransformed bounds.
   */
  @TargetApi(12)
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // A new gesture clears the previous disallow request.
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      mDisallowInterceptTouchEvent = false;
    }

    // If this view intercepts while a child owns the gesture, the child gets a synthetic
    // ACTION_CANCEL and loses the gesture; a later event of that gesture then goes to
    // onTouchEvent.
    if ((event.getActionMasked() == MotionEvent.ACTION_DOWN || mTouchingChild != null) &&
        !mDisallowInterceptTouchEvent && onInterceptTouchEvent(event) &&
        mTouchingChild != null) {

      long now = SystemClock.uptimeMillis();
      MotionEvent cancel = MotionEvent.obtain(now, now,
          MotionEvent.ACTION_CANCEL, 0, 0, 0);
      // setSource is available only from API 12.
      if (Build.VERSION.SDK_INT >= 12) {
        cancel.setSource(InputDevice.SOURCE_TOUCHSCREEN);
      }
      mTouchingChild.dispatchTouchEvent(cancel);

      mTouchingChild = null;
    }

    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      final PointF tmpP = UiUtils.tempPointFs.acquire();
      final RectF tmpRF = UiUtils.tempRectFs.acquire();

      mTouchingChild = null;

      // Children are tested last to first, the reverse of drawing order, so the child drawn on top
      // wins.
      for (int i = getChildCount() - 1; i >= 0; --i) {
        final View child = getChildAt(i);

        // The touch point in this view's scrolled space is mapped by UiUtils.transformPoint into
        // the child's space and tested against the child's own bounds shifted by its scroll.
        tmpP.set(getScrollX() + event.getX(), getScrollY() + event.getY());
        tmpRF.set(
            child.getScrollX(), child.getScrollY(),
            child.getScrollX() + child.getWidth(), child.getScrollY() + child.getHeight());

        UiUtils.transformPoint(tmpP, this, child);

        // A child takes the gesture only if the point is inside it and it consumes the DOWN;
        // otherwise the search goes on to the children beneath.
        if (tmpRF.contains(tmpP.x, tmpP.y) && dispatchChildTouchEvent(child, event)) {
          mTouchingChild = child;
          break;
        }
      }

      UiUtils.tempPointFs.release(tmpP);
      UiUtils.tempRectFs.release(tmpRF);

      if (mTouchingChild != null) {
        return true;
      }
    }

    final boolean handled;
    if (mTouchingChild != null) {
      handled = dispatchChildTouchEvent(mTouchingChild, event);
    } else {
      handled = onTouchEvent(event);
    }

    // UP or CANCEL ends the gesture, so the next DOWN starts a fresh search.
    if (event.getActionMasked() == MotionEvent.ACTION_UP
        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      mTouchingChild = null;
    }

    return handled;
  }

  @SuppressWarnings("deprecation")
  @Override
  public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
    invalidate();
    return super.invalidateChildInParent(location, dirty);
  }

  @Override
  public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
    mOnHierarchyChangeListener = listener;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  /**
   * Maps the child's rect through its transform into this view, removes this view's scroll, clips
   * to this view's bounds and hands the rest up the parent chain; returns false once nothing is
   * left.
   */
  @Override
  public boolean getChildVisibleRect(View child, Rect r, Point offset) {
    r.offset(child.getScrollX(), child.getScrollY());

    if (offset != null) {
      offset.offset(child.getScrollX(), child.getScrollY());
    }

    UiUtils.transformRect(r, child, this);

    if (offset != null) {
      UiUtils.transformPoint(offset, child, this);
    }

    r.offset(-getScrollX(), -getScrollY());

    if (offset != null) {
      offset.offset(-getScrollX(), -getScrollY());
    }

    if (r.intersect(0, 0, getWidth(), getHeight())) {
      if (getParent() == null) {
        return true;
      }
      return getParent().getChildVisibleRect(this, r, offset);
    }

    return false;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final Rect tmpR = UiUtils.tempRects.acquire();
    tmpR.set(0, 0, r - l, b - t);

    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final TransformInfo transformInfo = getTransformInfo(child);

      final LayoutParams lp = (LayoutParams) child.getLayoutParams();

      // Gravity.apply places a box of the transformed size inside the parent; with center gravity
      // a 300x300 box in a 400x300 parent becomes (50, 0, 350, 300).
      Gravity.apply(lp.mGravity, transformInfo.mWidthInParent,
          transformInfo.mHeightInParent, tmpR, transformInfo.mTempRect);

      // The child keeps its untransformed measured size and is centered in that box, the same
      // point the layout matrix pivots on: a 212x212 child lands at left 94, top 44.
      child.layout(transformInfo.mTempRect.left + (transformInfo.mTempRect.width() - child.getMeasuredWidth()) / 2,
          transformInfo.mTempRect.top + (transformInfo.mTempRect.height() - child.getMeasuredHeight()) / 2,
          transformInfo.mTempRect.left + (transformInfo.mTempRect.width() - child.getMeasuredWidth()) / 2 + child.getMeasuredWidth(),
          transformInfo.mTempRect.top + (transformInfo.mTempRect.height() - child.getMeasuredHeight()) / 2 + child.getMeasuredHeight());
    }

    UiUtils.tempRects.release(tmpR);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    int width = 0;
    int height = 0;

    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final TransformInfo transformInfo = getTransformInfo(child);

      // Built here as well as in updateLayoutMatrix because measuring comes before the pre-draw of
      // a traversal.
      if ((transformInfo.mFlags & FLAG_LAYOUT_MATRIX_INVALID) == FLAG_LAYOUT_MATRIX_INVALID) {
        transformInfo.mLayoutM.reset();
        transformInfo.mLayoutM.preScale(transformInfo.mLayoutT.getScaleX(),
            transformInfo.mLayoutT.getScaleY());

        final Matrix m0 = UiUtils.tempMatrices.acquire();
        transformInfo.mLayoutM.preConcat(calcRotationMatrix(m0,
            transformInfo.mLayoutT.getRotationX(),
            transformInfo.mLayoutT.getRotationY(),
            transformInfo.mLayoutT.getRotationZ()));

        UiUtils.tempMatrices.release(m0);

        transformInfo.mFlags &= ~FLAG_LAYOUT_MATRIX_INVALID;
      }

      // First pass: the child is measured in the largest box whose transformed bounds fit the spec
      // size, keeping the parent's spec mode.
      calcMaxMeasureRect(transformInfo.mTempRect,
          widthSpecSize, heightSpecSize, transformInfo.mLayoutM);
      final int maxWidth = transformInfo.mTempRect.width();
      final int maxHeight = transformInfo.mTempRect.height();

      measureChildWithMargins(child,
          MeasureSpec.makeMeasureSpec(maxWidth, widthSpecMode), 0,
          MeasureSpec.makeMeasureSpec(maxHeight, heightSpecMode), 0);

      // The size in the parent is the bounding box of the measured size under the layout matrix; a
      // 212x212 child rotated 45 degrees takes about 300x300.
      if (!transformInfo.mLayoutM.isIdentity()) {
        transformInfo.mTempRectF.set(0, 0, child.getMeasuredWidth(),
            child.getMeasuredHeight());
        transformInfo.mLayoutM.mapRect(transformInfo.mTempRectF);

        transformInfo.mWidthInParent = (int) transformInfo.mTempRectF.width();
        transformInfo.mHeightInParent = (int) transformInfo.mTempRectF.height();
      } else {
        transformInfo.mWidthInParent = child.getMeasuredWidth();
        transformInfo.mHeightInParent = child.getMeasuredHeight();
      }

      // This view wraps the largest transformed child on each axis.
      width = Math.max(width, transformInfo.mWidthInParent);
      height = Math.max(height, transformInfo.mHeightInParent);
    }

    // EXACTLY takes the spec size, AT_MOST caps the children's maximum, UNSPECIFIED keeps it.
    switch (widthSpecMode) {
      case MeasureSpec.EXACTLY:
        width = widthSpecSize;
        break;

      case MeasureSpec.AT_MOST:
        width = Math.min(width, widthSpecSize);
        break;

      case MeasureSpec.UNSPECIFIED:
        break;
    }

    switch (heightSpecMode) {
      case MeasureSpec.EXACTLY:
        height = heightSpecSize;
        break;

      case MeasureSpec.AT_MOST:
        height = Math.min(height, heightSpecSize);
        break;

      case MeasureSpec.UNSPECIFIED:
        break;
    }

    // Second pass re-measures each child from its own LayoutParams: MATCH_PARENT fills the fitted
    // box exactly, WRAP_CONTENT may take up to it, and a fixed size is used as given. The box
    // still comes from the spec sizes, not from the width and height chosen above.
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      final TransformInfo transformInfo = getTransformInfo(child);
      final LayoutParams lp = (LayoutParams) child.getLayoutParams();

      calcMaxMeasureRect(transformInfo.mTempRect, widthSpecSize, heightSpecSize,
          transformInfo.mLayoutM);
      final int maxWidth = transformInfo.mTempRect.width();
      final int maxHeight = transformInfo.mTempRect.height();

      final int widthMeasureSpec2, heightMeasureSpec2;

      switch (lp.width) {
        case LayoutParams.MATCH_PARENT:
          widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(maxWidth,
              MeasureSpec.EXACTLY);
          break;

        case LayoutParams.WRAP_CONTENT:
          widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(maxWidth,
              MeasureSpec.AT_MOST);
          break;

        default:
          widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(lp.width,
              MeasureSpec.EXACTLY);
          break;
      }

      switch (lp.height) {
        case LayoutParams.MATCH_PARENT:
          heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(maxHeight,
              MeasureSpec.EXACTLY);
          break;

        case LayoutParams.WRAP_CONTENT:
          heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(maxHeight,
              MeasureSpec.AT_MOST);
          break;

        default:
          heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(lp.height,
              MeasureSpec.EXACTLY);
          break;
      }

      child.measure(widthMeasureSpec2, heightMeasureSpec2);

      // Recomputed because the second measure may have changed the child's size.
      if (!transformInfo.mLayoutM.isIdentity()) {
        transformInfo.mTempRectF.set(0, 0, child.getMeasuredWidth(),
            child.getMeasuredHeight());
        transformInfo.mLayoutM.mapRect(transformInfo.mTempRectF);

        transformInfo.mWidthInParent = (int) transformInfo.mTempRectF.width();
        transformInfo.mHeightInParent = (int) transformInfo.mTempRectF.height();
      } else {
        transformInfo.mWidthInParent = child.getMeasuredWidth();
        transformInfo.mHeightInParent = child.getMeasuredHeight();
      }
    }

    setMeasuredDimension(width, height);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  /**
   * Children added without params fill the parent and are centered.
   */
  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT, Gravity.CENTER);
  }

  /**
   * Converts foreign params so the casts to this LayoutParams in measure and layout hold.
   */
  @Override
  protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new LayoutParams(p);
  }

  /**
   * UiUtils.obtainMotionEvent builds a copy of the event in the child's coordinates; the copy is
   * recycled once the child has handled it.
   */
  private boolean dispatchChildTouchEvent(View child, MotionEvent event) {
    final MotionEvent childEvent =
        UiUtils.obtainMotionEvent(event, this, child);
    final boolean ret = child.dispatchTouchEvent(childEvent);
    childEvent.recycle();
    return ret;
  }

  /**
   * Combined matrix is T(pivot) · layout · T(-pivot) · drawing: a point in the child is first
   * moved by the drawing matrix, then scaled and rotated by the layout matrix about the child's
   * center. Its inverse is stored for mapping the other way.
   */
  private void updateTransformMatrix(View child, TransformInfo transformInfo) {
    updateDrawingMatrix(child, transformInfo);
    updateLayoutMatrix(child, transformInfo);

    // The two parts are refreshed first because the combined matrix is built from them.
    if ((transformInfo.mFlags & FLAG_TRANSFORM_MATRIX_INVALID) != FLAG_TRANSFORM_MATRIX_INVALID) {
      return;
    }

    final float pivotX, pivotY;

    // This pivot is the child's center, unlike the drawing pivot, which follows mCenter.
    pivotX = child.getWidth() / 2F;
    pivotY = child.getHeight() / 2F;

    transformInfo.mTransformM.reset();
    transformInfo.mTransformM.preTranslate(pivotX, pivotY);
    transformInfo.mTransformM.preConcat(transformInfo.mLayoutM);
    transformInfo.mTransformM.preTranslate(-pivotX, -pivotY);

    transformInfo.mTransformM.preConcat(transformInfo.mDrawingM);
    transformInfo.mTransformM.invert(transformInfo.mTransformW);

    transformInfo.mFlags &= ~FLAG_TRANSFORM_MATRIX_INVALID;
  }

  /**
   * D is T(offset) · T(pivot) · S · R · T(-pivot): a point is moved so the pivot sits at the
   * origin, rotated, scaled, moved back and then offset. The pivot is mCenter times the child
   * size.
   */
  private void updateDrawingMatrix(View child, TransformInfo transformInfo) {
    if ((transformInfo.mFlags & FLAG_DRAWING_MATRIX_INVALID) != FLAG_DRAWING_MATRIX_INVALID) {
      return;
    }

    final float pivotX, pivotY;

    pivotX = child.getWidth() * transformInfo.mDrawingT.getCenterX();
    pivotY = child.getHeight() * transformInfo.mDrawingT.getCenterY();

    transformInfo.mDrawingM.reset();

    transformInfo.mDrawingM.preTranslate(
        transformInfo.mDrawingT.getOffsetX(), transformInfo.mDrawingT.getOffsetY());

    transformInfo.mDrawingM.preTranslate(pivotX, pivotY);
    {
      transformInfo.mDrawingM.preScale(transformInfo.mDrawingT.getScaleX(),
          transformInfo.mDrawingT.getScaleY());

      final Matrix m0 = UiUtils.tempMatrices.acquire();
      transformInfo.mDrawingM.preConcat(calcRotationMatrix(m0,
          transformInfo.mDrawingT.getRotationX(),
          transformInfo.mDrawingT.getRotationY(),
          transformInfo.mDrawingT.getRotationZ()));

      UiUtils.tempMatrices.release(m0);
    }
    transformInfo.mDrawingM.preTranslate(-pivotX, -pivotY);

    transformInfo.mFlags &= ~FLAG_DRAWING_MATRIX_INVALID;
  }

  /**
   * Same steps as in onMeasure; whichever runs first clears the flag.
   */
  private void updateLayoutMatrix(View child, TransformInfo transformInfo) {
    if ((transformInfo.mFlags & FLAG_LAYOUT_MATRIX_INVALID) != FLAG_LAYOUT_MATRIX_INVALID) {
      return;
    }

    transformInfo.mLayoutM.reset();
    transformInfo.mLayoutM.preScale(transformInfo.mLayoutT.getScaleX(),
        transformInfo.mLayoutT.getScaleY());

    final Matrix m0 = UiUtils.tempMatrices.acquire();
    transformInfo.mLayoutM.preConcat(calcRotationMatrix(m0,
        transformInfo.mLayoutT.getRotationX(), transformInfo.mLayoutT.getRotationY(),
        transformInfo.mLayoutT.getRotationZ()));

    UiUtils.tempMatrices.release(m0);

    transformInfo.mFlags &= ~FLAG_LAYOUT_MATRIX_INVALID;
  }

  /**
   * Writes the animation's values for this time into mDrawingT, final values included on its last
   * call, and drops the animation once it reports its end. Matrices are marked invalid on every
   * animated frame.
   */
  private void updateDrawingTransform(View child, TransformInfo transformInfo,
      long millis) {

    if (transformInfo.mDrawingAnim != null) {
      if (!transformInfo.mDrawingAnim.getCurrentTransform(transformInfo.mDrawingT,
          millis)) {
        transformInfo.mDrawingAnim = null;
      }
      transformInfo.mFlags |= FLAG_TRANSFORM_MATRIX_INVALID |
          FLAG_DRAWING_MATRIX_INVALID;
    }
  }

  /**
   * Same as for drawing, but a layout step also dirties the layout matrix, which changes
   * measurement.
   */
  private void updateLayoutTransform(View child, TransformInfo transformInfo,
      long millis) {

    if (transformInfo.mLayoutAnim != null) {
      if (!transformInfo.mLayoutAnim.getCurrentTransform(transformInfo.mLayoutT,
          millis)) {
        transformInfo.mLayoutAnim = null;
      }
      transformInfo.mFlags |= FLAG_TRANSFORM_MATRIX_INVALID |
          FLAG_DRAWING_MATRIX_INVALID | FLAG_LAYOUT_MATRIX_INVALID;
    }
  }

  // Computes the child size whose transformed bounds fit into the given size.
  private void calcMaxMeasureRect(Rect r, final int viewWidth,
      final int viewHeight, Matrix transformM) {

    // With no transform the child may use the whole size.
    if (transformM.isIdentity()) {
      r.set(0, 0, viewWidth, viewHeight);
      return;
    }

    // A zero or negative size gives an empty box.
    if (viewWidth <= 0 || viewHeight <= 0) {
      r.setEmpty();
      return;
    }

    float maxWidth, maxHeight;
    final float[] m = UiUtils.temp9floats.acquire();
    // For an affine matrix, x' = MSCALE_X·x + MSKEW_X·y and y' = MSKEW_Y·x + MSCALE_Y·y, so a w×h
    // rect maps to bounds |scaleX|w + |skewX|h wide and |skewY|w + |scaleY|h high.
    transformM.getValues(m);

    final float scaleX = m[Matrix.MSCALE_X];
    final float skewX = m[Matrix.MSKEW_X];
    final float skewY = m[Matrix.MSKEW_Y];
    final float scaleY = m[Matrix.MSCALE_Y];

    if ((Float.compare(skewX, 0) != 0) &&
        (Float.compare(skewY, 0) != 0)) {

      if ((Float.compare(scaleX, 0) != 0) &&
          (Float.compare(scaleY, 0) != 0)) {

        // Each quotient is the size one term alone could reach before filling its axis; halving
        // the smaller leaves room for the other term.
        final float widthByScaleX = Math.abs((float) viewWidth / scaleX);
        final float widthBySkewY = Math.abs((float) viewWidth / skewY);
        final float heightBySkewX = Math.abs((float) viewHeight / skewX);
        final float heightByScaleY = Math.abs((float) viewHeight / scaleY);

        // Rotating 45 degrees into 400x300: scales about 0.707 and skews about ±0.707 give
        // quotients near 566, 566, 424 and 424, so both sizes are about 212 and the mapped box is
        // about 300 high, filling the height.
        maxWidth = Math.min(heightBySkewX, widthByScaleX) * 0.5F;
        maxHeight = Math.min(widthBySkewY, heightByScaleY) * 0.5F;

        // The grow step runs only when both limits come from the same kind of term, both scales or
        // both skews; in the 45-degree case they differ, so 212x212 stands.
        if ((Float.compare(widthByScaleX, heightBySkewX) >= 0 && Float.compare(widthBySkewY, heightByScaleY) <= 0)
            || (Float.compare(widthByScaleX, heightBySkewX) <= 0 && Float.compare(widthBySkewY, heightByScaleY) >= 0)) {

          // grow the rect until its transformed bounds reach the view bounds
          final RectF result = UiUtils.tempRectFs.acquire();
          result.set(0, 0, maxWidth, maxHeight);

          transformM.mapRect(result);

          // Both sizes take one factor so the mapped box just fits; the NaN and infinity check
          // keeps them when the mapped box has zero size.
          final float ratio = Math.min((float) viewWidth / result.width(),
              (float) viewHeight / result.height());

          if (!Float.isNaN(ratio) && !Float.isInfinite(ratio)) {
            maxWidth *= ratio;
            maxHeight *= ratio;
          }

          UiUtils.tempRectFs.release(result);
        }

      } else {
        // A zero scale leaves each side bounded by the opposite axis through its skew; a non-zero
        // scale on the other axis then caps one side and trades off the other.
        maxWidth = Math.abs((float) viewHeight / skewX);
        maxHeight = Math.abs((float) viewWidth / skewY);

        if (Float.compare(scaleX, 0) == 0) {
          if (Float.compare(scaleY, 0) != 0) {
            maxHeight = Math.min(Math.abs((float) viewHeight / scaleY) * 0.5F, maxHeight);
            maxWidth -= scaleY * maxHeight / skewX;
          }
        } else {
          maxWidth = Math.min(Math.abs((float) viewWidth / scaleX) * 0.5F, maxWidth);
          maxHeight -= scaleX * maxWidth / skewY;
        }
      }

    } else {
      // At most one skew is non-zero, so sizes start from the scales alone: scale 2 into 400x300
      // with no skew gives 200x150 with no correction.
      maxHeight = Math.abs((float) viewHeight / scaleY);
      maxWidth = Math.abs((float) viewWidth / scaleX);

      if (Float.compare(skewX, 0) == 0) {
        if (Float.compare(skewY, 0) != 0) {
          maxHeight = Math.min(Math.abs((float) viewWidth / skewY) * 0.5F, maxHeight);
          maxWidth -= skewY * maxHeight / scaleX;
        }
      } else {
        maxWidth = Math.min(Math.abs((float) viewHeight / skewX) * 0.5F, maxWidth);
        maxHeight -= skewX * maxWidth / scaleY;
      }
    }

    // Truncated to whole pixels.
    r.set(0, 0, (int) maxWidth, (int) maxHeight);

    UiUtils.temp9floats.release(m);
  }

  /**
   * Builds a rotation from a pooled Camera, applying X, Y, then Z rotations in degrees, writes it
   * into m and returns m so calls can nest.
   */
  private Matrix calcRotationMatrix(Matrix m, float x, float y, float z) {
    final Camera camera = UiUtils.tempCameras.acquire();

    camera.rotateX(x);
    camera.rotateY(y);
    camera.rotateZ(z);

    camera.getMatrix(m);

    UiUtils.tempCameras.release(camera);

    return m;
  }

  /**
   * Null for views that are not children of this view.
   */
  protected TransformInfo getTransformInfo(View child) {
    return mTransformMap.get(child);
  }
}
