/*
 * Shows a book cover inside a frame, trying cover sources in a fixed order: the local cover file,
 * the online cover, the book file itself, and finally a text view with the book's name. The
 * setters record URIs, reset the chosen source to NONE and request layout. The next onMeasure then
 * calls nextCoverSource, and each picture load error reported back through onPicError moves on to
 * the next source. The height always follows the width through a fixed aspect ratio. draw() paints
 * overlays on top of the children: a dark mask, a download progress drawable and a foreground that
 * darkens when the view is pressed or selected.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.common.bitmap.BitmapUtils;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.BookContent;
import com.syteria.reader.domain.bookshelf.BookType;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookCoverView extends FrameLayout implements PicViewListener {
	public static enum CoverFrameFormat {
		NORMAL, COMIC, PDF, AUDIO
	}

	/**
	 * Declaration order is the fallback order, because nextCoverSource walks ordinals upward. NONE
	 * means no source has been tried yet.
	 */
	private static enum CoverSource {
		NONE, COVER, ONLINE_COVER, BOOK, BOOK_NAME
	}

	public static enum CoverFrameStatus {
		NORMAL, TRIAL, LIMIT_FREE, DISCOUNT, // 折扣价格
		SERIALIZE, // 连载中
		FREE
	}

	public static enum CoverFrameStyle {
		LIST, GRID, RECETNTLY, NONE
	}

	/**
	 * The book file URI. It is only loaded as the BOOK source, and only when a book name is also
	 * set.
	 */
	private String mBookUri = null;
	private String mBookName = null;
	/**
	 * A "file:" URI for the local cover. Its path is also handed to the picture view as the save
	 * target when a cover comes from the online URI or the book file.
	 */
	private String mCoverUri = null;
	/**
	 * The setter compares incoming URIs with this field and copies the value into mOnlineCoverUri,
	 * which is the value that nextCoverSource loads.
	 */
	private String mOriginalOnlineCoverUri = null;
	private String mOnlineCoverUri = null;
	private CoverFrameFormat mCoverFrameFormat = CoverFrameFormat.NORMAL;
	private CoverFrameStyle mCoverFrameStyle = CoverFrameStyle.NONE;
	private CoverFrameStatus mCoverFrameStatus = CoverFrameStatus.NORMAL;
	/**
	 * NONE makes the next onMeasure start the fallback chain again from COVER.
	 */
	private CoverSource mCoverSource = CoverSource.NONE;
	private ScheduleDrawable mScheduleDrawable;
	/**
	 * Zero means no mask; draw() skips the fill entirely in that case.
	 */
	private int mMaskColor = 0;

	private final PicView mCoverView;
	private final TextView mDefaultCoverView; // 默认封面
	/**
	 * Height divided by content width; onMeasure uses it to derive the height.
	 */
	private final float mAspectRatio;
	/**
	 * "!m" on HD devices and "!e" otherwise; only cutOnlineCoverUri reads it.
	 */
	private final String mOnlineCoverUriSuffix;

	/**
	 * The foreground that draw() actually paints. Setters that reset the cover put the cached
	 * predefined drawable back here.
	 */
	private Drawable mDefaultForegroundDrawable;
	private Drawable mPredefinedDefaultForegroundDrawable;

	public BookCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the background attribute is read. Without it, a shared shadow is installed at 20%
		// alpha: 0.2 * 255 + 0.5 = 51.5, truncated to 51.
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.background });
		if (!a.hasValue(0)) {
			Drawable background = getResources().getDrawable(
					R.drawable.general__shared__cover_shadow);
			background.setAlpha((int) (0.2f * 255 + 0.5f));
			setBackgroundDrawable(background);
		}
		a.recycle();

		mCoverView = new PicView(context);
		// The view registers itself as listener, so a failed load calls onPicError and the next
		// source is tried.
		mCoverView.setPicStretch(PicStretch.SCALE_FILL);
		mCoverView.setPicListener(this);
		mCoverView.setPicDecoder(new PicViewDecoder() {
			@Override
			public Bitmap decodePic(String uri, InputStream is) {
				new BitmapFactory.Options();

				Uri imageFileUri = Uri.parse(uri);
				File imageFile = new File(imageFileUri.getPath());
				if (imageFile.exists()) {
					// epub covers are not extracted here
					imageFile.getName().toLowerCase().endsWith("epub");
				}
				return null;
			}

			private Bitmap createDefaultCover(int resId, String bookname,
					Bitmap.Config bitmapConfig) {
				int width = (int) getResources().getDimension(
						R.dimen.general__shared__cover_grid_width);
				int height = (int) getResources().getDimension(
						R.dimen.general__shared__cover_grid_height);
				Bitmap bitmap = BitmapUtils.createBitmap(width, height,
						bitmapConfig);

				Canvas canvas = new Canvas(bitmap);

				Drawable coverDrawable = getResources().getDrawable(resId);
				coverDrawable.setBounds(0, 0, width, height);
				coverDrawable.draw(canvas);

				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
						getResources().getDisplayMetrics());
				Math.round(width * 0.1f);
				Math.round(height * 0.25f);
				return bitmap;
			}
		});

		// The fallback cover that shows the book name. It is visible only when nextCoverSource
		// reaches BOOK_NAME.
		mDefaultCoverView = new TextView(context, null);
		mDefaultCoverView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		mDefaultCoverView.setTextColor(Color.WHITE);
		mDefaultCoverView.setMaxLines(2);
		mDefaultCoverView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		mDefaultCoverView.setBackgroundColor(Color.TRANSPARENT);

		FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Both children fill the frame. The text view is added second, so it draws above the
		// picture.
		addView(mCoverView, coverLayoutParams);
		addView(mDefaultCoverView, coverLayoutParams);
		mAspectRatio = 1.33f;
		mOnlineCoverUriSuffix = ReaderEnv.get().forHd() ? "!m" : "!e";
		setDefaultCoverForeground();

		// Keeps the overridden draw() from being skipped when the frame has no background, so the
		// overlays still appear.
		setWillNotDraw(false);
		// Lets a child's pressed state reach this view, which drives drawableStateChanged and the
		// pressed tint.
		setAddStatesFromChildren(true);
	}

	public void setBookUri(String uri) {
		// Compares references, not content, so a new String with the same text still resets the
		// source.
		if (mBookUri != uri) {
			mBookUri = uri;
			// Resetting to NONE and requesting layout makes onMeasure pick a source again,
			// starting with the local cover.
			mCoverSource = CoverSource.NONE;
			setDefaultCoverForeground();
			requestLayout();
		}
	}

	public void setBookName(String bname) {
		if (mBookName != bname) {
			mBookName = bname;
			mDefaultCoverView.setText(mBookName);
			mCoverSource = CoverSource.NONE;
			requestLayout();
		}
	}

	public void setCoverBackgroundResource(int resId) {
		mCoverView.setDefaultPic(resId);
	}

	/**
	 * A null drawable is ignored. A later URI setter or setCover replaces the drawable set here
	 * with the predefined one.
	 */
	public void setCoverForegroundDrawable(Drawable drawable) {
		if (drawable != null) {
			mDefaultForegroundDrawable = drawable;
		}
	}

	public void setCoverUri(String uri) {
		if (mCoverUri != uri) {
			mCoverUri = uri;
			mCoverSource = CoverSource.NONE;
			setDefaultCoverForeground();
			requestLayout();
		}
	}

	public void setOnlineCoverUri(String uri) {
		if (mOriginalOnlineCoverUri != uri) {
			mOriginalOnlineCoverUri = uri;
			mOnlineCoverUri = mOriginalOnlineCoverUri;
			mCoverSource = CoverSource.NONE;
			setDefaultCoverForeground();
			requestLayout();
		}
	}

	public void setCoverFrameStyle(CoverFrameStyle style) {
		setDefaultCoverForeground();
	}

	public void setCoverFrameStatus(CoverFrameStatus status) {
		if (mCoverFrameStatus != status) {
			mCoverFrameStatus = status;
		}
	}

	public void setCoverFrameFormat(CoverFrameFormat format) {
		if (mCoverFrameFormat != format) {
			mCoverFrameFormat = format;
		}
	}

	public void setMaskColor(int color) {
		mMaskColor = color;
	}

	/**
	 * The progress drawable is created lazily on first use. A rate it accepts adds a
	 * half-transparent black mask (alpha 128); any other rate clears the mask.
	 */
	public void setDownloadSchedule(float rate, boolean force) {
		if (mScheduleDrawable == null) {
			mScheduleDrawable = new ScheduleDrawable(getContext());
		}
		if (mScheduleDrawable.isAvailableRate(rate)) {
			mMaskColor = Color.argb(128, 0, 0, 0);
		} else {
			mMaskColor = 0; // 不显示蒙层
		}
		mScheduleDrawable.setRate(rate, force);
		invalidate();
	}

	/**
	 * book must not be null. Each URI setter resets the source, so the chain restarts at the next
	 * measure with all three URIs in place.
	 */
	public void setCover(Book book) {
		if (book.getBookPath() != null) {
			setBookUri(book.getBookUri());
		} else {
			setBookUri(null);
		}
		// For example, the path /sdcard/a.jpg becomes file:/sdcard/a.jpg. Uri.parse(...).getPath()
		// in nextCoverSource turns it back into /sdcard/a.jpg for the save target.
		String defaultLocalCoverUri = "file:"
				+ new File(book.getLocalCoverFilepath()).getPath();
		setCoverUri(defaultLocalCoverUri);
		setOnlineCoverUri(book.getOnlineCoverUri());

		switchCoverView(false);
		// Set book type to show specified cover
		setCoverFrameStatus(book);
		setCoverFrameFormat(book);
		setBookName(book.getItemName());
		setDefaultCoverForeground();
		// The same drawable is used for every book, because getDefaultCoverResourceId ignores its
		// argument.
		mDefaultCoverView.setBackgroundResource(getDefaultCoverResourceId(book));
		setCoverBackgroundResource(R.drawable.general__book_cover_view__qanzone_cover);
	}

	public void setDefaultCoverTitleColor(int color) {
		mDefaultCoverView.setTextColor(color);
	}

	public void setDefaultCoverTitleSize(float size) {
		mDefaultCoverView.setTextSize(size);
	}

	public void setDefaultCover(int resid) {
		mDefaultCoverView.setBackgroundResource(resid);
	}

	public void setDefaultCoverColr(int color) {
		mDefaultCoverView.setBackgroundColor(color);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Passes the view's pressed or selected state to the foreground so its tint matches.
		mDefaultForegroundDrawable.setState(getDrawableState());
		invalidate();
	}

	@Override
	public void onPicError(PicView view) {
		// Each error moves one step down the chain. BOOK_NAME cannot fail, so the chain ends on
		// the text cover.
		nextCoverSource();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Drawable coverViewFormatDrawable = getCoverViewFormatDrawable();
		if (coverViewFormatDrawable != null) {
			Rect r1 = new Rect(0, 0,
					coverViewFormatDrawable.getIntrinsicWidth(),
					coverViewFormatDrawable.getIntrinsicHeight());
			canvas.save();
			canvas.translate(mCoverView.getRight() - r1.width() + 6,
					mCoverView.getBottom() - Math.round(1.5 * r1.height()));

			coverViewFormatDrawable.setBounds(r1);
			coverViewFormatDrawable.draw(canvas);
			canvas.restore();
		}
		Drawable coverViewStatusDrawable = getCoverViewStatusDrawable();
		if (coverViewStatusDrawable != null) {
			Rect r1 = new Rect(mCoverView.getLeft(), mCoverView.getTop(),
					mCoverView.getRight(), mCoverView.getBottom());
			canvas.save();
			int width = coverViewStatusDrawable.getIntrinsicWidth();
			int height = coverViewStatusDrawable.getIntrinsicHeight();
			if (width > getWidth() / 2 || height > getHeight() / 2) {
				// 图标较大时，需将图标限制到合适大小
				width = Math.min(getWidth() / 2, getHeight() / 2);
				height = width;
			}
			r1.top -= 1;
			r1.left = r1.right - width + 1;
			r1.bottom = r1.top + height;
			coverViewStatusDrawable.setBounds(r1);
			coverViewStatusDrawable.draw(canvas);
			canvas.restore();
		}
		// The mask is clipped to the area inside the padding, so the background shadow stays
		// unmasked.
		if (mMaskColor != 0) {
			canvas.save();
			canvas.clipRect((new Rect(getPaddingLeft(), getPaddingTop(),
					getWidth() - getPaddingRight(), getHeight()
							- getPaddingBottom())));
			canvas.drawColor(mMaskColor);
			canvas.restore();
		}

		if (mScheduleDrawable != null) {
			Rect r1 = new Rect(mCoverView.getLeft(), mCoverView.getTop(),
					mCoverView.getRight(), mCoverView.getBottom());
			// Centres a box half the cover's width and height. For a 200x280 cover at (0,0), the
			// box is 70..210 vertically and 50..150 horizontally.
			Rect r2 = new Rect(r1.centerX() - r1.width() / 4, r1.centerY()
					- r1.height() / 4, r1.centerX() + r1.width() / 4,
					r1.centerY() + r1.height() / 4);
			mScheduleDrawable.setBounds(r2);
			mScheduleDrawable.draw(canvas);
		}
		// The foreground is skipped while the view is disabled. It is drawn from the padding
		// origin and sized to the cover view.
		if (mDefaultForegroundDrawable != null && isEnabled()) {
			Rect r1 = new Rect(0, 0, mCoverView.getWidth(),
					mCoverView.getHeight());

			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			canvas.clipRect(r1);
			mDefaultForegroundDrawable.setBounds(r1);
			mDefaultForegroundDrawable.draw(canvas);
			canvas.restore();
		}
	}

	public final boolean needsRedraw() {
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is used whatever the spec mode. Height = round((width - left - right padding) *
		// 1.33) + top + bottom padding. For width 300 and padding 10 on each side: round(280 *
		// 1.33) = 372, plus 20 gives 392.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		Rect padding = getBackgroundPadding();

		int height = Math
				.round((width - padding.left - padding.right) * mAspectRatio)
				+ padding.top + padding.bottom;

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);

		// With a zero width or height, the frame is measured once first so the padding below uses
		// the sizes it reports.
		if (width == 0 || height == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			width = getMeasuredWidth();
			height = getMeasuredHeight();
		}

		// The title sits 15% of the width in from each side and 20% of the height down. At 300x392
		// that is 45 and 78 pixels.
		mDefaultCoverView.setPadding((int) (width * 0.15),
				(int) (height * 0.2), (int) (width * 0.15), 0);

		// The source is chosen here rather than in each setter, so several setters in a row cause
		// only one load.
		if (mCoverSource == CoverSource.NONE) {
			nextCoverSource();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public View getCoverView() {
		return mCoverView;
	}

	protected View getDefaultCoverView() {
		return mDefaultCoverView;
	}

	private void setCoverFrameStatus(Book book) {
		if (book == null)
			return;
		BookType bookType = book.getBookType();
		// SERIAL maps to SERIALIZE and TRIAL to TRIAL; every other type maps to NORMAL.
		if (bookType == BookType.SERIAL) {
			setCoverFrameStatus(CoverFrameStatus.SERIALIZE);
		} else if (bookType == BookType.TRIAL) {
			setCoverFrameStatus(CoverFrameStatus.TRIAL);
		} else {
			setCoverFrameStatus(CoverFrameStatus.NORMAL);
		}
	}

	private void setCoverFrameFormat(Book book) {
		if (book.getBookContent() == BookContent.COMICS) {
			setCoverFrameFormat(CoverFrameFormat.COMIC);
		} else if (book.getBookContent() == BookContent.PDF) {
			setCoverFrameFormat(CoverFrameFormat.PDF);
		} else if (book.getBookContent() == BookContent.AUDIOBOOK) {
			setCoverFrameFormat(CoverFrameFormat.AUDIO);
		} else {
			setCoverFrameFormat(CoverFrameFormat.NORMAL);
		}
	}

	private void nextCoverSource() {
		// Clears any earlier save target so it cannot carry over to the next source.
		mCoverView.setSavePicAs(null);
		sourceLoop:
		for (int ord = mCoverSource.ordinal() + 1; ord < CoverSource.values().length; ord++) {
			mCoverSource = CoverSource.values()[ord];
			switch (mCoverSource) {
			case COVER: {
				if (!TextUtils.isEmpty(mCoverUri)) {
					switchCoverView(false);
					mCoverView.setPicUri(mCoverUri);
					break sourceLoop;
				}
			}
				break;
			case ONLINE_COVER: {
				if (!TextUtils.isEmpty(mOnlineCoverUri)) {
					switchCoverView(false);
					mCoverView.setPicUri(mOnlineCoverUri);
					// A picture fetched from the online URI is given the local cover path as its
					// save target.
					if (!TextUtils.isEmpty(mCoverUri)) {
						mCoverView
								.setSavePicAs(new File(Uri.parse(mCoverUri)
										.getPath()));
					}
					break sourceLoop;
				}
			}
				break;
			case BOOK: {
				if (!TextUtils.isEmpty(mBookUri)) {
					switchCoverView(false);
					// The book file is loaded only when a name is also set. Otherwise the picture
					// view keeps its earlier URI and the chain stops here.
					if (!TextUtils.isEmpty(mBookName)) {
						mCoverView.setPicUri(mBookUri);
					}
					// The save target is set here only when there is no online URI.
					if (!TextUtils.isEmpty(mCoverUri)
							&& TextUtils.isEmpty(mOnlineCoverUri)) {
						mCoverView
								.setSavePicAs(new File(Uri.parse(mCoverUri)
										.getPath()));
					}
					break sourceLoop;
				}
			}
				break;
			case BOOK_NAME: {
				switchCoverView(true);
				break sourceLoop;
			}
			default:
				break sourceLoop;
			}
		}
		invalidate();
	}

	/**
	 * INVISIBLE keeps the text view's layout space. Visibility is changed only when it differs,
	 * which avoids needless relayouts.
	 */
	private void switchCoverView(boolean showTextView) {
		if (showTextView) {
			if (mDefaultCoverView.getVisibility() != View.VISIBLE) {
				mDefaultCoverView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mDefaultCoverView.getVisibility() == View.VISIBLE) {
				mDefaultCoverView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private int getDefaultCoverResourceId(Book book) {
		return R.drawable.general__shared__epub;
	}

	private void setDefaultCoverForeground() {
		// The state list is built once and then reused, so later resets cost nothing. Pressed and
		// selected states show the shared color resource; every other state is transparent.
		if (mPredefinedDefaultForegroundDrawable == null) {
			StateListDrawable stateListDrawable = new StateListDrawable();

			ColorDrawable pressedColorDrawable = new ColorDrawable(getContext()
					.getResources().getColor(
							R.color.general__shared__00000066));
			stateListDrawable.addState(
					new int[] { android.R.attr.state_pressed },
					pressedColorDrawable);
			stateListDrawable.addState(
					new int[] { android.R.attr.state_selected },
					pressedColorDrawable);
			stateListDrawable.addState(new int[] {}, new ColorDrawable(
					Color.TRANSPARENT));

			mPredefinedDefaultForegroundDrawable = stateListDrawable;
		}

		mDefaultForegroundDrawable = mPredefinedDefaultForegroundDrawable;
	}

	private String cutOnlineCoverUri(String uri) {
		String result = uri;
		if (!TextUtils.isEmpty(uri)) {
			Pattern p = Pattern.compile("!.{1,2}");
			Matcher m = p.matcher(uri);
			if (m.find()) {
				result = uri.substring(0, uri.length() - m.group(0).length())
						+ mOnlineCoverUriSuffix;
			} else {
				result += mOnlineCoverUriSuffix;
			}
		}
		return result;
	}

	/**
	 * Returns an empty rectangle when there is no background, so onMeasure adds no padding.
	 */
	private Rect getBackgroundPadding() {
		Rect r = new Rect();
		Drawable d = this.getBackground();
		if (d == null) {
			return r;
		}
		d.getPadding(r);
		return r;
	}

	private Drawable getCoverViewFormatDrawable() {
		return null;
	}

	private Drawable getCoverViewStatusDrawable() {
		return null;
	}
}
