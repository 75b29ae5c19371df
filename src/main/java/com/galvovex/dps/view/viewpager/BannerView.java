/*
 * Shows a self-scrolling image carousel with one indicator dot per image, and opens a detail
 * screen when an image is tapped. setData copies each Banner's picture address into mImageList,
 * redraws the dots and, on the first call only, builds the adapter and starts auto-scrolling;
 * later calls only hand the refilled list to the adapter. The adapter reports an almost endless
 * page count and maps every page to an image by taking the page position modulo the list size. The
 * dot listener and the click listener use that same index, into mImageList and into mBannerList,
 * whose orders match. After onDestroy the pager and image list are null, so setData must not be
 * called again.
 */
package com.galvovex.dps.view.viewpager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.Banner;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.TopicActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.image.ImageDownLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout{

	private Context mContext;
	/**
	 * 适配器用于viewpager
	 */
	private ImageBannerAdapter mImageAdapter;
	/**
	 * 滑动viewpager
	 */
	private AutoScrollViewPager mViewPager;
	/**
	 * viewpager底部的圆点
	 */
	private LinearLayout mDotsLayout;
	/**
	 * 布局填充器
	 */
	private LayoutInflater mInflater;
	/**
	 * 轮播图列表
	 */
	private ArrayList<String> mImageList = new ArrayList<String>();
	/**
	 * 原始轮播数据列表
	 */
	private ArrayList<Banner> mBannerList;
	/**
	 * 上一次选中的轮播图位置
	 */
	private int mOldIndex = 0;
	/**
	 * 轮播图当前位置
	 */
	private int mCurIndex = 0;

	/**
	 * 是否在dps单独应用格式化图片链接地址
	 * */
	private boolean mFormatImgUrl = true;

	/**
	 * Inflating with this view as the root attaches the layout and returns this view itself, so
	 * mView is the BannerView and the lookups below search its new children.
	 */
	private View mView;
	
	/**
	 * 布局是否拉伸，默认拉伸
	 */
	private boolean isStrech = true;

	public BannerView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public void initView() {
		mInflater = LayoutInflater.from(mContext);
		mView = mInflater.inflate(R.layout.special_header_layout, this);
		mViewPager = (AutoScrollViewPager) mView.findViewById(R.id.banner_viewpager);
		mDotsLayout = (LinearLayout) mView.findViewById(R.id.dots_layout);
		
		// The pager height keeps the 220:414 height-to-width ratio of the transformed values, or
		// 180:414 on a pad, scaled to the screen width at index 0.
		int[] widthAndHeight = AndroidUtils.getScreenWidthAndHeight(mContext);
		int screenHtemp = 220;
		int screenWtemp = 414;
		if (DPSApplication.isPadTemp) {
			screenHtemp = 180;
			screenWtemp = 414;
		}
		int screenHeight = AndroidUtils.transform(screenHtemp);
		int screenWidth = AndroidUtils.transform(screenWtemp);
		// For example, transformed values of 440 and 828 on a 1080-pixel-wide screen give 1080 *
		// 440 / 828 = 573.9, which the cast cuts to 573.
		int imgHeight = (int) ((float) widthAndHeight[0] * (float) screenHeight / (float) screenWidth);
		
		// Only the height is set, and the cast requires the pager's parent in
		// special_header_layout to be a RelativeLayout.
		if(isStrech){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
	        params.height = imgHeight;
	        mViewPager.setLayoutParams(params);		
		}
	}

	/**
	 * 设置轮播图数据
	 * @param list
	 */
	public void setData(ArrayList<Banner> list) {
		// A null or empty list leaves the current images, dots and listener untouched.
		if (list == null ||list.size() == 0) {
			return;
		}
		mBannerList = list;
		// The list object is refilled rather than replaced, so the adapter, which holds this same
		// object, sees the new addresses.
		mImageList.clear();
		for (Banner pic : mBannerList) {
			mImageList.add(pic.getBannerPic());
		}
		// The adapter exists only after the first non-empty setData, so its presence also marks
		// that the pager has been set up and auto-scroll started.
		if (mImageAdapter == null) {
			initViewPager();
		} else {
			mImageAdapter.setImages(mImageList);
		}

		setDotsLayout(mDotsLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal, mImageList);

	}

	/**
	 * 布局是否拉伸
	 * @param isStrech
	 */
	public void setStrech(boolean isStrech){
		this.isStrech = isStrech;
	}
	
	/**
	 * 设置imageurl是否进行格式化
	 * 
	 * */
	public void setFormatImgUrl(boolean formatImgUrl) {
		mFormatImgUrl = formatImgUrl;
	}

	/**
	 * Builds one dot view per image, highlights the dot for the pager's current page, and installs
	 * the listener that moves the highlight as pages change.
	 */
	private void setDotsLayout(final LinearLayout dotLayout, int dotLayoutItem, final int dotLayoutItemV, final int focusResid,
			final int normalResid, final List<String> list) {
		if(list==null||list.size()==0){
			return;
		}
		if (dotLayout == null)
			return;

		// Old dots are removed first so the dot count always equals the current list size.
		dotLayout.removeAllViews();
		Log.i("", "homefragment list.size(): " + list.size());
		for (int i = 0; i < list.size(); i++) {// 初始化圆点数目
			View v = mInflater.inflate(dotLayoutItem, null);
			dotLayout.addView(v);
		}

		// The pager position is not an image index; with 3 images and page 7 showing, the first
		// highlighted dot is 7 % 3 = 1.
		mOldIndex = mViewPager.getCurrentItem() % list.size();
		mCurIndex = mOldIndex;
		View firstView = dotLayout.getChildAt(mOldIndex);
		View firstView2 = (View) firstView.findViewById(dotLayoutItemV);
		firstView2.setBackgroundResource(focusResid);// 首次选中的圆点
		// This setter keeps a single listener, so each setData replaces the earlier one with a
		// listener bound to the new list.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int selected) {

				// Each null check returns before any dot changes, so a missing dot never leaves
				// two dots highlighted.
				if (dotLayout.getChildAt(mOldIndex) == null) {
					return;
				}

				if (list.size() == 0) {
					mCurIndex = selected;
				} else {
					if (dotLayout.getChildAt(selected % list.size()) == null) {
						return;
					}
					// With 4 images, selecting page 10 highlights dot 10 % 4 = 2.
					mCurIndex = selected % list.size();
				}
				if (dotLayout.getChildAt(mCurIndex) == null) {
					return;
				}
				View selectedImg = dotLayout.getChildAt(mOldIndex).findViewById(dotLayoutItemV);

				if (selectedImg != null) {
					selectedImg.setBackgroundResource(normalResid);
				}

				selectedImg = dotLayout.getChildAt(mCurIndex).findViewById(dotLayoutItemV);
				if (selectedImg != null) {
					selectedImg.setBackgroundResource(focusResid);
				}
				// Remembering the highlighted dot lets the next page change switch it back to the
				// normal drawable.
				mOldIndex = mCurIndex;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Runs once, from the first setData; the auto-scroll settings are applied on a new thread
	 * right after the adapter is set.
	 */
	private void initViewPager() {
		// pager
		mImageAdapter = new ImageBannerAdapter(mInflater, mContext);
		mImageAdapter.setImages(mImageList);
		mViewPager.setAdapter(mImageAdapter);
		// Page 0 maps to the first image, so the carousel starts at the first banner.
		mViewPager.setCurrentItem(0);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mViewPager.setInterval(5000);
				mViewPager.setDirection(1);// 设定viewpager滚动方向
				mViewPager.setCycle(true);
				mViewPager.setAutoScrollDurationFactor(3.0);
				mViewPager.setStopScrollWhenTouch(true);
				mViewPager.setBorderAnimation(true);
				mViewPager.startAutoScroll();
			}
		}).start();
		
	}
	
	
	/**
	 * The null checks make both scroll controls do nothing after onDestroy has cleared the pager.
	 */
	public void startAutoScroll(){
		if(mViewPager!=null)
			mViewPager.startAutoScroll();
	}
	
	public void stopAutoScroll(){
		if(mViewPager!=null)
			mViewPager.stopAutoScroll();
	}
	/**
	 * 销毁
	 */
	public void onDestroy(){
		// Clears the list and drops the references, so the adapter, pager and list can no longer
		// be used.
		if (mViewPager != null) {
			mViewPager.destroyDrawingCache();
			mViewPager = null;
		}
		if(mImageList!=null){
			mImageList.clear();
			mImageList = null;
		}
		
		if(mImageAdapter!=null){
			mImageAdapter=null;			
		}
	}

	/**
	 * viewpager的适配器
	 */
	class ImageBannerAdapter extends PagerAdapter {

		/**
		 * The same list object as mImageList; it stays unset until setImages gets a non-empty
		 * list.
		 */
		private ArrayList<String> imageList;
		private LayoutInflater mInflater;
		private Context mContext;

		public ImageBannerAdapter(LayoutInflater inflater, Context context) {
			mInflater = inflater;
			mContext = context;
		}

		/**
		 * A null or empty list is ignored, which keeps the modulo in instantiateItem from dividing
		 * by zero.
		 */
		public void setImages(ArrayList<String> images) {
			if (images == null || images.size() <= 0)
				return;
			this.imageList = images;
			notifyDataSetChanged();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// An almost endless page count lets the user and auto-scroll keep moving forward;
			// every position is folded back onto the images with modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = mInflater.inflate(R.layout.item_homepager_image, container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			// With 5 images, page 12 shows image 12 % 5 = 2, and its listener opens banner 2 of
			// mBannerList.
			MyItemListener listener = new MyItemListener(position % imageList.size());
			imageView.setOnClickListener(listener);
			String url = imageList.get(position % imageList.size());
			// The flag is read whenever a page is built, so changing it affects only pages built
			// afterwards.
			if (mFormatImgUrl) {
				url = Formater.formatUrl("media.example", imageList.get(position % imageList.size()));
			}
			ImageDownLoader.imageLoaderShowImage(url, imageView, R.drawable.alert_bg, R.drawable.alert_bg, R.drawable.alert_bg);
			try {
				// A page view is added to the container only if it has no parent yet.
				if (imageLayout.getParent() == null) {
					container.addView(imageLayout);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * banner点击事件
	 */
	private class MyItemListener implements OnClickListener {
		/**
		 * Index into mBannerList, already reduced with modulo by the adapter.
		 */
		private int position;

		public MyItemListener(int position) {
			this.position = position;
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			Log.i("", "banner url: " + mBannerList.get(position).getUrl());

			// Expected form is type:value, such as "book:1111"; a null or empty value makes a tap
			// do nothing.
			String str = mBannerList.get(position).getUrl();// book:1111
			if (null == str || TextUtils.isEmpty(str)) {
				return;
			}
			// Splitting "book:1111" on ":" gives "book" and "1111"; a value with no colon gives
			// one part, and the check below then skips it.
			String[] strs = str.split(":");
			Intent it = new Intent();
			// 类型: book书籍, course课程, topic专题
			if (strs != null && strs.length > 1) {
				String s = strs[0];
				if (s != null) {
					// The type is trimmed before comparing, so " book:1111" still opens the book
					// page; an unknown type does nothing.
					if (s.trim().equals("book")) {
						it.setClass(mContext, GoodsDetailActivity.class);
						it.putExtra("bookId", strs[1]);
						mContext.startActivity(it);
					} else if (s.trim().equals("course")) {
						it.setClass(mContext, CategoryCourseDetailActivity.class);
						// The course value must be a plain integer string, since parseInt throws
						// on anything else.
						it.putExtra("id", Integer.parseInt(strs[1]));
						mContext.startActivity(it);
					} else if (s.trim().equals("topic")) {
						it.setClass(mContext, TopicActivity.class);
						// For a topic the whole string is passed, not just the second part, so
						// "topic:a:b" arrives unchanged.
						it.putExtra("topicurl", str);
						mContext.startActivity(it);
					}
				}
			}

		}
	}
}
