/*
 * Builds a gallery block in a reading page: a paged image area, plus either a strip of tappable
 * thumbnails (when the gallery has thumbnails) or a row of dot indicators beneath the images.
 * setGallery must run before the view is measured, laid out or drawn, because those steps and the
 * inner ImagesView constructor all read mGallery. Sizes and positions come from the Gallery's own
 * bounds rather than from the parent's measure specs. Tapping a thumbnail calls gotoPage on the
 * images view. The page-change listener then updates the gallery's showing index, the selected
 * thumbnail or dot, the thumbnail scroll position and any animated GIF, and redraws.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.LinearScrollView;
import com.syteria.reader.QzPublic;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.GifImage;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.ui.general.FlowPagesView;
import com.syteria.reader.ui.general.PagesView;
import com.syteria.reader.ui.general.ReaderUi;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GalleryView extends RelativeLayout {

    /**
     * View id shared by the thumbnail strip and the indicator row, whichever mode is built.
     */
    private static final int MTHUMBSCROLLVIEW_ID = 123456789;
    /**
     * Id of the images view, referenced by the indicator row's BELOW rule.
     */
    private static final int MIMAGESVIEW_ID = 1234567890;
    private Drawable mIndicatorDrawableNormal;
    private Drawable mIndicatorDrawableSelected;
    private int mIndicatorSpacing;

    private ImagesView mImagesView;
    private LinearScrollView mThumbScrollView = null;
    private IndicatorLayout mIndicatorLayout;

    /**
     * Set in setGallery only when the natural width of a horizontal thumbnail strip exceeds the
     * picture width; the page-change listener scrolls the strip only when it is set.
     */
    private boolean mHorizontalNeedScroll;
    /**
     * Vertical counterpart of mHorizontalNeedScroll, compared against the picture height for left
     * and right strips.
     */
    private boolean mVerticalNeedScroll;

    private int mGalleryIndex;
    private Gallery mGallery;

    /**
     * Kept from the constructor and used to create the child views.
     */
    private Context context  = null;

    public GalleryView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * mGallery is assigned first because the ImagesView constructor, called below, reads
     * mGallery.getPictureCount().
     */
    public void setGallery(Gallery gallery, int galleryIndex) {
        mGallery = gallery;
        mGalleryIndex = galleryIndex;
        // Both indicator drawables are loaded before initIndicatorList, which gives every dot
        // mIndicatorDrawableNormal.
        mIndicatorDrawableNormal = getResources().getDrawable(R.drawable.general__shared__jindu_02);
        mIndicatorDrawableSelected = getResources().getDrawable(R.drawable.general__shared__jindu_01);

        mIndicatorSpacing = ReaderUi.dip2px(getContext(), 2.0f);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int len = mGallery.getThumbPictureCount();
        // A positive thumbnail count selects thumbnail mode; otherwise the dot indicator row is
        // built.
        if (len > 0)
        {
            mThumbScrollView = new LinearScrollView(context);
            mImagesView = new ImagesView(context);
            mImagesView.setId(MIMAGESVIEW_ID);
            mThumbScrollView.setId(MTHUMBSCROLLVIEW_ID);

            RelativeLayout.LayoutParams thumbScrollViewPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams imagesViewPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            switch (mGallery.mDirection)
            {
            // Left and right directions stack thumbnails in a vertical column; every other
            // direction lays them out in a horizontal row.
            case left:
            case right:
                addView(mImagesView, imagesViewPara);
                mThumbScrollView.setOrientation(LinearLayout.VERTICAL);
                initThumbScrollView(len);
                addView(mThumbScrollView, thumbScrollViewPara);
                // measure(0, 0) passes UNSPECIFIED specs, so the strip reports the full size of
                // all thumbnails together. For example, 6 thumbnails 120px tall give 720px, which
                // exceeds a 600px picture height and sets mVerticalNeedScroll. A strip that fits
                // is centred instead.
                mThumbScrollView.measure(0, 0);
                if (mThumbScrollView.getMeasuredHeight() > getImagesBounds().height())
                {
                    mVerticalNeedScroll = true;
                }
                else
                {
                    mThumbScrollView.setGravity(Gravity.CENTER_VERTICAL);
                }
                break;
            default:
                addView(mImagesView, imagesViewPara);
                mThumbScrollView.setOrientation(LinearLayout.HORIZONTAL);
                initThumbScrollView(len);
                addView(mThumbScrollView, thumbScrollViewPara);
                mThumbScrollView.measure(0, 0);
                if (mThumbScrollView.getMeasuredWidth() > getImagesBounds().width())
                {
                    mHorizontalNeedScroll = true;
                }
                else
                {
                    mThumbScrollView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                break;
            }

            // Child 0 is the outer frame of the first thumbnail, and ViewGroup.setSelected passes
            // the state down to the inner frame, whose StateListDrawable then shows the selection
            // frame.
            mThumbScrollView.getChildAt(0).setSelected(true);
            mImagesView.setEnabled(false);
        }
        else
        {
            RelativeLayout.LayoutParams thumbScrollViewPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams imagesViewPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 equals RelativeLayout.TRUE for addRule.
            imagesViewPara.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mImagesView = new ImagesView(context);
            addView(mImagesView, imagesViewPara);
            mImagesView.setEnabled(false);
            mImagesView.setId(MIMAGESVIEW_ID);

            // The indicator row takes the thumbnail id, so both modes use the same id for their
            // second child.
            mIndicatorLayout = new IndicatorLayout(context, mIndicatorDrawableSelected, mIndicatorDrawableNormal);
            mIndicatorLayout.setId(MTHUMBSCROLLVIEW_ID);
            mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
            mIndicatorLayout.setGravity(Gravity.CENTER);
            initIndicatorList(mGallery.getPictureCount());
            thumbScrollViewPara.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // Places the dots under the images view through its id.
            thumbScrollViewPara.addRule(RelativeLayout.BELOW, MIMAGESVIEW_ID);
            addView(mIndicatorLayout, thumbScrollViewPara);
            // Guarded because with zero pictures there is no dot at index 0 to select.
            if (mGallery.getPictureCount() > 0)
            {
                mIndicatorLayout.setSelectedIndex(0);
            }
        }
        // ViewGroups skip onDraw by default; this enables it so the gallery background is painted.
        setWillNotDraw(false);
    }

    /**
     * Builds one entry per thumbnail. Each entry is a padded outer frame, holding an inner frame
     * with a selection background, holding a tagged ImageView that jumps to its picture when
     * clicked.
     */
    private void initThumbScrollView(int len)
    {
        //if pad padding =10
        int paddingValue = QzPublic.isPAD(context) ? 10 : 5;
        // The same dip value is recomputed in onLayout to push the strip outward.
        int padding = ReaderUi.dip2px(getContext(), paddingValue);
        int imagePadding = ReaderUi.dip2px(getContext(), 2.0f);
        for (int i = 0; i < len; i++)
        {
            FrameLayout listItemLayout = new FrameLayout(getContext());
            listItemLayout.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams listItemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout imageFrameLayout = new FrameLayout(getContext());
            StateListDrawable stateList = new StateListDrawable();
            // The selected state is added before the empty state set because a StateListDrawable
            // uses the first match, and the empty set matches every state.
            stateList.addState(new int[] { android.R.attr.state_selected }, getResources().getDrawable(R.drawable.iv_gallery_view_frame_background));
            stateList.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
            imageFrameLayout.setBackground(stateList);
            imageFrameLayout.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
            listItemLayout.addView(imageFrameLayout, listItemLayoutParams);
            Picture pic = mGallery.getThumbPicture(i);
            ImageView imageView = new ImageView(getContext());
            FrameLayout.LayoutParams imageLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            Bitmap liftImageBitmap = pic.getPictureBitmap();
            imageView.setImageBitmap(liftImageBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tag carries the thumbnail index to the shared click handler.
            imageView.setTag(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    int index = (Integer) v.getTag();
                    setShowingImageIndex(index);
                }
            });
            imageFrameLayout.addView(imageView, imageLP);
            LinearLayout.LayoutParams thumbLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Strip child i is the outer frame for picture i; the page-change listener relies on
            // this index mapping when selecting and scrolling.
            mThumbScrollView.addView(listItemLayout, thumbLayoutParams);
        }
    }

    /**
     * Adds one dot per picture, each an ImageView wrapped in a padded frame.
     * IndicatorLayout.setSelectedIndex reaches the ImageView as child 0 of each frame, so this
     * nesting must stay.
     */
    private void initIndicatorList(int len)
    {
        int padding = ReaderUi.dip2px(getContext(), 2.0f);
        for (int i = 0; i < len; i++)
        {
            FrameLayout listItemLayout = new FrameLayout(getContext());
            listItemLayout.setPadding(padding, padding, padding, padding);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(mIndicatorDrawableNormal);
            listItemLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mIndicatorLayout.addView(listItemLayout, thumbLayoutParams);
        }
    }

    public FlowPagesView getImagesView() {
        return mImagesView;
    }

    /**
     * Delegates to the gallery; setGallery uses it to decide whether the thumbnail strip must
     * scroll.
     */
    public Rect getImagesBounds()
    {
        return mGallery.getPicturesBounds();
    }

    /**
     * Only requests navigation; selection, scrolling and GIF updates happen in the ImagesView
     * page-change listener.
     */
    public void setShowingImageIndex(int imageIndex)
    {
        mImagesView.gotoPage(new ImageAnchor(imageIndex));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // draw background
        mGallery.getBackgroundDrawable().setBounds(0, 0, getWidth(), getHeight());
        // The gallery background is stretched over the whole view before children are drawn.
        mGallery.getBackgroundDrawable().draw(canvas);
    }

    /**
     * Parent specs are ignored. Every child gets EXACTLY specs from the gallery's rectangles, and
     * the view itself takes the gallery's width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        Rect picBounds = mGallery.getPicturesBounds();

        if (mThumbScrollView != null)
        {

            // In thumbnail mode the strip is measured to the list bounds; in indicator mode the
            // dot row gets the picture width and a fixed 30px height.
            Rect listBounds = mGallery.getPictureListBounds();
            // measure images
            mImagesView.measure(
                MeasureSpec.makeMeasureSpec(picBounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(picBounds.height(), MeasureSpec.EXACTLY)
            );

            mThumbScrollView.measure(
                MeasureSpec.makeMeasureSpec(listBounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(listBounds.height(), MeasureSpec.EXACTLY)
            );
        }
        else
        {
            // measure images
            mImagesView.measure(
                MeasureSpec.makeMeasureSpec(picBounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(picBounds.height(), MeasureSpec.EXACTLY)
            );

            mIndicatorLayout.measure(
                MeasureSpec.makeMeasureSpec(picBounds.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY)
            );
        }
        // Thumbnail and indicator modes are told apart by whether mThumbScrollView is null, as set
        // up in setGallery.
        setMeasuredDimension(mGallery.getWidth(), mGallery.getHeight());
    }

    /**
     * Positions come from the gallery's rectangles, not from l, t, r and b.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        Rect picBounds = mGallery.getPicturesBounds();

        // layout images
        mImagesView.layout(picBounds.left, picBounds.top, picBounds.right, picBounds.bottom);
        // Matches the thumbnail padding so the strip shifts outward by the same amount. At 5 dip
        // and density 2, padding is 10px, so a right strip with listBounds.left 700 starts at 710.
        int paddingValue = QzPublic.isPAD(context) ? 10 : 5;
        int padding = ReaderUi.dip2px(getContext(), paddingValue);

        if (mThumbScrollView != null)
        {
            Rect listBounds = mGallery.getPictureListBounds();
            // layout thumbnails
            switch (mGallery.mDirection)
            {
            case left:
                // A side strip takes the list bounds horizontally but the picture's top and bottom
                // vertically.
                mThumbScrollView.layout(listBounds.left - padding, picBounds.top, listBounds.right - padding, picBounds.bottom);
                break;

            case right:
                mThumbScrollView.layout(listBounds.left + padding, picBounds.top, listBounds.right + padding, picBounds.bottom);
                break;

            case top:
                // A top strip moves up by padding, and the default (bottom) case below moves down;
                // both span the picture's width.
                mThumbScrollView.layout(picBounds.left, listBounds.top - padding, picBounds.right, listBounds.bottom - padding);
                break;

            default:
                mThumbScrollView.layout(picBounds.left, listBounds.top + padding, picBounds.right, listBounds.bottom + padding);
                break;
            }
        }
        else
        {
            // The 30px dot row ends padding pixels above the gallery's bottom edge, matching the
            // height used in onMeasure.
            mIndicatorLayout.layout(picBounds.left, mGallery.getHeight() - padding - 30, picBounds.right, mGallery.getHeight() - padding);
        }
    }

    /**
     * Pager for the gallery pictures; each page is a GifImageView sized to the picture bounds.
     */
    public class ImagesView extends FlowPagesView {

        /**
         * Pages use view coordinates as page coordinates, report empty visible bounds and are
         * always ready.
         */
        private class ImagePage extends Page {
            private final ImageAnchor mPageAnchor;
            private final GifImageView mPageView;

            public ImagePage(ImageAnchor pageAnchor, GifImageView pageView) {
                mPageAnchor = pageAnchor;
                mPageView = pageView;
            }

            @Override
            public View getPageView()
            {
                return mPageView;
            }

            public void requestVisible(Rect child)
            {
            }

            public Point page2view(Point pt)
            {
                return pt;
            }

            public Point view2page(Point pt)
            {
                return pt;
            }

            public Rect page2view(Rect rc)
            {
                return rc;
            }

            public Rect view2page(Rect rc)
            {
                return rc;
            }

            public Rect getVisibleBounds()
            {
                return new Rect();
            }

            @Override
            public PageAnchor getPageAnchor()
            {
                return mPageAnchor;
            }

            @Override
            public boolean isReady()
            {
                return true;
            }
        }

        /**
         * First and last are decided from the anchor index against the picture count. getPage
         * builds a new view on each call and does not reuse convertView.
         */
        private class PageAdapter extends FlowPagesView.PageAdapter {

            @Override
            protected boolean isFirstPage(PagesView.Page currentPage)
            {
                return ((ImageAnchor) currentPage.getPageAnchor()).mImageIndex == 0;
            }

            @Override
            protected boolean isLastPage(PagesView.Page currentPage)
            {
                return ((ImageAnchor) currentPage.getPageAnchor()).mImageIndex == mGallery.getPictureCount() - 1;
            }

            @Override
            protected Page getPage(PageContext pageContext, PageAnchor pageAnchor, View convertView, ViewGroup parent)
            {
                final ImageAnchor anchor = (ImageAnchor) pageAnchor;
                GifImageView page = new GifImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Rect bounds = mGallery.getPicturesBounds();
                page.setLayoutParams(new FrameLayout.LayoutParams(bounds.width(), bounds.height()));
                // Type 2 gets the audio overlay, type 0 a plain bitmap, and other types are left
                // empty here; type 1 is filled by the page-change listener.
                switch (mGallery.getCellType(anchor.mImageIndex))
                {
                case 2:
                    // picture with the audio play icon drawn in its center
                    Bitmap image = ((Picture)mGallery.getPicArray().get(anchor.mImageIndex)).getPictureBitmap();
                    Bitmap audiooverlay = BitmapFactory.decodeResource(getResources(), R.drawable.para_audio_play);
                    int iw = image.getWidth();
                    int ih = image.getHeight();
                    int iow = audiooverlay.getWidth();
                    int ioh = audiooverlay.getHeight();
                    // The composite is an ARGB_8888 bitmap the same size as the picture.
                    Bitmap audiopic =  Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(audiopic);
                    c.drawBitmap(image, 0, 0, null);
                    // Centres the icon: a 400x300 picture with an 80x80 icon draws it at (160,
                    // 110).
                    c.drawBitmap(audiooverlay, (iw - iow) / 2, (ih -ioh)/2, null);
                    c.save();
                    c.restore();
                    page.setImageBitmap(audiopic);
                    break;
                case 0:
                    page.setImageBitmap(((Picture)mGallery.getPicArray().get(anchor.mImageIndex)).getPictureBitmap());
                    break;
                default:
                    break;
                }

                return new ImagePage(anchor, page);
            }
        }

        /**
         * With no pictures, no adapter or listener is set and no page is shown. Otherwise the
         * listener is installed before gotoPage(0).
         */
        public ImagesView(Context context) {
            super(context);
            if (mGallery.getPictureCount() > 0)
            {
                setAdapter(new PageAdapter());
                setOnCurrentPageChangeListener(new OnCurrentPageChangeListener() {
                    @Override
                    public void onCurrentPageChange(PagesView view, PagesView.Page prevPage, PagesView.Page currentPage)
                    {
                        ImageAnchor anchor = (ImageAnchor) currentPage.getPageAnchor();
                        mGallery.setShowingPictureIndex(anchor.mImageIndex);
                        if (mThumbScrollView != null)
                        { // update selected thumb
                            // prevPage can be null, so the old thumbnail is cleared only when
                            // there was one.
                            if (prevPage != null)
                            {
                                ImageAnchor preAnchor = (ImageAnchor) prevPage.getPageAnchor();
                                View preThumb = mThumbScrollView.getChildAt(preAnchor.mImageIndex);
                                if (preThumb != null)
                                {
                                    preThumb.setSelected(false);
                                }
                            }
                            // Checked because the thumbnail count comes from getThumbPictureCount
                            // while pages follow getPictureCount.
                            if (anchor.mImageIndex < mThumbScrollView.getChildCount())
                            {
                                mThumbScrollView.getChildAt(anchor.mImageIndex).setSelected(true);
                                switch (mGallery.mDirection)
                                {
                                case left:
                                case right: {
                                if (mVerticalNeedScroll)
                                {
                                mThumbScrollView.scrollSmoothlyTo(0, mThumbScrollView.getChildAt(anchor.mImageIndex).getTop(), 500, null, null);
                                }
                                break;
                                }
                                default:
                                if (mHorizontalNeedScroll)
                                {
                                mThumbScrollView.scrollSmoothlyTo(mThumbScrollView.getChildAt(anchor.mImageIndex).getLeft(), 0, 500, null, null);
                                }
                                break;
                                }
                            }
                        }
                        else
                        {
                            if (mIndicatorLayout != null)
                            {
                                mIndicatorLayout.setSelectedIndex(anchor.mImageIndex);
                            }
                        }
                        switch (mGallery.getCellType(anchor.mImageIndex))
                        {
                        case 1:
                            // gif pages get their animated drawable once shown
                            GifDrawable gifDrawable = ((GifImage)mGallery.getGifArray().get(anchor.mImageIndex)).getGifDrawable();
                            ((ImagePage)currentPage).mPageView.setImageDrawable(gifDrawable);
                            break;
                        default:
                            break;
                        }
                        // Redraws the outer gallery, not just the pager.
                        GalleryView.this.invalidate();
                    }
                });
                gotoPage(new ImageAnchor(0));
            }
        }

        @Override
        public void dispatchDraw(Canvas canvas)
        {
            // Children are drawn normally unless the canvas carries a PageDrawFilter that lists
            // this gallery's index, in which case they are skipped.
            if (canvas.getDrawFilter() == null || !(canvas.getDrawFilter() instanceof PageDrawFilter) || !((PageDrawFilter) canvas.getDrawFilter()).containsGallery(mGalleryIndex))
            {
                super.dispatchDraw(canvas);
            }
        }
    }

    private class ImageAnchor implements PagesView.PageAnchor {
        private final int mImageIndex;

        public ImageAnchor(int imageIndex) {
            mImageIndex = imageIndex;
        }

        /**
         * Wraps around in both directions, so paging never leaves the range. With 5 pictures: 4+1
         * becomes 0, 0-1 becomes 4, and 1-7 becomes -6, then -1, then 4.
         */
        @Override
        public PagesView.PageAnchor move(int pageOffset)
        {
            int index = mImageIndex + pageOffset;
            while (index < 0 || index >= mGallery.getPictureCount())
            {
                if (index < 0)
                {
                    index += mGallery.getPictureCount();
                }
                else
                {
                    index -= mGallery.getPictureCount();
                }
            }

            return new ImageAnchor(index);

        }
    }

    /**
     * lastSelectedIndex starts at 0, so the first setSelectedIndex call resets dot 0.
     */
    private static class IndicatorLayout extends LinearLayout {

        private Drawable mOnFocusDrawable;
        private Drawable mNonFocusDrawable;
        private int lastSelectedIndex;

        public IndicatorLayout(Context context, Drawable focusDrawable, Drawable nonFocusDrawable) {
            super(context);
            mOnFocusDrawable = focusDrawable;
            mNonFocusDrawable = nonFocusDrawable;
        }

        /**
         * index must lie in 0 to child count minus 1; the previous dot is reset to the normal
         * drawable before the new one gets the focus drawable.
         */
        public void setSelectedIndex(int index)
        {
            ImageView lastImageView = (ImageView) ((ViewGroup) getChildAt(lastSelectedIndex)).getChildAt(0);
            lastImageView.setImageDrawable(mNonFocusDrawable);

            ImageView currentImageView = (ImageView) ((ViewGroup) getChildAt(index)).getChildAt(0);
            currentImageView.setImageDrawable(mOnFocusDrawable);
            lastSelectedIndex = index;
        }
    }

    /**
     * Returns the gallery's slide flag unchanged.
     */
    public boolean getSlideState()
    {
        return mGallery.mSlideStatus;
    }

}
