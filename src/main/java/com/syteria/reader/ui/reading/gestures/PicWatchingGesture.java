/*
 * Opens a full-screen GL gallery when the reader taps, or lands two fingers together, on an active
 * illustration or gallery picture of the current page, then feeds later touch events to that
 * gallery until it closes. doDetect routes each event: while the gallery status is not Closed,
 * events go to mAnimationView; otherwise detectOpenPic hit-tests the page through
 * hitTestWatchImage, draws a snapshot of the page as the background, and shows a FullScreenDialog
 * holding a GlGallery fed by ImageWatchingAdapter. mAnimationView and mWatchImage are set on
 * opening and read by the gallery callbacks, whose requestClosed undoes the opening steps (dialog,
 * detection hold, page visibility lock, sensor listener).
 */
package com.syteria.reader.ui.reading.gestures;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedActivity;
import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.document.Gallery;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.domain.document.PageDrawable;
import com.syteria.reader.domain.document.Picture;
import com.syteria.reader.ui.general.FullScreenDialog;
import com.syteria.reader.ui.general.GlBitmapModel;
import com.syteria.reader.ui.general.GlGallery;
import com.syteria.reader.ui.general.GlGallery.GlGalleryStatus;
import com.syteria.reader.ui.general.GlGalleryContext;
import com.syteria.reader.ui.general.GlGalleryItem;
import com.syteria.reader.ui.general.GlTransform2d;
import com.syteria.reader.ui.general.QzTextDrawable;
import com.syteria.reader.ui.reading.PageDrawFilter;
import com.syteria.reader.ui.reading.ReadingFeature;

public class PicWatchingGesture extends ViewGesture {

	private final Activity mActivity;
	private final ReadingFeature mReadingFeature;
	private final TapGesture mTapGesture;
	/**
	 * Loaded once in the constructor and reused for every footer bitmap built in
	 * getFooterPicBitmap.
	 */
	private final Drawable mTitleShadowDrawable;
	private final Drawable mTitleBackgroundDrawable;
	private FullScreenDialog mAnimationDialog;
	/**
	 * Stays null until the first image is opened; getGlGalleryStatus reports Closed while it is
	 * null.
	 */
	private GlGallery mAnimationView = null;
	private WatchImage mWatchImage;

	public PicWatchingGesture(Activity ctx, ReadingFeature readingFeature) {

		mActivity = ctx;
		mReadingFeature = readingFeature;
		mTapGesture = new TapGesture();
		mTitleShadowDrawable = mActivity.getResources().getDrawable(R.drawable.reading__shared__pic_title_shadow);
		mTitleBackgroundDrawable = mActivity.getResources()
				.getDrawable(R.drawable.reading__shared__pic_title_background);
	}

	/**
	 * Holding detection while the gallery is in any state other than Closed keeps the next touch
	 * sequence routed to this gesture, so the open gallery receives it.
	 */
	@Override
	protected void doRestart(View associatedView, boolean isDisallowedByParent) {
		mTapGesture.restart(associatedView, isDisallowedByParent);

		if (mAnimationView != null) {
			mAnimationView.doRestart(associatedView, isDisallowedByParent);
		}

		GlGalleryStatus glGalleryStatus = getGlGalleryStatus();
		holdDetecting(glGalleryStatus != GlGalleryStatus.Closed);
	}

	@Override
	protected void doDetect(View view, MotionEvent event, boolean isDisallowedByAncestor,
			GestureListener completeListener) {

		// The parameter already has this type, so only a null listener fails here, and detection
		// stops for the sequence.
		if (!(completeListener instanceof GestureListener)) {
			keepDetecting(false);
			return;
		}

		GlGallery.GlGalleryStatus glGalleryStatus = getGlGalleryStatus();
		// Events during the closing animation are dropped without ending detection.
		if (glGalleryStatus == GlGalleryStatus.Closing) {
			return;
		}

		// Returning without keepDetecting(false) lets later events of the same sequence try again
		// once the page is ready.
		if (!mReadingFeature.getCurrentPage().isReady()) {
			return;
		}

		// When detectOpenPic has just opened the gallery, the same event is forwarded as well, so
		// the gallery sees the touch that opened it.
		if (glGalleryStatus != GlGalleryStatus.Closed) {
			mAnimationView.doDetect(view, event, isDisallowedByAncestor, completeListener);
		}
		else if (detectOpenPic(view, event, isDisallowedByAncestor, completeListener)) {
			mAnimationView.doDetect(view, event, isDisallowedByAncestor, completeListener);
		}
	}

	/**
	 * Returns true only after the gallery has been created and shown. Cases that can never succeed
	 * for this sequence call keepDetecting(false), while a single finger that has not yet
	 * completed a tap just returns false so tap detection continues on later events.
	 */
	private boolean detectOpenPic(View view, MotionEvent event, boolean isDisallowedByAncestor,
			GestureListener completeListener) {

		PageAnchor anchor = mReadingFeature.getCurrentPageAnchor();
		if (anchor == null || anchor.getIsWeak()) {
			keepDetecting(false);
			return false;
		}

		PageDrawable pageDrawable = mReadingFeature.getCurrentPageDrawable();
		// A page without any illustration or gallery has nothing to open.
		if (pageDrawable.getIllustrationCount() < 1 && pageDrawable.getGalleryCount() < 1) {
			keepDetecting(false);
			return false;
		}

		// With two fingers, both must be on the same available image at the moment the second
		// pointer goes down; more than two fingers are rejected.
		if (event.getPointerCount() > 2) {
			keepDetecting(false);
			return false;
		} else if (event.getPointerCount() == 2) {
			//双指模式
			if (event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN) {
				keepDetecting(false);
				return false;
			}
			WatchImage watchImage1 = hitTestWatchImage(pageDrawable, event.getX(0), event.getY(0));
			if (watchImage1 == null || !watchImage1.isAvailable()) {
				keepDetecting(false);
				return false;
			}

			WatchImage watchImage2 = hitTestWatchImage(pageDrawable, event.getX(1), event.getY(1));
			// Compares type and index; a null second hit gives false.
			if (!watchImage1.equals(watchImage2)) {
				keepDetecting(false);
				return false;
			}

		} else if (event.getPointerCount() != 1) {
			keepDetecting(false);
			return false;
		} else {
			//单指模式
			final boolean[] isTapped = { false };
			GestureListener tapCompleteListener = new TapGesture.GestureListener() {
				@Override
				public void onTouchDown(View associatedView, PointF tapPoint) {
				}

				@Override
				public void onTap(ViewGesture childGesture, View associatedView, PointF tapPoint) {
					isTapped[0] = true;
				}

				@Override
				public void onTouchUp(View associatedView, PointF tapPoint) {
				}

				@Override
				public void onTouchCancel(View associatedView, PointF tapPoint) {
				}
			};
			// mTapGesture keeps its state across events, so isTapped becomes true only on the
			// event that completes a tap; earlier events of the sequence return false here.
			mTapGesture.detect(view, event, isDisallowedByAncestor, tapCompleteListener);
			if (!isTapped[0]) {
				return false;
			}

			//命中动态图片
			WatchImage watchImage = hitTestWatchImage(pageDrawable, event.getX(0), event.getY(0));
			if (watchImage == null || !watchImage.isAvailable()) {
				return false;
			}
		}

		//命中动态图片
		WatchImage watchImage = hitTestWatchImage(pageDrawable, event.getX(0), event.getY(0));
		if (watchImage == null || !watchImage.isAvailable()) {
			return false;
		}

		//先注销传感器监听
		((ManagedActivity) mActivity).unRegistSensorListener();

		//开始显示图片
		mWatchImage = watchImage;
		// The page is drawn into an RGB_565 bitmap of reading size through a PageDrawFilter
		// marking the chosen picture or gallery; the view under the reading area's centre supplies
		// the page, and the result becomes the gallery background.
		int readingWidth = mReadingFeature.getReadingWidth();
		int readingHeight = mReadingFeature.getReadingHeight();
		Bitmap bitmapBg = BitmapUtils.createBitmap(readingWidth, readingHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmapBg);
		PageDrawFilter pageDrawFilter = new PageDrawFilter();
		if (!watchImage.isGallery()) {
			pageDrawFilter.addActivePicture(watchImage.mIndex);
		} else {
			pageDrawFilter.addGallery(watchImage.mIndex);
		}
		canvas.setDrawFilter(pageDrawFilter);
		mReadingFeature.hitTestPageView(readingWidth / 2, readingHeight / 2).draw(canvas);

		//动画开始的时候旋转为竖屏
		int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
		// Display rotation is an index from 0 to 3, so for example index 1 gives -90 before
		// normalizeDegree is applied with the bounds 0 and 360.
		rotation = rotation * -90;
		float degree = normalizeDegree(rotation, 0, 360);

		mAnimationDialog = new FullScreenDialog(mActivity, true);
		mAnimationView = new GlGallery(mActivity, new GlGallery.GlGalleryListener() {
			@Override
			public void requestClosed() {
				mAnimationDialog.dismiss();
				holdDetecting(false);
				keepDetecting(false);
				mReadingFeature.unlockVisible();
				((ManagedActivity) mActivity).registSensorListener();
			}

			@Override
			public void onSelectedItemChanged(int newIndex, int oldIndex) {
				// Keeps the page's gallery view showing the picture selected in the full-screen
				// gallery, ignoring unchanged, non-gallery or out-of-range indices.
				if (newIndex == oldIndex) {
					return;
				}

				if (mWatchImage == null || !mWatchImage.isGallery()) {
					return;
				}

				Gallery gallery = mWatchImage.getGallery();
				if (newIndex < 0 || newIndex >= gallery.getPictureCount()) {
					return;
				}

				mReadingFeature.hitTestPageView(10, 10).getGalleryView(mWatchImage.mIndex)
						.setShowingImageIndex(newIndex);
			}

			@Override
			public void shareItem(GlGalleryItem item) {
			}
		}, mReadingFeature, degree);
		// The dialog cannot be cancelled directly; a back key release goes to the gallery's
		// onBack, and every other key event returns false.
		mAnimationDialog.setCancelable(false);
		mAnimationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
					return false;
				}

				mAnimationView.onBack();
				return true;
			}
		});

		// An illustration starts at item 0; a gallery starts at the picture the page is currently
		// showing.
		int defaultShowImageIndex = watchImage.getDefaultShowImageIndex();
		GlBitmapModel backgroundImage = new GlBitmapModel(bitmapBg);
		mAnimationView.setBackgroundModel(backgroundImage);
		mAnimationView.setAdapter(new ImageWatchingAdapter(watchImage));
		mAnimationView.setDefaultSelect(defaultShowImageIndex);

		mAnimationDialog.setContentView(mAnimationView);
		mAnimationDialog.show();
		// lockVisible is paired with unlockVisible in requestClosed, and holdDetecting(true) keeps
		// the following events with this gesture.
		mReadingFeature.lockVisible();
		holdDetecting(true);
		mAnimationView.setGlGalleryStatus(GlGalleryStatus.Opening);

		return true;
	}

	/**
	 * Galleries are tested before illustrations, with coordinates truncated to int. A gallery hit
	 * counts only inside its currently showing picture whose cell type is 0; a miss there returns
	 * null without testing illustrations.
	 */
	private WatchImage hitTestWatchImage(PageDrawable pageDrawable, float x, float y) {
		if (pageDrawable == null) {
			return null;
		}

		int hitX = (int) x;
		int hitY = (int) y;
		int galleryIndex = pageDrawable.hitTestGallery(new Point(hitX, hitY));
		if (galleryIndex < 0) {
			int illustrationIndex = pageDrawable.hitTestActiveIllustration(new Point(hitX, hitY));
			if (illustrationIndex < 0) {
				return null;
			}

			return new WatchImage(pageDrawable, illustrationIndex, WatchImageType.InteractiveImage);
		}

		Rect illustrationBounds = pageDrawable.getGalleryBounds(galleryIndex);
		Gallery gallery = pageDrawable.getGallery(galleryIndex);
		int showingIndex = gallery.getShowingPictureIndex();
		Rect showingBounds = gallery.getPictureBounds(showingIndex);
		// Picture bounds are relative to the gallery, so they are shifted by the gallery's
		// top-left corner: gallery at (100,200) and picture (10,20,110,120) give page rect
		// (110,220,210,320).
		int offsetX = illustrationBounds.left - 0;
		int offsetY = illustrationBounds.top - 0;
		Rect rect = new Rect(showingBounds.left + offsetX, showingBounds.top + offsetY, showingBounds.right + offsetX,
				showingBounds.bottom + offsetY);
		if (!rect.contains(hitX, hitY) || gallery.getCellType(showingIndex) != 0) {
			return null;
		}

		return new WatchImage(pageDrawable, galleryIndex, WatchImageType.Gallery);
	}

	// 按阅读区两倍大小限制图片尺寸，并保持宽高比
	private Rect getImageSuitableRect(int imageWidth, int imageHeight) {
		int readingWidth = mReadingFeature.getReadingWidth();
		int readingHeight = mReadingFeature.getReadingHeight();
		// Example with a 600x800 reading area and a 2000x1000 image: ratio 2.0 takes the wide
		// branch, width = min(2000,1200) = 1200, height = round(1200/2) = 600.
		int maxWidth = readingWidth * 2;
		int maxHeight = readingHeight * 2;
		float ratio = (float) imageWidth / imageHeight;
		int width;
		int height;
		if (ratio > 1.0f) {
			width = Math.min(imageWidth, maxWidth);
			height = Math.round(width / ratio);
		} else {
			height = Math.min(imageHeight, maxHeight);
			width = Math.round(height * ratio);
		}
		return new Rect(0, 0, width, height);
	}

	private GlGalleryStatus getGlGalleryStatus() {
		if (mAnimationView == null) {
			return GlGalleryStatus.Closed;
		}

		return mAnimationView.getGlGalleryStatus();
	}

	/**
	 * Identifies the chosen picture by type and index within the PageDrawable it was hit on.
	 */
	private class WatchImage {
		private int mIndex;
		private WatchImageType mImageType;
		private PageDrawable mDrawable;

		public WatchImage(PageDrawable drawable, int index, WatchImageType type) {
			mIndex = index;
			mImageType = type;
			mDrawable = drawable;
		}

		public boolean isAvailable() {
			return mIndex >= 0 && mImageType != WatchImageType.Unknown;
		}

		/**
		 * Only type and index are compared; the drawable is not.
		 */
		public boolean equals(WatchImage o) {
			if (o == null) {
				return false;
			}

			return mImageType == o.mImageType && mIndex == o.mIndex;
		}

		public boolean isGallery() {
			return mImageType == WatchImageType.Gallery;
		}

		public boolean isInteractiveImage() {
			return mImageType == WatchImageType.InteractiveImage;
		}

		public Gallery getGallery() {
			return mDrawable.getGallery(mIndex);
		}

		public int getDefaultShowImageIndex() {
			if (isInteractiveImage()) {
				return 0;
			}

			Gallery gallery = getGallery();
			return gallery.getShowingPictureIndex();
		}
	}

	private enum WatchImageType {
		Unknown, Gallery, InteractiveImage
	}

	/**
	 * Supplies the gallery's items: one for an illustration, the static picture count for a
	 * gallery.
	 */
	private class ImageWatchingAdapter extends GlGallery.GlGalleryAdapter {

		private WatchImage mWatchImage;

		public ImageWatchingAdapter(WatchImage watchImage) {
			mWatchImage = watchImage;
		}

		@Override
		public int getItemCount() {
			if (!mWatchImage.isAvailable()) {
				return 0;
			}

			if (mWatchImage.isGallery()) {
				return mWatchImage.getGallery().getStaticPictureCount();
			}

			if (mWatchImage.isInteractiveImage()) {
				return 1;
			}

			return 0;
		}

		@Override
		public GlGalleryItem getItem(final int index, GlGalleryContext context, boolean isForCreate) {
			Picture picture = null;
			Rect rect = null;
			if (mWatchImage.isInteractiveImage()) {
				picture = mWatchImage.mDrawable.getIllustration(mWatchImage.mIndex);
				rect = mWatchImage.mDrawable.getIllustrationBounds(mWatchImage.mIndex);
			} else if (mWatchImage.isGallery()) {
				Gallery gallery = mWatchImage.getGallery();
				int cellType = gallery.getCellType(index);
				switch (cellType) {
					case 0:
						picture = gallery.getPicture(index);
						Rect showingBounds = gallery.getPictureBounds(index);
						Rect illustrationBounds = mWatchImage.mDrawable.getGalleryBounds(mWatchImage.mIndex);
						// Same gallery-to-page shift as in hitTestWatchImage.
						int offsetX = illustrationBounds.left - 0;
						int offsetY = illustrationBounds.top - 0;
						rect = new Rect(showingBounds.left + offsetX, showingBounds.top + offsetY, showingBounds.right
								+ offsetX, showingBounds.bottom + offsetY);
						break;
					default:
						break;
				}
			}

			if (picture == null) {
				return null;
			}

			Bitmap pictureBitmap = picture.getPictureBitmap();
			// A null or zero-width bitmap yields null, which also keeps the scale below from
			// dividing by zero.
			Bitmap bitmap = isForCreate && pictureBitmap != null ? Bitmap.createBitmap(pictureBitmap) : pictureBitmap;
			if (bitmap == null || bitmap.getWidth() == 0) {
				return null;
			}

			float scale = (float) rect.width() / bitmap.getWidth();
			GlTransform2d transform2d = new GlTransform2d(new float[] { rect.centerX(), rect.centerY(), 0 }, 0, scale,
					scale);

			// Decoded at ARGB_8888 with inScaled off, so the resource keeps its pixel size; this
			// runs on every getItem call.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inScaled = false;
			Bitmap imageLoadingBitmap = BitmapUtils.decodeResource(mActivity,
					R.drawable.reading__shared__pic_shadow_pressed, options);
			GlBitmapModel model = new GlBitmapModel(bitmap, imageLoadingBitmap);
			return new GlGalleryItem(mActivity, model, transform2d, context) {
				@Override
				public Bitmap getFooterPicBitmap(int width, int height, int extraPadding) {
					Picture pic = getPicture();
					int paddingHori = extraPadding * 2;
					int contentWidth = width - paddingHori;

					if (TextUtils.isEmpty(pic.getImageContent().getMainTitle())
							&& TextUtils.isEmpty(pic.getImageContent().getSubTitle())) {
						return null;
					}

					QzTextDrawable mainTitleDrawable = getImageTitleDrawable(pic.getImageContent().getMainTitle(),
							contentWidth, true);
					int mainTitleHeight = mainTitleDrawable.getIntrinsicHeight();
					QzTextDrawable subTitleDrawable = getImageTitleDrawable(pic.getImageContent().getSubTitle(),
							contentWidth, false);
					int subTitleHeight = subTitleDrawable.getIntrinsicHeight();

					int shadowHeight = mTitleShadowDrawable.getIntrinsicHeight();
					int contentHeight = Math.max(mainTitleHeight + subTitleHeight, paddingHori);
					int totalHeight = contentHeight + shadowHeight;
					Bitmap bitmap = BitmapUtils.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);

					mTitleBackgroundDrawable.setBounds(0, shadowHeight, width, totalHeight);
					mTitleBackgroundDrawable.draw(canvas);

					mTitleShadowDrawable.setBounds(0, 0, width, shadowHeight);
					mTitleShadowDrawable.draw(canvas);

					canvas.save();
					canvas.translate(extraPadding, shadowHeight);
					mainTitleDrawable.setBounds(0, 0, contentWidth, mainTitleHeight);
					mainTitleDrawable.draw(canvas);
					canvas.restore();

					canvas.save();
					canvas.translate(extraPadding, shadowHeight + mainTitleHeight);
					subTitleDrawable.setBounds(0, 0, contentWidth, contentHeight);
					subTitleDrawable.draw(canvas);
					canvas.restore();

					return bitmap;
				}

				@Override
				public Picture getPicture() {
					// Resolved from the drawable on each call rather than cached.
					return ImageWatchingAdapter.this.mWatchImage.isGallery()
							? ImageWatchingAdapter.this.mWatchImage.getGallery().getPicture(index)
							: ImageWatchingAdapter.this.mWatchImage.mDrawable
									.getIllustration(ImageWatchingAdapter.this.mWatchImage.mIndex);
				}

				@Override
				public boolean isLonelyImage() {
					return ImageWatchingAdapter.this.mWatchImage.isInteractiveImage();
				}
			};
		}

		private QzTextDrawable getImageTitleDrawable(String text, int contentWidth, boolean isMainTitle) {
			QzTextDrawable textDrawable = new QzTextDrawable(mActivity);
			textDrawable.setText(text);
			textDrawable.setTextColor(0xffffffff);
			// Main titles use size 18 and subtitles 14, both white, limited to the content width.
			textDrawable.setTextSize(isMainTitle ? 18 : 14);
			textDrawable.setMaxWidth(contentWidth);
			return textDrawable;
		}
	}
}
