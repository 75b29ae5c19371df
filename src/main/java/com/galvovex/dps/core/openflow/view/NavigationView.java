/*
 * Builds a bottom bar of horizontally scrolling titles taken from a Cover, with left and right
 * buttons that nudge the scroll. Each title's width is measured once into textViewWidth in title
 * order, and the scroll math (total row width, left offset of a title) sums those widths with the
 * shared margin. The highlighted TextView is stored as the row container's tag, and titles are
 * found again by their Integer index tag. Scrolls are posted to the handler as delayed messages
 * that carry the pixel offset as a String, so they run after layout. A title click highlights it,
 * scrolls it into view when there are more than three titles, and passes the mapped page number to
 * the listener.
 */
package com.galvovex.dps.core.openflow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏自定义view
 */
public class NavigationView extends FrameLayout {

	/**
	 * View ids that imageClickListener uses to tell the two arrow buttons apart.
	 */
	private static final int LEFT_IMAGE_ID = 800;
	private static final int RIGHT_IMAGE_ID = 801;
	/**
	 * Measured width of each title, indexed by title position; it is filled in initTextView and
	 * read by the layout params and every scroll calculation, so its order must match the titles.
	 */
	private List<Integer> textViewWidth = new ArrayList<Integer>();

	// 通过handler处理滚动消息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Delayed messages can still arrive after destoryBitmap has cleared the scroll view;
			// this check drops them.
			if (mHorizontalScrollView == null) {
				return;
			}
			switch (msg.what) {
			case 0: {
				Rect rect = new Rect();
				mHorizontalScrollView.getLocalVisibleRect(rect);
				int scrollX = (int) mHorizontalScrollView.getScrollX();
				int left = rect.left;
				if (rect.right != mMeasuredW) {
					left = mMeasuredW - mScreenW;
				}
				break;
			}
			case 1: {
				// msg.obj must be a decimal String, and the value is a relative pixel offset, so
				// it adds to whatever scroll is already applied.
				mHorizontalScrollView.smoothScrollBy(
						Integer.parseInt((String) msg.obj), 0);
				break;
			}
			}
		};

	};

	private HorizontalScrollView mHorizontalScrollView;

	private LinearLayout mHorizontalLinearLayout;

	private ImageButton mLeftImageView;

	private ImageButton mRightImageView;

	private int mMeasuredW;// 根据文字标题计算出的宽度
	private int mTitleLength;// 文字标题数
	private NavigationListener mListener;

	private Context mContext;

	private Cover mCover;

	private float mTextSizeSmall = 20f;

	private int mScreenW;
	/**
	 * Index highlighted first; initTextView highlights this title and scrollToPosition centres it.
	 */
	private int mSelectPosition = 0; // 设置初始时候选中的位置

	public NavigationView(Context context, int width, Cover cover) {
		super(context);
		mContext = context;
		this.mScreenW = width;
		this.mCover = cover;
		this.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// initTextView uses the scroll view, the row container and the right button, so the two
		// other init methods must run first; the button frame is added after the scroll view, so
		// it draws above the titles.
		initContainer();
		initImageButton();
		initTextView();

		this.setBackgroundResource(R.drawable.channel_bar_bk);
	}

	/** 初始化HorizontalScrollView和LinearLayout */
	private void initContainer() {
		mHorizontalScrollView = new HorizontalScrollView(mContext);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp.leftMargin = AndroidUtils.transform(40);
		flp.rightMargin = AndroidUtils.transform(40);
		flp.gravity = Gravity.CENTER;
		mHorizontalScrollView.setLayoutParams(flp);
		mHorizontalScrollView.setHorizontalScrollBarEnabled(false);

		mHorizontalLinearLayout = new LinearLayout(mContext);
		mHorizontalLinearLayout
				.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, AndroidUtils
								.transform(60)));

		mHorizontalScrollView.addView(mHorizontalLinearLayout);
		this.addView(mHorizontalScrollView);

	}

	/** 初始化左右图标 */
	private void initImageButton() {
		FrameLayout imgOutFrameLayout = new FrameLayout(mContext);
		imgOutFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, AndroidUtils
						.transform(60)));
		mLeftImageView = new ImageButton(mContext);
		mLeftImageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL));
		mLeftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mLeftImageView.setBackgroundResource(R.drawable.channel_left_nav);
		mLeftImageView.setId(LEFT_IMAGE_ID);
		mLeftImageView.setOnClickListener(imageClickListener);

		mRightImageView = new ImageButton(mContext);
		mRightImageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		mLeftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mRightImageView.setBackgroundResource(R.drawable.channel_right_nav);
		mRightImageView.setId(RIGHT_IMAGE_ID);
		mRightImageView.setOnClickListener(imageClickListener);

		imgOutFrameLayout.addView(mLeftImageView);
		imgOutFrameLayout.addView(mRightImageView);

		this.addView(imgOutFrameLayout);

	}

	/** 初始化TextView */

	private void initTextView() {
		// With no cover or no titles, mTitleLength stays 0, no titles are built, and
		// scrollToPosition returns at once because the width list is empty.
		if (mCover != null && mCover.getNavigationText() != null)
			mTitleLength = mCover.getNavigationText().size();

		// 触摸抬起后延迟检查滚动位置
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v != null) {
						handler.sendEmptyMessageDelayed(0, 500);
					}
				}
				// Returning false lets the scroll view still handle the touch and scroll itself.
				return false;
			}
		});

		// 初始化文字控件
		for (int i = 0; i < mTitleLength; i++) {
			TextView mTextView = new TextView(mContext);
			mTextView.setText((CharSequence) mCover.getNavigationText().get(i));
			mTextView.setTextColor(Color.parseColor("#aaaaaa"));
			mTextView.setLines(1);
			if (i == mSelectPosition) {
				// The container's tag holds the highlighted TextView; changeTextView reads and
				// replaces it.
				mHorizontalLinearLayout.setTag(mTextView);
				mTextView.setBackgroundResource(R.drawable.channel_bar_light);
			} else {
				mTextView.setTextColor(Color.parseColor("#aaaaaa"));
				mTextView.setBackgroundDrawable(new BitmapDrawable());
			}
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSmall);
			mTextView.setOnClickListener(clickListener);
			mTextView.setGravity(Gravity.CENTER);
			// Integer index tag that setSelectPosition finds with findViewWithTag and that the
			// click listener copies into mSelectPosition.
			mTextView.setTag(i);
			measureTextWidth(mTextView);
			LinearLayout.LayoutParams llp = initTextViewParams(i);

			mHorizontalLinearLayout.addView(mTextView, llp);
		}
		scrollToPosition(mSelectPosition);
	}

	/** textView点击事件 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;
			selectGalleryItem(textView);

			mSelectPosition = (Integer) v.getTag();
		}
	};

	private void measureTextWidth(TextView textView) {
		Rect bounds = new Rect();
		Paint painter = textView.getPaint();
		String text = textView.getText().toString().trim();
		painter.getTextBounds(text, 0, text.length(), bounds);
		// Stores the text bounds width plus their height, which leaves room around the text:
		// bounds of 80 by 20 give 100 px.
		textViewWidth.add(bounds.width() + bounds.height());

	}

	/** 初始化文字设置 */
	private LinearLayout.LayoutParams initTextViewParams(int i) {

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				textViewWidth.get(i), LayoutParams.MATCH_PARENT);
		// Only the last title has no right margin, which matches the margin count summed in
		// getmMeasuredWidth.
		if (i != mTitleLength - 1) {
			llp.rightMargin = (int) mContext.getResources().getDimension(
					R.dimen.navigation_desctext_margin);
		}
		return llp;
	}

	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int dix = 1;
			switch (v.getId()) {
			case LEFT_IMAGE_ID: {
				// The arrows move the scroll by AndroidUtils.transform(60) pixels to the left or
				// right of its current place.
				dix = -AndroidUtils.transform(60);
				break;
			}
			case RIGHT_IMAGE_ID: {
				dix = AndroidUtils.transform(60);
				break;
			}
			}
			mHorizontalScrollView.smoothScrollBy(dix, 0);
		}
	};

	/**
	 * Sum of all widths plus one margin between each pair: widths 100, 120 and 90 with a margin of
	 * 10 give 330.
	 */
	private int getmMeasuredWidth() {
		int textWidth = 0;
		int direction = (int) mContext.getResources().getDimension(
				R.dimen.navigation_desctext_margin);
		for (int i = 0; i < textViewWidth.size(); i++) {
			textWidth += textViewWidth.get(i);
			if (i != (textViewWidth.size() - 1)) {
				textWidth += direction;
			}
		}
		return textWidth;
	}

	/**
	 * Left edge of a title inside the row: with those widths, position 2 starts at 100+10+120+10 =
	 * 240.
	 */
	private int getPositionLeftWidth(int position) {
		int leftWidth = 0;
		int direction = (int) mContext.getResources().getDimension(
				R.dimen.navigation_desctext_margin);
		for (int i = 0; i < position; i++) {
			leftWidth += textViewWidth.get(i) + direction;
		}
		return leftWidth;
	}

	public void scrollToPosition(int position) {
		// With no measured titles there is nothing to scroll to; otherwise position must be a
		// valid index for textViewWidth.get.
		if (textViewWidth.size() == 0) {
			return;
		}
		mMeasuredW = getmMeasuredWidth();

		// Scroll that puts the title's centre at the screen's centre: 240 + 90/2 - 200/2 = 185 for
		// position 2 on a 200 px screen.
		int scrollLength = getPositionLeftWidth(position)
				+ textViewWidth.get(position) / 2 - mScreenW / 2;


		// 如果控件总得长度超过了这个屏幕，则显示右侧滑动按钮
		if (mMeasuredW > mScreenW) {
			mRightImageView.setVisibility(View.VISIBLE);

		}
		// Posted with a 200 ms delay as a String offset for handler case 1, which scrolls relative
		// to the current position.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = String.valueOf(scrollLength);
		handler.sendMessageDelayed(msg, 200);
	}

	public void setSelectPosition(int position) {
		// Skips restyling when the same title is selected again; a new index must match an
		// existing title tag, because the view found is used without a null check.
		if (mSelectPosition == position) {
			return;
		}
		mSelectPosition = position;
		TextView v = (TextView) mHorizontalLinearLayout
				.findViewWithTag(position);
		changeTextView(v);

	}

	public void addListener(NavigationListener mListener) {
		this.mListener = mListener;
	}

	private void changeTextView(TextView v) {
		int color = Color.parseColor("#aaaaaa");
		// Restores the previous highlight before marking v and storing it as the new tag.
		TextView t = (TextView) mHorizontalLinearLayout.getTag();
		t.setTextColor(color);
		t.setBackgroundDrawable(new BitmapDrawable());
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSmall);

		v.setBackgroundResource(R.drawable.channel_bar_light);
		mHorizontalLinearLayout.setTag(v);

		// The selection is not scrolled into view when there are three titles or fewer.
		if (mCover.getNavigationText().size() > 3) {
			scroll(v);

		}

	}

	/** 当文本的长度大于3个的时候，才会启用平滑滑动功能 */
	private void scroll(View v) {
		// The offset stays 0 when none of the visibility cases below match, so the posted scroll
		// then moves nothing.
		int dix = 0;
		Rect rect = new Rect();
		v.getLocalVisibleRect(rect);
		int[] l = new int[2];
		v.getLocationOnScreen(l);
		int screenW = this.getResources().getDisplayMetrics().widthPixels;
		int oneViewWidth = v.getWidth();
		// The cases read the title's visible rect and its on-screen x. Centring uses l[0] +
		// width/2 - screenW/2, so a 100 px title at x=500 on an 800 px screen scrolls by 150.
		if (rect.left > 0 && rect.right == (oneViewWidth)) {
			// 此View左边显示不全，向左滑动
			dix = -((screenW - oneViewWidth) / 2 + rect.left);
		} else if (rect.left == 0 && rect.right == 0) {
			// 此View位于左方，并且看不到，
			scrollToPosition(mSelectPosition);
			return;

		} else if ((rect.left == 0 && rect.right == oneViewWidth)
				|| (rect.left == 0 && rect.right > 0 && rect.right < oneViewWidth)) {
			// 此View位于左边，并且完全显示或者遮挡了一部分
			dix = l[0] + oneViewWidth / 2 - screenW / 2;
		} else if ((rect.left < 0 && rect.right < 0)
				|| (rect.left > screenW && rect.right > screenW)) {
			// 此View位于右边，并且完全或者不完全显示
			dix = l[0] + oneViewWidth / 2 - screenW / 2;
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = String.valueOf(dix);
		// The scroll runs at 100 ms and the check message at 200 ms, after the smooth scroll has
		// begun.
		handler.sendMessageDelayed(msg, 100);
		handler.sendEmptyMessageDelayed(0, 200);

	}

	/** NavigationView销毁方法 */
	public void destoryBitmap() {
		// Nulling the field leaves already queued messages in place; handleMessage drops them
		// through its scroll view check. Callers must not use the view afterwards, since the
		// handler and the child views are null.
		if (handler != null)
			this.handler = null;
		this.removeAllViews();
		this.clickListener = null;
		this.mListener = null;
		mHorizontalScrollView.removeAllViews();
		mHorizontalScrollView.setBackgroundDrawable(null);
		mHorizontalScrollView.destroyDrawingCache();
		mHorizontalScrollView = null;

		mHorizontalLinearLayout.removeAllViews();
		mHorizontalLinearLayout.setTag(null);
		mHorizontalLinearLayout.destroyDrawingCache();
		mHorizontalLinearLayout = null;

		mLeftImageView.setBackgroundDrawable(null);
		mLeftImageView.destroyDrawingCache();
		mLeftImageView = null;

		mRightImageView.setBackgroundDrawable(null);
		mRightImageView.destroyDrawingCache();
		mRightImageView = null;

		mCover = null;
		System.gc();

	}

	/**
	 * 选中导航文字并通知监听器跳转到对应页码
	 * 
	 * @param textView
	 */
	private void selectGalleryItem(TextView textView) {
		changeTextView(textView);

		if (mListener != null) {
			String key = textView.getText().toString();
			if(key!=null&&!key.equals("")){
				// The title text is the key into the cover's page map, and the value is unboxed
				// for onItemClick, so every title needs an entry in that map.
				Integer value = (Integer) mCover.getNavPageNumMap().get(key);
				mListener.onItemClick(value);
			}

		}
	}

	/** NavigationView 监听接口 */
	public interface NavigationListener {
		public void onItemClick(int position);
	}
}
