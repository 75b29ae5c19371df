/*
 * Shows two images of a comparison plugin stacked in one box. The top image is clipped at a ratio
 * of the box width or height, and a draggable indicator sits on the clip edge. initialize must run
 * first: it reads the plugin data, places this view at the box margins and builds the layers
 * through initializeImageLayers. onTouchEvent hands a single finger that lands on the indicator to
 * IndicatorView, which moves the clip edge. A second finger on each image starts a DragImagesView
 * in the parent while this view removes itself, and its pointer-up callback rebuilds the layers
 * from the returned bitmaps and re-adds this view.
 */
package com.galvovex.dps.view.plugins.imgcmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.imcmp.ImageCompare;
import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * 图像对比视图
 * 
 */
public class ImageCompareView extends FrameLayout implements PluginView<ImageCompare>
{

    Context context;

    /**
     * Plugin data read for the box, image names and directory, initial ratio, orientation, slider
     * image, id and animations; set in initialize and cleared by releaseResources.
     */
    ImageCompare imageCompare;

    /**
     * A new instance is created on every call of initializeImageLayers, and it receives the
     * single-finger gesture that starts on it.
     */
    IndicatorView imageIndcator = null; // 指示线控件

    private ImageView imageBottom = null; // 下方的图片

    private ImageView imageTop = null; // 上方的图片

    /**
     * Non-null only while a two-finger drag runs; it sits in this view's parent while this view is
     * removed from it.
     */
    DragImagesView dragView = null; // 新建的拖动图片

    /**
     * True when the clip edge moves along x, false when it moves along y; after a drag it is
     * replaced by the orientation in the back info.
     */
    boolean isHorizontal;

    private Box box;

    /**
     * Indices into getImageNames(): entry 0 is the top image and entry 1 the bottom image.
     */
    private static int TOP = 0;

    private static int BOTTOM = 1;

    /**
     * Pointer indices of the finger on the top image and the finger on the bottom image; reset to
     * 0 and 1 on ACTION_DOWN and swapped by twoPointersInImageViews when the first finger lands on
     * the bottom image.
     */
    private int topPointerIndex = 0;

    private int bottomPointerIndex = 1;

    /**
     * 触摸指示线的标志，如果触摸指示线，为真
     */
    private boolean isTouchIndicator = false;

    /**
     * 让不应该响应的手势屏蔽掉
     */
    private boolean mMaskEvent = false;

    private static final String TAG = "ImageCompareView";

    /**
     * Kept so destroy can reapply them and undo the size that IndicatorView sets on the top image
     * through direct layout() calls.
     */
    private FrameLayout.LayoutParams topLayoutParams = null;

    // 用来储存原来的图片
    private Bitmap bmpTop, bmpBottom, bpIndicator;

    /**
     * Built in initialize from the plugin's animations and page size, and started by
     * playAnimation.
     */
    private AnimationPair mAnimationPair;

    public ImageCompareView(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void initialize(ImageCompare com)
    {
        LogTag.w(TAG, "initialize");
        LogTag.i("", "当前的组件是图像对比");
        imageCompare = com;
        isHorizontal = imageCompare.isHorizontal();

        setBackgroundColor(16);

        // The bound box gives both this view's size and its offset in the parent, and every layer
        // bitmap is scaled to this size.
        box = imageCompare.getBoundBox();
        setLayout(box);
        mAnimationPair = AnimationUtil.getAnimationPair(
                imageCompare.getPluginAnimations(), imageCompare.getPageWidth(),
                imageCompare.getPageHeight());
        // Passing null marks the first build, which creates the two ImageViews and loads their
        // bitmaps from files.
        initializeImageLayers(null);
    }

    /**
     * Adds the bottom image, the clipped top image and the indicator in that order, so later
     * children draw above earlier ones. With backInfo from a finished drag, it reuses the existing
     * ImageViews and takes the bitmaps and orientation that the drag view hands back instead of
     * reading files again.
     */
    private void initializeImageLayers(DragImagesBackInfo backInfo)
    {

        LogTag.w(TAG, "initializeImageLayers");
        // Full box size for the bottom image, placed at this layout's top-left corner.
        ViewGroup.MarginLayoutParams imgLayoutParam = new ViewGroup.MarginLayoutParams(
                box.getWidth(), box.getHeight());
        // 设置下面层图片
        if (backInfo == null) // 第一次初始化时
        {

            imageBottom = new ImageView(context);
            // Decoded from disk and scaled to exactly the box size, so both layers line up pixel
            // for pixel.
            bmpBottom = getStandardSizeBitmap(getBitmapByPath(this.getImageFilePath(BOTTOM)));
            imageBottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            imageTop = new ImageView(context);
            bmpTop = getStandardSizeBitmap(this.getBitmapByPath(this.getImageFilePath(TOP)));
            // With MATRIX and the default identity matrix, the box-sized bitmap is drawn unscaled
            // from the top-left corner. Narrowing the view therefore hides the far part of the
            // bitmap and reveals the bottom image beneath.
            imageTop.setScaleType(ImageView.ScaleType.MATRIX);
        }
        else
        {
            // The ImageViews were only removed from this layout when the drag began, so they are
            // reused here with the bitmaps of the drag view's items.
            bmpBottom = backInfo.getBottomImageItem().getImageItemBitmap();
            bmpTop = backInfo.getTopImageItem().getImageItemBitmap();
            isHorizontal = backInfo.isOrientation();

        }

        imageBottom.setImageBitmap(bmpBottom);
        this.addView(imageBottom, imgLayoutParam);
        imageTop.setImageBitmap(bmpTop);
        int marginLeft;
        int marginTop;

        // The top image's size on the moving axis is the box size times the initial ratio,
        // truncated: a 400 px wide box with ratio 0.25 gives a 100 px wide top image.
        if (isHorizontal)
        {
            topLayoutParams = new FrameLayout.LayoutParams((int) (box.getWidth()
                    * imageCompare.getInitRatio()), box.getHeight(),
                    Gravity.LEFT);
        }
        else
        {
            topLayoutParams = new FrameLayout.LayoutParams(box.getWidth(),
                    (int) (box.getHeight() * imageCompare.getInitRatio()),
                    Gravity.LEFT);
        }

        this.addView(imageTop, topLayoutParams);
        imageIndcator = new IndicatorView(context, isHorizontal,
                imageCompare.getId());
        imageIndcator.setInitRatio(imageCompare.getInitRatio());

        // With no slider image configured, or one that fails to load, the indicator shows a
        // transparent strip so it still has a size that can be touched.
        if (StringUtils.isEmpty(imageCompare.getSliderImgPath()))
        {
            bpIndicator = getTransparentBitmap();
        }
        else
        {
            // The result of this call is discarded, and the same path is then decoded.
            AndroidUtils.enDeCryption(imageCompare.getSliderImgPath());// 解密
            Bitmap bitMap = BitmapUtils.getBitMap(imageCompare
                    .getSliderImgPath());
            bpIndicator = (bitMap == null ? getTransparentBitmap() : bitMap);
        }

        imageIndcator.setImageBitmap(bpIndicator);
        imageIndcator.setScaleType(ImageView.ScaleType.CENTER);
        // The indicator resizes imageTop while dragged and measures against imageBottom, so both
        // must be set before it draws or receives touches.
        imageIndcator.setComView(imageTop);
        imageIndcator.setBottomImageView(imageBottom);
        // 获取图片重合中心长宽
        ViewGroup.LayoutParams indicatorLayoutParam = new FrameLayout.LayoutParams(
                bpIndicator.getWidth(), bpIndicator.getHeight());
        ((FrameLayout.LayoutParams) indicatorLayoutParam).gravity = Gravity.LEFT;
        // Centres the indicator on the clip edge along the moving axis and across the box on the
        // other axis. Example: a 400x300 box, ratio 0.5, horizontal and a 20x300 indicator give
        // marginLeft 200 - 10 = 190 and marginTop (300 - 300) / 2 = 0.
        if (isHorizontal)
        {
            marginLeft = (int) (box.getWidth()
                    * imageCompare.getInitRatio() - bpIndicator.getWidth() / 2);
            marginTop = (box.getHeight() - bpIndicator.getHeight()) / 2;
            ((FrameLayout.LayoutParams) indicatorLayoutParam).setMargins(marginLeft, marginTop, 0, 0);
        }
        else
        {
            marginLeft = (box.getWidth() - bpIndicator.getWidth()) / 2;
            marginTop = (int) (box.getHeight()
                    * imageCompare.getInitRatio() - bpIndicator.getHeight() / 2);
            ((FrameLayout.LayoutParams) indicatorLayoutParam).setMargins(marginLeft, marginTop, 0, 0);
        }
        // 将指示线添加到布局中
        imageIndcator.setLayoutParams(indicatorLayoutParam);
        this.addView(imageIndcator);
    }

    /**
     * Builds the fallback slider: the transparent drawable scaled to 20 transform units thick
     * across the moving axis and as long as the box on the other. The decoded source is recycled
     * in finally, after the scaled copy has been made.
     */
    private Bitmap getTransparentBitmap()
    {
        Bitmap transparentSrcBmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.imgcompare_transparent_slider);
        try
        {
            if (isHorizontal)
                return Bitmap.createScaledBitmap(transparentSrcBmp,
                        AndroidUtils.transform(20), box.getHeight(), false);
            else
                return Bitmap.createScaledBitmap(transparentSrcBmp,
                        box.getWidth(), AndroidUtils.transform(20), false);
        } finally
        {
            if (transparentSrcBmp != null && !transparentSrcBmp.isRecycled())
            {
                transparentSrcBmp.recycle();
            }
        }
    }

    /**
     * 设置布局
     * 
     */
    private void setLayout(Box box)
    {
        // Sizes this view to the box and offsets it by the box margins in the parent; the touch
        // code adds the same margins to turn local pointer positions into parent coordinates.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                box.getWidth(), box.getHeight(), Gravity.LEFT);
        ((FrameLayout.LayoutParams) layoutParams).setMargins(
                box.getLeftMargin(), box.getTopMargin(), 0, 0);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void onRender()
    {

    }

    /**
     * Returns the view to its starting state by stopping animation, dropping any drag view,
     * restoring the top image's initial size and recentring the indicator at the initial ratio.
     */
    @Override
    public void destroy()
    {
        clearAnimation();
        ViewGroup pageImageContainer = (ViewGroup) this.getView().getParent();
        // The drag view lives in the parent, so it is removed there; otherwise it would stay on
        // screen.
        if (dragView != null)
        {
            ((ViewGroup) dragView.getParent()).removeView(dragView);
            dragView = null;
        }
        // Direct layout() calls are not stored in LayoutParams, so setting the saved params again
        // requests a layout that restores the initial clip.
        imageTop.setLayoutParams(topLayoutParams);
        imageIndcator.initializeView();
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public View getView()
    {
        return this;
    }

    /**
     * 从组件对象中获取图片绝对路径
     * 
     * @param index
     *            第几张图片
     * @return 图片的绝对路径
     */
    private String getImageFilePath(int index)
    {
        // Joins the image directory and the indexed image name with the platform separator.
        String imgFilePath = imageCompare.getImageDirectory() + File.separator
                + imageCompare.getImageNames()[index];
        // The return value is unused, and the method returns the same path string it built.
        EnDeCryption.resDecode(imgFilePath); // 解密
        return imgFilePath;
    }

    /**
     * 根据路径，读取图片并返回一个Bitmap对象
     * 
     * @param imgPath
     *            Bitmap 解密后的图片路径
     */
    private Bitmap getBitmapByPath(String imgPath)
    {
        // A missing file yields the default page image resource instead of null, but a file that
        // exists and cannot be decoded still leaves decodeStream's null.
        Bitmap bitmap = null;
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(imgPath);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException fnfe)
        {
            LogTag.w(TAG, "根据路径读取图片失败");
            fnfe.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.defaultpageimage);
        } finally
        {
            // The stream is closed whether decoding succeeded or not; a failure on close is only
            // printed.
            if (in != null)
            {
            	try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            	in = null;
            }
        }
        return bitmap;
    }

    /**
     * Scales to exactly the box size without filtering, ignoring the aspect ratio. Any exception
     * while scaling, such as from a null bitmap left by a failed decode, is caught and replaced by
     * the platform gallery icon at its own size rather than box size.
     */
    private Bitmap getStandardSizeBitmap(Bitmap rawBmp)
    {
        try
        {
            return Bitmap.createScaledBitmap(rawBmp, box.getWidth(),
                    box.getHeight(), false);

        } catch (Exception e)
        {
            LogTag.w(TAG,
                    "may be the iamge file can't find causing null exception!");
            return BitmapFactory.decodeResource(context.getResources(),
                    android.R.drawable.ic_menu_gallery);
        }
    }

    @Override
    public void releaseResources()
    {
        // Final teardown: afterwards the view has no children and no plugin data, so initialize
        // must run again before other calls. Each bitmap is recycled only while it is still live,
        // so a repeated call skips it.
        LogTag.w(TAG, "releaseResources");
        imageIndcator = null;
        imageCompare = null;
        imageBottom = null;
        imageTop = null;
        this.removeAllViews();

        if (bmpTop != null && !bmpTop.isRecycled())
        {
            LogTag.i("", "开始销毁图像对比顶图");
            bmpTop.recycle();
            bmpTop = null;
        }

        if (bmpBottom != null && !bmpBottom.isRecycled())
        {
            LogTag.i("", "开始销毁图像对比底图");
            bmpBottom.recycle();
            bmpBottom = null;
        }

        if (bpIndicator != null && !bpIndicator.isRecycled())
        {
            bpIndicator.recycle();
            bpIndicator = null;
        }

    }

    /** 两指拖动上下两个图片的处理 **/
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        LogTag.w(TAG, "mMaskEvent=" + mMaskEvent);
        int pointerCount = event.getPointerCount();
        // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any finger.
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
        // ===========获取indicator的touch事件===============

        case MotionEvent.ACTION_DOWN:
        {
            LogTag.w(TAG, "MotionEvent.ACTION_DOWN");
            // Each gesture starts with pointer 0 taken as the top finger; twoPointersInImageViews
            // may swap this when the second finger arrives.
            topPointerIndex = 0;
            bottomPointerIndex = 1;
            if (pointerCount == 1)
            {
                // Local coordinates are compared with the indicator's bounds in this layout, with
                // left, right and top inclusive and bottom exclusive. Example: an indicator
                // spanning x 190 to 210 takes a touch at x 200.
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 判断单指处于indicator位置，就把touch交给indicator去处理
                if (x >= imageIndcator.getLeft()
                        && x <= imageIndcator.getRight()
                        && y >= imageIndcator.getTop()
                        && y < imageIndcator.getBottom())
                {
                    if (getParent() != null)
                    {
                        // Keeps an enclosing scroller or pager from taking over the gesture while
                        // the indicator is dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    LogTag.w(TAG, "点击了游标");
                    // The same event is forwarded; IndicatorView works from raw screen
                    // coordinates, so the different coordinate origin does not matter.
                    imageIndcator.onTouchEvent(event);
                    isTouchIndicator = true;
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        {
            // Lifting the last finger clears the mask, so the next gesture can start a drag again.
            mMaskEvent = false;
            LogTag.w(TAG, "MotionEvent.ACTION_UP");
            if (isTouchIndicator)
            {
                if (getParent() != null)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Forwarded so the indicator can report the end of its drag.
                imageIndcator.onTouchEvent(event);
                isTouchIndicator = false;
            }
            break;
        }
        case MotionEvent.ACTION_MOVE:
        {
            LogTag.i(TAG, "PointerCount=" + event.getPointerCount());
            LogTag.w(TAG, "MotionEvent.ACTION_MOVE");

            if (isTouchIndicator)
            {
                if (getParent() != null)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                imageIndcator.onTouchEvent(event);
            }
            else
            {
                // Two-finger moves only reposition an existing drag view, and they are ignored
                // once a finger of the gesture has lifted.
                if (pointerCount == 2 && !mMaskEvent)
                {
                    if (dragView != null)
                    {
                        if (getParent() != null)
                        {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Pointer positions are local to this view; adding the box margins
                        // converts them to parent coordinates, where the drag view lives. Example:
                        // a left margin of 100 and a pointer at x 30 give 130.
                        int topPointerX = box.getLeftMargin()
                                + (int) event.getX(topPointerIndex);
                        int topPointerY = box.getTopMargin()
                                + (int) event.getY(topPointerIndex);

                        int bottomPointerX = box.getLeftMargin()
                                + (int) event.getX(bottomPointerIndex);
                        int bottomPointerY = box.getTopMargin()
                                + (int) event.getY(bottomPointerIndex);
                        Point topPointer = new Point(topPointerX, topPointerY);
                        Point bottomPointer = new Point(bottomPointerX, bottomPointerY);
                        LogTag.i(TAG, "dragView.updatePosition()");
                        dragView.updatePosition(topPointer, bottomPointer);
                    }
                }
            }
            break;
        }
        case MotionEvent.ACTION_POINTER_DOWN:
        {
            LogTag.w(TAG, "MotionEvent.ACTION_POINTER_DOWN");
            // The second finger starts a drag only if one finger is on the top image and the other
            // is on the uncovered part of the bottom image.
            if (pointerCount == 2 && !mMaskEvent)
            {
                int topX = (int) event.getX(topPointerIndex);
                int topY = (int) event.getY(topPointerIndex);
                int bottomX = (int) event.getX(bottomPointerIndex);
                int bottomY = (int) event.getY(bottomPointerIndex);
                Point[] coordinates = null;
                coordinates = twoPointersInImageViews(new Point(topX, topY),
                        new Point(bottomX, bottomY));
                if (coordinates != null)
                {
                    if (getParent() != null)
                    {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Shifted into parent coordinates before the items are centred on them, which
                    // matches the updates made in ACTION_MOVE.
                    coordinates[0] = new Point(coordinates[0].x + box.getLeftMargin(), coordinates[0].y + box.getTopMargin());
                    coordinates[1] = new Point(coordinates[1].x + box.getLeftMargin(), coordinates[1].y + box.getTopMargin());
                    // Each item shows the full box-sized bitmap centred under its finger.
                    ImageItem bottomImageItem = new ImageItem(coordinates[1],
                            bmpBottom, context, box);
                    ImageItem topImageItem = new ImageItem(coordinates[0],
                            bmpTop, context, box);
                    dragView = new DragImagesView(context, topImageItem, bottomImageItem, imageCompare.getPageWidth(),
                    		imageCompare.getPageHeight(), imageCompare.getId());
                    dragView.setBox(box);
                    // The drag view is added to this view's parent and brought to front. This view
                    // then clears its children and removes itself, so only the drag view shows
                    // during the drag.
                    final ViewGroup viewGroup = (ViewGroup) this.getView().getParent();
                    viewGroup.addView(dragView);
                    dragView.bringToFront();
                    dragView.setFocusable(true);
                    dragView.setFocusableInTouchMode(true);
                    removeView(imageBottom);
                    removeView(imageTop);
                    removeView(imageIndcator);
                    viewGroup.removeView(this.getView());
                    // On finish the layers are rebuilt from the returned bitmaps and orientation,
                    // then this view is re-added and the drag view removed. imageIndcator is
                    // cleared first because initializeImageLayers creates a new one.
                    dragView.setOnTouchPointerUp(new IOnTouchPointerUp()
                    {
                        @Override
                        public void touchPointerUp(DragImagesBackInfo f)
                        {
                            imageIndcator = null;
                            initializeImageLayers(f);
                            viewGroup.addView(ImageCompareView.this.getView());
                            viewGroup.removeView(dragView);
                            dragView = null;
                        }
                    });

                }
            }

            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
        {
            LogTag.w(TAG, "MotionEvent.ACTION_POINTER_UP");
            // When a finger lifts during a drag, judgeImageItemsPosition runs only if
            // judgeBackOldPosition returns false.
            if (dragView != null && !mMaskEvent)
            {
                boolean isBack = dragView.judgeBackOldPosition();
                if (!isBack)
                    dragView.judgeImageItemsPosition();
            }
            // Stays set until ACTION_UP, so after one finger of a two-finger gesture lifts, no
            // drag starts or moves until every finger is up.
            mMaskEvent = true;
            break;
        }
        }
        // Returns true for every action, so this view stays the target for the whole gesture.
        return true;
    }

    /**
     * 判断当前的点是否在一个ImageView里面
     */
    private boolean pointerInImageView(ImageView imageView, Point point)
    {
        // All four bounds are inclusive and in this layout's coordinates, the same frame as the
        // event's local positions.
        if (point.x >= imageView.getLeft() && point.x <= imageView.getRight()
                && point.y >= imageView.getTop()
                && point.y <= imageView.getBottom())
            return true;
        else
            return false;
    }

    /**
     * 判断两个手指是否分别在一个指定的ImageView中
     * 
     * @param point1
     * @param point2
     * @return 如果两个手指分别放在topView内和bottomView内则, 传回坐标的数组 否则, 传回 null
     */
    private Point[] twoPointersInImageViews(Point point1, Point point2)
    {
        // The first finger is tried as the top one. The swapped order is tried only when the first
        // finger is not on the top image or the second is not on the bottom image, and a swap also
        // switches the pointer indices used by later moves. Element 0 of the result is the
        // top-image finger.
        if (pointerInImageView(imageTop, point1)
                && pointerInImageView(imageBottom, point2))
        {
            if (pointerIsRrightPosition(point2))
            {
                Point[] coordinates = new Point[2];
                coordinates[0] = point1;
                coordinates[1] = point2;
                return coordinates;
            }
        }
        else if (pointerInImageView(imageTop, point2)
                && pointerInImageView(imageBottom, point1))
        {
            if (pointerIsRrightPosition(point1))
            {
                topPointerIndex = 1;
                bottomPointerIndex = 0;
                Point[] coordinates = new Point[2];
                coordinates[0] = point2;
                coordinates[1] = point1;
                return coordinates;
            }
        }
        return null;

    }

    /**
     * The bottom finger must lie at or past the top image's right edge (horizontal) or bottom edge
     * (vertical), because the bottom image covers the whole box and would also match under the top
     * image. Example: a 400 px box at ratio 0.5 puts the edge at 200, so x 250 qualifies and x 150
     * does not.
     */
    private boolean pointerIsRrightPosition(Point mPoint)
    {
        if (isHorizontal)
        {
            if (mPoint.x >= imageTop.getRight())
                return true;
        }
        else
        {
            if (mPoint.y >= imageTop.getBottom())
                return true;
        }
        return false;
    }

	@Override
	public void playAnimation() {
		// Runs the pair built in initialize on this view, so it needs initialize first.
		mAnimationPair.startAnimation(this);
	}
}
