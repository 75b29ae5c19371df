/*
 * Shows an image inside a scroll container sized to the plugin's bound box. The image can animate
 * from a begin frame to an end frame, auto-scroll upward, and be resized with a two-finger pinch.
 * initialize must run first: it reads the PanImage entity, decodes the bitmap, clamps the frames,
 * computes scales and offsets, builds the animations and wires the touch listener, in that order,
 * because later steps read fields set by earlier ones. onRender starts the prepared animations.
 * When the frame animation ends, the listener messages mAnimHandler, which swaps in the end-scaled
 * bitmap and scrolls to the end frame. destroy resets to the begin state, and releaseResources
 * recycles the bitmaps.
 */
package com.galvovex.dps.view.plugins.panim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.panim.PanImage;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.common.ViewUtils;

/**
 * 类功能描述<br/>
 * 功能详细描述：可滚动放大图片控件,增加logo支持
 */
public class PanimView extends PluginFrameLayout implements
    PluginView<PanImage>, View.OnTouchListener {

  private final static String TAG = "PanimView";

  /**
   * These are the touch modes held in mode. It becomes DRAG on the first finger down, ZOOM once a
   * second finger lands more than 10 pixels from the first, and NONE when any extra pointer lifts.
   */
  private static final int NONE = 0;
  private static final int DRAG = 1;
  private static final int ZOOM = 2;
  /**
   * Pinch zoom never lets the image view grow wider than this many times the decoded bitmap's
   * width.
   */
  private static final int SCALE_MAX_VALUE = 5;
  int mode = NONE;

  /**
   * Built at the end of initialize from the entity's plugin animations and page size.
   * playAnimation delegates to it, so playAnimation needs initialize to have run.
   */
  private AnimationPair mAnimationPair = null;
  /**
   * Scroll container inflated in initialize, using a layout with a vertical scrollbar when the
   * entity asks for scrolling and a plain one otherwise. It holds mImageView and receives every
   * programmatic scroll.
   */
  private MultiOrientationScrollView mv = null;
  //当前的视图显示尺寸
  private float mWidth;
  private float mHeight;
  /**
   * Logo位图
   */
  private Bitmap mLogoBitmap;
  /**
   * 根据名称获取的实体
   */
  private PanImage mPanImageEntity;
  /**
   * 动画播放速度:VERY_FAST：很快 ，VERY_SLOW；很慢，FAST：快 ，
   * SLOW：慢，NORMAL（默认）：正常
   */
  private String mAnimSpeed;
  /**
   * 动画自动滚动播放速度
   */
  private String mAutoScrollSpeed;
  /**
   * 图片路径
   */
  private String mImagePath;
  /**
   * 是否显示缩放动画
   */
  private boolean isNeedAnimation;
  /**
   * 是否自动滚动播放
   */
  private boolean isNeedAutoScroll;
  /**
   * 是否自动滚动循环播放,默认不循环播放
   */
  private boolean isAutoScrollLoop;
  /**
   * 初始框相对于整个图的偏移量
   */
  private float[] beginFrameOffset;
  /**
   * 　结束框相对于整个图的偏移量
   */
  private float[] endFrameOffset;
  /**
   * 是否显示滚屏
   */
  private boolean isNeedScroll;
  /**
   * 是否要手势缩放
   */
  private boolean isNeedScale;
  /**
   * 是否是印刷页面
   */
  private boolean isPrinted;
  /**
   * 原始图片的宽度
   */
  private int mImageOriginalWidth;
  /**
   * 原始图片的高度
   */
  private int mImageOriginalHeight;
  /**
   * 原始内容图片
   */
  private Bitmap mContentBitmap;
  /**
   * 显示缩放后位图的视图
   */
  private ImageView mImageView;
  /**
   * 帧布局
   */
  private FrameLayout mFrameLayout;
  //初始和结束时的横向、纵向缩放比例
  float beginScaleX, beginScaleY, endScaleX, endScaleY;
  //滚动视图的初始位置
  float beginX, beginY;
  //动画结束时的平移量
  float endX, endY;
  //初始框和终止框的中心点
  private PointF beginCenterPointF = new PointF();
  /**
   * Centers of the clamped begin and end frames, in original image pixels. initFrameOffset fills
   * them and initPosition turns them into the translation endX, endY.
   */
  private PointF endCenterPointF = new PointF();
  /**
   * Created only when the entity has a logo location and there is no frame animation. isShowLogo
   * is set at the same moment, and reset restores the logo under the same condition.
   */
  private ImageView logoView;
  /**
   * 是否显示logo
   */
  private boolean isShowLogo = false;
  /**
   * 判断动画是否正在播放
   */
  private boolean isAnimationPlaying = false;
  /**
   * 当前图片的左边相对于父控件的位置
   */
  private int left;
  /**
   * 当前图片的右边相对于父控件的位置
   */
  private int right;
  /**
   * 当前图片的上边相对于父控件的位置
   */
  private int top;
  /**
   * 当前图片的下边相对于父控件的位置
   */
  private int bottom;
  /**
   * 自动滚屏变换
   */
  private TranslateAnimation autoAnimation;
  /**
   * 缩放和平移动画
   */
  private AnimationSet animationSet;
  /**
   * Default frame-animation length in milliseconds. It is used when no animation speed is set, and
   * it is the base that initAnimationTime scales.
   */
  private static final long ANIMATION_BASE_DURATION = 5000L;

  private Context mContext;
  /**
   * 动画执行完成后,scroll到终止框的位置
   */
  private Handler mAnimHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      LogTag.i(TAG, "handleMessage()");
      // The end frame's origin times the end scale gives the scroll position that puts the end
      // frame at the box's corner. The value is negative, so abs is taken below. Example: end x
      // 200 with endScaleX 1.5 gives dx -300 and a scroll to x 300.
      float dx = 0f, dy = 0f;
      if (endFrameOffset != null) {
        dx = (-endFrameOffset[0]) * endScaleX;
        dy = -(endFrameOffset[1]) * endScaleY;
      }
      final float tdx = dx;
      final float tdy = dy;
      // Posted to mv's queue so the bitmap swap and the scroll run together on the UI thread. This
      // replaces the animated end state with a bitmap actually scaled by the end scale.
      mv.post(new Runnable() {
        @Override
        public void run() {
          float bitmapWidth = mContentBitmap.getWidth() * endScaleX;
          float bitmapHeight = mContentBitmap.getHeight() * endScaleY;
          mImageView.setImageBitmap(BitmapUtils.scaleBitmap(mContentBitmap, bitmapWidth, bitmapHeight));
          mv.scrollToNoChack((int) Math.abs(tdx), (int) Math.abs(tdy));
        }
      });

    }

  };

  /**
   * UseWhere:动画监听
   */
  Animation.AnimationListener listener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {
      //动画执行时，禁止ScrollView滚动
      mv.requestDisallowInterceptTouchEvent(true);
      // MultiOrientationScrollView's own flag is set here together with the standard disallow
      // request, and both are cleared in onAnimationEnd. While isAnimationPlaying is true, onTouch
      // consumes every event.
      mv.setInterceptTouchEvent(true);
      isAnimationPlaying = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
      LogTag.i(TAG, "onAnimationEnd()");
      // The message is sent first, but the handler runs it later on the main looper. So the end
      // bitmap and scroll are applied after this callback returns and after touch is unlocked
      // below.
      mAnimHandler.sendEmptyMessage(0);
      isAnimationPlaying = false;
      //动画执行完毕，允许ScrollView滚动
      mv.requestDisallowInterceptTouchEvent(false);
      mv.setInterceptTouchEvent(false);
    }
  };

  public PanimView(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    /**
     *  UseWhere:触摸时隐藏logo
     */
    if (isShowLogo) {
      logoView.setVisibility(View.GONE);
    }
    /**
     *  UseWhere:禁止播放动画时执行图片移动
     */
    if (isAnimationPlaying) {
      // While the frame animation runs, every touch is consumed here, so neither dragging nor
      // pinching can move the image.
      return true;
    }
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        LogTag.i(TAG, "ACTION_DOWN");
        // Each new touch is reported through readPluginInfo with this entity's id before the mode
        // changes.
        readPluginInfo(3, null, mPanImageEntity.getId());
        mode = DRAG;
        // Asks mv's third ancestor not to intercept while a finger is down on the image; ACTION_UP
        // lifts the request.
        mv.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        // On printed pages mv itself is also told not to intercept during the touch.
        if (isPrinted) {
          mv.requestDisallowInterceptTouchEvent(true);
        }
        break;
      case MotionEvent.ACTION_UP:
        LogTag.i(TAG, "ACTION_UP");
        mv.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        LogTag.i(TAG, "ACTION_POINTER_UP");
        // Lifting any one pointer ends zooming and lets mv intercept again. Later moves are then
        // neither drags nor zooms until a new ACTION_DOWN.
        mode = NONE;
        mv.requestDisallowInterceptTouchEvent(false);
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        LogTag.i(TAG, "ACTION_POINTER_DOWN");
        // Starting distance for the pinch. spacing returns 0 when a second pointer cannot be read,
        // which keeps mode out of ZOOM.
        oldDist = spacing(event);
        if (oldDist > 10) {
          mode = ZOOM;
        }
        mv.requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        LogTag.i(TAG, "ACTION_MOVE");
        // Returning false leaves single-finger moves to the image view and the views above it. On
        // printed pages the intercept locks set at ACTION_DOWN are lifted first.
        if (mode == DRAG) {
          if (isPrinted) {
            mv.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
            mv.requestDisallowInterceptTouchEvent(false);
          }
          return false;
        } else if (mode == ZOOM) {
          //双指缩放且允许手势缩放的情况
          if (isNeedScale) {
            // Printed pages never resize, even when scaling is enabled.
            if(isPrinted)
            {
              return false;
            }
            float newDist = spacing(event);
            if (newDist > 10f) {
              // scale is measured against the previous move, not the start of the gesture, because
              // oldDist is updated on every move. Spreading from 100 to 110 pixels gives 1.1.
              float scale = newDist / oldDist;
              oldDist = newDist;
              // 缩放并移位
              left = mImageView.getLeft();
              top = mImageView.getTop();
              right = mImageView.getRight();
              bottom = mImageView.getBottom();
              mWidth = mImageView.getWidth();
              mHeight = mImageView.getHeight();
              LogTag.i(TAG, "initlize():left=" + left + " top=" + top
                  + " right=" + right + " bottom=" + bottom + " mWidth=" + mWidth
                  + " mHeight=" + mHeight);
              //当前view的宽高变化量（正值为放大，负则为缩小）
              float vw = mWidth * (scale - 1.f);
              float vh = mHeight * (scale - 1.f);

              //当前x轴移动的距离
              int dx = (int) (vw / 2);
              //当前y轴移动的距离
              int dy = (int) (vh / 2);
              LogTag.i(TAG, "-----------scale=" + scale);
              //当前缩放后的宽高小于框的宽高，按照框来
              if (right - left + dx < mPanImageEntity.getBoundBox().getWidth()) {
                dx = mPanImageEntity.getBoundBox().getWidth()
                    - (right - left);
                dy = (int) ((float) dx * mHeight / mWidth);
              }
              if (bottom - top + dy < mPanImageEntity.getBoundBox().getHeight()) {
                dy = mPanImageEntity.getBoundBox().getHeight()
                    - (bottom - top);
                dx = (int) ((float) dy * mWidth / mHeight);
              }

              //最大不能超过原始图片的5倍
              if (right - left + dx > mContentBitmap.getWidth() * SCALE_MAX_VALUE) {
                // This upper clamp runs last, so it overrides the lower clamps. With a 400-pixel
                // bitmap the view stops at 2000 pixels wide.
                dx = mContentBitmap.getWidth() * SCALE_MAX_VALUE
                    - (right - left);
                dy = (int) ((float) dx * mHeight / mWidth);
              }
              LogTag.i(TAG, "dx=" + dx + " dy=" + dy);
              // Growing only moves the right and bottom edges. Shrinking also scrolls mv by the
              // negative dx, dy. A scale of exactly 1 changes nothing.
              if (scale > 1) {
                mImageView.layout(left, top, right + dx,
                    bottom + dy);
              } else if (scale < 1) {
                mv.scrollBy(dx, dy);
                mImageView.layout(left, top, right + dx,
                    bottom + dy);
              }
            }
          }
        }
        break;
    }
    // Every path that does not return early consumes the event.
    return true;
  }

  // 触碰两点间距离
  private float spacing(MotionEvent event) {
    // getX(1) throws when only one pointer is present. The exception is logged and 0 is returned,
    // which is below the callers' 10-pixel threshold.
    try {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return (float) Math.sqrt(x * x + y * y);
    } catch (Exception e) {
      LogTag.i("PanimView", "Exception:" + e.toString());
      return 0;
    }

  }

  /**
   * Sets point to the midpoint of the first two pointers.
   */
  private void midPoint(PointF point, MotionEvent event) {
    float x = event.getX(0) + event.getX(1);
    float y = event.getY(0) + event.getY(1);
    point.set(x / 2, y / 2);
  }

  float oldDist = 1f;

  /**
   * 设置布局边界
   *
   * @param box 边界
   */
  private void setLayout(Box box) {
    // Places this view at the box's margins with the box's size, left-aligned in a FrameLayout
    // parent. initAutoScroll later reads this height back through getLayoutParams.
    FrameLayout.LayoutParams layoutParams;

    layoutParams = new FrameLayout.LayoutParams(box.getWidth(),
        box.getHeight(), Gravity.LEFT);
    layoutParams.leftMargin = box.getLeftMargin();
    layoutParams.topMargin = box.getTopMargin();
    setLayoutParams(layoutParams);
    LogTag.i(TAG, "box.width=" + box.getWidth() + ", box.height=" + box.getHeight());

  }

  /**
   * 图形动画设置初始化
   */
  public AnimationSet initAnimation() {

    // AnimationSet(true) makes both children share the set's interpolator, and the duration set
    // below applies to both.
    animationSet = new AnimationSet(true);
    // 以终止框中心为缩放中心
    Animation orgAnimation = new ScaleAnimation(1.0f, endScaleX / beginScaleX, 1.0f,
        endScaleY / beginScaleY,
        Animation.RELATIVE_TO_SELF,
        (endFrameOffset[0] + endFrameOffset[2] / 2) / mImageOriginalWidth,
        Animation.RELATIVE_TO_SELF,
        (endFrameOffset[1] + endFrameOffset[3] / 2) / mImageOriginalHeight);
    // The scale runs from 1 to the ratio of end scale to begin scale, pivoting at the end frame's
    // center as a fraction of the original image size. With begin 0.5 and end 1.0 the image
    // doubles about that point. endFrameOffset must be non-null, which holds because initialize
    // only calls this when isNeedAnimation is set.
    animationSet.addAnimation(orgAnimation);
    LogTag.i(TAG, "beginScaleX=" + beginScaleX + " beginScaleY=" + beginScaleY
        + " endScaleX=" + endScaleX + " endScaleY=" + endScaleY);

    // Moves the begin frame's center onto the end frame's center, using the distances at begin
    // scale computed in initPosition.
    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, endX,
        0.0f, endY);
    animationSet.addAnimation(translateAnimation);
    LogTag.i(TAG, "beginX=" + beginX + " beginY=" + beginY
        + " endX=" + endX + " endY=" + endY);
    // Without a speed the duration falls back to ANIMATION_BASE_DURATION.
    long animTime = mAnimSpeed == null ? 0 : initAnimationTime();
    animationSet.setDuration(animTime > 0 ? animTime : ANIMATION_BASE_DURATION);
    return animationSet;
  }

  /**
   * 按动画速度设置图形动画播放过程的时间(基准时间乘以速度对应的比例)。
   *
   * @return 体现动画播放速度的时间
   */
  private long initAnimationTime() {
    long animTime;

    // The speed is read from the entity again rather than from mAnimSpeed. The caller only gets
    // here when mAnimSpeed is non-null.
    String animSpeed = mPanImageEntity.getAnimationSpeed();
    animTime = ANIMATION_BASE_DURATION;
    float percent = 0;
    if (animSpeed.equals("VERY_FAST")) {
      percent = 0.4f;
    } else if (animSpeed.equals("FAST")) {
      percent = 0.2f;
    } else if (animSpeed.equals("NORMAL")) {
      percent = 0.1f;
    } else if (animSpeed.equals("SLOW")) {
      percent = 0.08f;
    } else if (animSpeed.equals("VERY_SLOW")) {
      percent = 0.06f;
    }
    // The percents are speeds, NORMAL being 0.1: a faster speed gives a shorter time, NORMAL
    // keeps the base duration, and an unknown speed keeps it too.
    if (percent > 0) {
      // Example: VERY_FAST gives 5000 times 0.1 over 0.4, which is 1250 ms; VERY_SLOW gives about
      // 8333 ms.
      animTime = Math.round(animTime * 0.1f / percent);
    }
    return animTime;
  }

  /**
   * @return 按滚动速度计算的自动滚动时间
   */
  private long initAnimationTime(String animSpeed) {
    // The default is the value used for an empty string and for NORMAL; an unknown name keeps it
    // too.
    int speed = AndroidUtils.transform(50);
    if (animSpeed.equals("")) {
      speed = AndroidUtils.transform(50);
    } else if (animSpeed.equals("VERY_FAST")) {
      speed = AndroidUtils.transform(100);
    } else if (animSpeed.equals("FAST")) {
      speed = AndroidUtils.transform(75);
    } else if (animSpeed.equals("NORMAL")) {
      speed = AndroidUtils.transform(50);
    } else if (animSpeed.equals("SLOW")) {
      speed = AndroidUtils.transform(25);
    } else if (animSpeed.equals("VERY_SLOW")) {
      speed = AndroidUtils.transform(10);
    }
    // 按缩放后的图片高度和速度(每秒像素数)计算时间
    if (mContentBitmap != null) {
      // The duration in milliseconds is the image height scaled by beginScaleX, times 1000, over
      // the speed, with the height widened to long first. With a speed value of 50, a 1000-pixel
      // bitmap at beginScaleX 0.5 takes 10000 ms.
      return (long) (((long) mContentBitmap.getHeight() * beginScaleX * 1000) / speed);
    }
    return ANIMATION_BASE_DURATION;
  }

  /**
   * 实例化生成图片
   */
  public Bitmap initBitmap() {
    // Returns null when decoding failed or resources were released, and mImageView then shows no
    // image.
    if (mContentBitmap == null) {
      return null;
    }
    LogTag.i(TAG, "buildBitm(): mContentBitmap.width=" + mContentBitmap.getWidth() + " mContentBitmap.height="
        + mContentBitmap.getHeight());
    // Non-printed pages show the whole image at the begin scale, so that scrolling to beginX,
    // beginY puts the begin frame in the box. Printed pages instead fit the entire image to the
    // bound box.
    float bitmapWidth = mContentBitmap.getWidth() * beginScaleX;
    float bitmapHeight = mContentBitmap.getHeight() * beginScaleY;
    // 印刷体直接按照view宽高计算距离
    if (isPrinted) {
      return BitmapUtils.scaleBitmap(mContentBitmap, mPanImageEntity.getBoundBox().getWidth(), mPanImageEntity.getBoundBox().getHeight());
    }
    LogTag.i(TAG, "buildBitm(): newbmp.width=" + bitmapWidth
        + " newBmp.height=" + bitmapHeight);
    return BitmapUtils.scaleBitmap(mContentBitmap, bitmapWidth, bitmapHeight);
  }

  /**
   *  UseWhere:初始化logo并按存放位置添加到视图(有缩放动画时不显示)
   */
  private void initLogo() {
    String logoPath = mPanImageEntity.getLogoLoc();
    // The logo is shown only when there is no frame animation.
    if (logoPath != null && !isNeedAnimation)//有动画则不执行
    {
      AndroidUtils.enDeCryption(logoPath);
      logoView = new ImageView(mContext);
      logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      BitmapUtils.loadBitmapByPx(logoView, logoPath);
      FrameLayout.LayoutParams layoutParams = getLogoParams(mPanImageEntity.getLogoPos());
      // Added after mv, so the logo is drawn above the image. onTouch hides it on the first touch
      // and reset shows it again.
      addView(logoView, layoutParams);
      logoView.setVisibility(View.VISIBLE);
      isShowLogo = true;
    }
  }
  
  /**
   *  UseWhere:按logo存放位置设置logo布局参数 
   */
  private FrameLayout.LayoutParams getLogoParams(String logoLocation)
  {
	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	// The logo wraps its content, and its gravity inside this frame comes from
	// ViewUtils.getLogoLocation.
	layoutParams.gravity = ViewUtils.getLogoLocation(logoLocation); 
	return layoutParams;
  }
  /**
   * 根据描述文件设置初始框和终止框的位置
   */
  private void initFrameOffset() {
    // If decoding fails, every clamp and center below is skipped and the centers stay at (0, 0).
    // Offsets are used as x, y, width, height in image pixels.
    mContentBitmap = BitmapFactory.decodeFile(mImagePath);
    if (mContentBitmap != null) {
      LogTag.i(TAG, "buildBitm(): mContentBitmap.width=" + mContentBitmap.getWidth()
          + " mContentBitmap.height="
          + mContentBitmap.getHeight());
      // A frame that reaches past the bitmap is cut to end at the bitmap's edge: x 800 with width
      // 400 on a 1000-pixel bitmap becomes width 200. Only width and height change, never x or y.
      if (beginFrameOffset != null && beginFrameOffset.length > 1) {
        //防止初始框x+w的值大于图片宽度
        if (beginFrameOffset[0] + beginFrameOffset[2] > mContentBitmap
            .getWidth()) {
          beginFrameOffset[2] = mContentBitmap.getWidth() - beginFrameOffset[0];
        }
        //防止初始框y+h的值大于图片高度
        if (beginFrameOffset[1] + beginFrameOffset[3] > mContentBitmap
            .getHeight()) {
          beginFrameOffset[3] = mContentBitmap.getHeight() - beginFrameOffset[1];
        }
      }

      if (isNeedAnimation && endFrameOffset != null) {
        //防止终止框x+w的值大于图片宽度
        if (endFrameOffset[0] + endFrameOffset[2] > mContentBitmap.getWidth()) {
          endFrameOffset[2] = mContentBitmap.getWidth() - endFrameOffset[0];
        }

        //防止终止框y+h的值大于图片高度
        if (endFrameOffset[1] + endFrameOffset[3] > mContentBitmap.getHeight()) {
          endFrameOffset[3] = mContentBitmap.getHeight() - endFrameOffset[1];
        }
      }
      // The centers are computed after clamping, so each sits in the middle of the part of its
      // frame that lies inside the image.
      if (beginFrameOffset != null && beginFrameOffset.length > 1) {
    	//相对于background整个图的偏移量
        beginCenterPointF.set(beginFrameOffset[0] + beginFrameOffset[2] / 2, beginFrameOffset[1] + beginFrameOffset[3] / 2);
      }
      if (isNeedAnimation && endFrameOffset != null) {
    	//相对于background整个图的偏移量
        endCenterPointF.set(endFrameOffset[0] + endFrameOffset[2] / 2, endFrameOffset[1] + endFrameOffset[3] / 2);
      }
    }
  }

  /**
   * 恢复初始值
   */
  private void reset() {
    // Same condition under which initLogo created logoView, so logoView is non-null here.
    if (mPanImageEntity.getLogoLoc() != null && !isNeedAnimation) {
      logoView.setVisibility(View.VISIBLE);
      isShowLogo = true;
    }
    if (isNeedAnimation) {
      // Detaching the listener means clearing the animation below does not send the end message to
      // mAnimHandler.
      animationSet.setAnimationListener(null);
    }
    // Undoes pinch and end-frame state: it restores the begin-scaled bitmap, switches to
    // wrap-content sizing that replaces manual layout bounds, and posts a scroll back to the begin
    // frame.
    mImageView.setImageBitmap(initBitmap());
    mImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    mv.post(new Runnable() {
      @Override
      public void run() {
    	//滚动回初始位置
        mv.scrollTo((int) Math.abs(beginX),(int) Math.abs(beginY)); 
      }
    });
    mImageView.clearAnimation();
    // Pending end messages are dropped, so a late one cannot swap in the end bitmap after the
    // reset.
    mAnimHandler.removeCallbacksAndMessages(null);
    isAnimationPlaying = false;
  }

  /**
   * <p> 计算初始view缩放比例和坐标位置
   */
  private void initPosition() {
    //图形缩放的初始化(相对于框的缩放比例)
    if (beginFrameOffset != null) {
      // Each scale maps a frame onto the bound box: a 300-pixel-wide box showing a 600-pixel-wide
      // begin frame gives beginScaleX 0.5. With no frame the image keeps its own size.
      beginScaleX = mPanImageEntity.getBoundBox().getWidth() / beginFrameOffset[2];
      beginScaleY = mPanImageEntity.getBoundBox().getHeight() / beginFrameOffset[3];
    } else {
      beginScaleX = 1;
      beginScaleY = 1;
    }
    
    if (endFrameOffset != null) {
      endScaleX = mPanImageEntity.getBoundBox().getWidth() / endFrameOffset[2];
      endScaleY = mPanImageEntity.getBoundBox().getHeight() / endFrameOffset[3];
    } else {
      endScaleX = 1;
      endScaleY = 1;
    }
    //初始框缩放后的坐标
    //中心点移动缩放后的距离
    if (beginFrameOffset != null) {
      // These are the negated, scaled frame origin, and callers scroll to their absolute value.
      // Frame x 200 at scale 0.5 gives beginX -100 and a scroll to 100.
      beginX = -beginFrameOffset[0] * beginScaleX;
      beginY = -beginFrameOffset[1] * beginScaleY;
    } else {
      beginX = 0;
      beginY = 0;
    }
    
    if (endFrameOffset != null) {
      // The shift between the two centers, measured at the begin scale and negated. It needs the
      // centers set by initFrameOffset.
      endX = -(endCenterPointF.x - beginCenterPointF.x) * beginScaleX;
      endY = -(endCenterPointF.y - beginCenterPointF.y) * beginScaleY;
    } else {
      endX = 0;
      endY = 0;
    }
  }

  @Override
  public void initialize(PanImage panImageEntity) {
    LogTag.i(TAG, "initlize()");
    this.mPanImageEntity = panImageEntity;
    mImagePath = mPanImageEntity.getImagePath();
    // The file at mImagePath goes through EnDeCryption.resDecode before initFrameOffset decodes
    // it.
    EnDeCryption.resDecode(mImagePath);
    isPrinted = mPanImageEntity.isPrinted();
    mImageOriginalWidth = mPanImageEntity.getImageWidth();
    mImageOriginalHeight = mPanImageEntity.getImageHeight();

    LogTag.i(TAG, "initialize(): mImageOriginalWidth=" + mImageOriginalWidth + " mImageOriginalHeight=" + mImageOriginalHeight);
    beginFrameOffset = mPanImageEntity.getBeginViewFrameOffset();
    endFrameOffset = mPanImageEntity.getEndViewFrameOffset();
    // A non-null end frame is the only thing that turns on the frame animation.
    if (endFrameOffset != null)//无动画时，终止框为null
    {
      isNeedAnimation = true;
    }

    initFrameOffset();
    isNeedScroll = mPanImageEntity.isShowScroll();
    isNeedScale = mPanImageEntity.isTouchToScale();
    mAnimSpeed = mPanImageEntity.getAnimationSpeed();
    isNeedAutoScroll = mPanImageEntity.isNeedAutoScroll();
    isAutoScrollLoop = mPanImageEntity.isAutoScrollLoop();
    mAutoScrollSpeed = mPanImageEntity.getAutoScrollSpeed();

    // Sets this view's layout params, which initAutoScroll reads later.
    setLayout(mPanImageEntity.getBoundBox());

    if (isNeedScroll) {
      mv = (MultiOrientationScrollView) LayoutInflater.from(mContext).inflate(
          R.layout.panim_scroller, null);
      mv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
      mv.setHorizontalScrollBarEnabled(false);
      mv.setVerticalScrollBarEnabled(true);
    } else {
      mv = (MultiOrientationScrollView) LayoutInflater.from(mContext).inflate(
          R.layout.panim_none, null);
    }
    //印刷体按组件实际宽高显示
    if (isPrinted) {
      // On printed pages mv is sized to the bound box and centered; otherwise addView's default
      // parameters apply.
      FrameLayout.LayoutParams newLayoutParms = new FrameLayout.LayoutParams(
          this.mPanImageEntity.getBoundBox().getWidth(), this.mPanImageEntity.getBoundBox().getHeight());
      newLayoutParms.gravity = Gravity.CENTER;
      addView(mv, newLayoutParms);
    } else {
      addView(mv);
    }
    // Runs after initFrameOffset, and the animations built below read the scales and offsets it
    // sets.
    initPosition();
    if (isNeedAnimation) {
      animationSet = initAnimation();
      //没有执行animationSet动画时默认显示初始框的图
      mv.post(new Runnable() {
        @Override
        public void run() {
          // Posted rather than run at once, since mv has only just been added. Until the animation
          // runs, the begin frame is shown.
          mv.scrollTo((int) Math.abs(beginX), (int) Math.abs(beginY));
        }
      });
    }
    // Needs mContentBitmap and this view's layout params, both set above.
    autoAnimation = initAutoScroll();
    mImageView = (ImageView) mv.findViewById(R.id.scene_background);
    mImageView.setImageBitmap(initBitmap());
    // Touches on the image, not on mv, drive onTouch.
    mImageView.setOnTouchListener(this);
    initLogo();
    mAnimationPair = AnimationUtil.getAnimationPair(mPanImageEntity.getPluginAnimations(),
        mPanImageEntity.getPageWidth(), mPanImageEntity.getPageHeight());
  }

  /**
   * initialize the animation of scroll up when auto scroll is true
   *
   * @return TranslateAnimation
   */
  private TranslateAnimation initAutoScroll() {
    if (!isPrinted && isNeedAutoScroll) {
      // The image starts just below the box and rises until its bottom, at begin scale, meets the
      // box's bottom: a 400-pixel box with a 1000-pixel scaled height runs from 400 to -600. It
      // repeats forever only when looping is set.
      TranslateAnimation autoAnimation = new TranslateAnimation(
          0.0f,
          0.0f,
          getLayoutParams().height,
          getLayoutParams().height - mContentBitmap.getHeight() * beginScaleX);
      if (isAutoScrollLoop)
        autoAnimation.setRepeatCount(Animation.INFINITE);
      autoAnimation.setDuration(PanimView.this.initAnimationTime(mAutoScrollSpeed));
      autoAnimation.setRepeatMode(Animation.RESTART);
      return autoAnimation;
    }
    return null;
  }

  @Override
  public void onRender() {
    if (isNeedAnimation) {
      // The listener is attached here on each render, because reset detaches it.
      animationSet.setAnimationListener(listener);
      mImageView.startAnimation(animationSet);
    }
    if (autoAnimation != null && !isPrinted && isNeedAutoScroll) {
      mImageView.startAnimation(autoAnimation);
    }

  }

  @Override
  public void destroy() {
    // Clears any animation on this frame itself; reset then clears the image view's animation and
    // restores the begin state.
    PanimView.this.getView().clearAnimation();
    reset();
  }

  @Override
  public void playAnimation() {
	  mAnimationPair.startAnimation(this);
  }

  /**
   * 释放资源
   */
  @Override
  public void releaseResources() {
    // Hands the image path to AndroidUtils.encodeRes and recycles both bitmaps. Afterwards
    // mContentBitmap is null, so initBitmap returns null.
    AndroidUtils.encodeRes(mImagePath);
    if (mContentBitmap != null && !mContentBitmap.isRecycled()) {
      mContentBitmap.recycle();
      mContentBitmap = null;
    }
    if (mLogoBitmap != null && !mLogoBitmap.isRecycled()) {
      mLogoBitmap.recycle();
      mLogoBitmap = null;
    }
    isPrinted = false;
  }

  @Override
  public View getView() {
    return PanimView.this;
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }
}
