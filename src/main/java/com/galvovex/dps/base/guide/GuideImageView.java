/*
 * Full-screen image pager for the guide screen, with one indicator dot per image and a button that
 * appears on the last page. initView inflates the layout into this view and wires the button.
 * setData copies the URLs into mImageList, builds the adapter on the first call and refreshes it
 * on later ones, then rebuilds the dots and the page listener that moves the focused dot.
 * onDestroy drops the pager, list and adapter, after which setData must not be called.
 */
package com.galvovex.dps.base.guide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideImageView extends LinearLayout{

	private Context mContext;
	private View mView;
	private LayoutInflater mInflater;
	private ImageAdapter mImageAdapter;
	private AutoScrollViewPager mViewPager;
	private LinearLayout mDotsLayout;
	private ArrayList<String> mImageList = new ArrayList<String>();
	private int mOldIndex = 0;
	private int mCurIndex = 0;
	
	private TextView mTvInfo;
	private boolean mFormatImgUrl = true;
	/**
	 * Read only by initView, which the constructor runs, so setStrech changes the pager height
	 * only if initView is run again afterwards.
	 */
	private boolean isStrech = true;

	public GuideImageView(Context context){
		super(context);
		this.mContext = context;
		
		initView();
	}
	
	public void initView(){
		mInflater = LayoutInflater.from(mContext);
		// With this as root, the layout is attached as a child of this view and this view is
		// returned, so the lookups below search the inflated tree.
		mView = mInflater.inflate(R.layout.special_header_layout,this);
		mViewPager = (AutoScrollViewPager) mView.findViewById(R.id.banner_viewpager);
		mDotsLayout = (LinearLayout) mView.findViewById(R.id.dots_layout);
		mTvInfo = (TextView) mView.findViewById(R.id.tv_info);
		mTvInfo.setText("立即体验");
		// Clicking starts LoginActivity and then casts mContext to Activity to finish it, so the
		// context passed in must be an Activity.
		mTvInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(mContext, LoginActivity.class);
				((Activity)mContext).finish();
			}
		});
		//获取屏幕宽高
        int[] wh = AndroidUtils.getScreenWidthAndHeight(mContext);
        int screenWidth = wh[0]; 
        int screenHeight = wh[1]; 
        // The cast requires the pager's parent in the layout to be a RelativeLayout; the pager
        // height becomes the full screen height.
        if(isStrech){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mViewPager.getLayoutParams();
            params.height = screenHeight;
            mViewPager.setLayoutParams(params);
        }
	}
	
	/**
	 * 设置数据
	 * @param newImages
	 */
	public void setData(ArrayList<String> newImages){
		// mImageList is the same object the adapter holds, so it is refilled in place rather than
		// replaced; the caller's list is copied, not kept.
		mImageList.clear();
		mImageList.addAll(newImages);
		
		if(mImageAdapter == null){
			initViewPager();
		}else {
			// Later calls hand the same list over again so the pager is notified of its new
			// contents.
			mImageAdapter.setImages(mImageList);
		}
		
		setDotsLayout(mDotsLayout, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal, mImageList);
	}
	
	public void setStrech(boolean isStrech){
		this.isStrech = isStrech;
	}
	
	private class MyItemListener implements OnClickListener{
		private int position;
		public MyItemListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			
		}
	}
	
	/**
	 * 设置GuideImageView是否使用做处理。<br>
	 * 默认为true
	 * @param formatImgUrl
	 */
	public void setFormatImgUrl(boolean formatImgUrl){
		this.mFormatImgUrl = formatImgUrl;
	}
	
	private void setDotsLayout(final LinearLayout dotLayout,final int itemLayoutId,final int dotLayoutItemId,final int focusedId,final int normalId,final List<String> list){
		// An empty list leaves the old dots and listener in place.
		if(list == null || list.size() == 0){
			return ;
		}
		if(dotLayout != null){
			dotLayout.removeAllViews();
			// One dot per image is inflated, and the first is marked focused to match page 0.
			for(int i=0;i < list.size();i++){
				dotLayout.addView(mInflater.inflate(itemLayoutId, null));
			}
			dotLayout.getChildAt(0).findViewById(dotLayoutItemId).setBackgroundResource(focusedId);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}

				// Maps the page to a dot by position modulo list size and moves the focus from
				// mOldIndex to it. Example with three images: selecting position 2 gives mCurIndex
				// 2 and shows the button because 2 equals size minus 1. It then resets dot
				// mOldIndex, focuses dot 2 and stores 2 in mOldIndex. If a needed dot view is
				// missing, it returns without changing focus.
				@Override
				public void onPageSelected(int position) {
					if(dotLayout.getChildAt(mOldIndex) == null){
						return;
					}
					if(list.size() != 0){
						if(dotLayout.getChildAt(position % list.size()) == null){
							return;
						}
						// The button test uses the raw position, not the modulo index.
						if(position == list.size() -1 ){
							mTvInfo.setVisibility(View.VISIBLE);
						}else{
							mTvInfo.setVisibility(View.GONE);
						}
						mCurIndex = position % list.size();
					}else{
						mCurIndex = position;
					}
					if(dotLayout.getChildAt(mCurIndex) == null){
						return;
					}
					View oldItem = dotLayout.getChildAt(mOldIndex).findViewById(dotLayoutItemId);
					if(oldItem != null){
						oldItem.setBackgroundResource(normalId);
					}
					View newItem = dotLayout.getChildAt(mCurIndex).findViewById(dotLayoutItemId);
					if(newItem != null){
						newItem.setBackgroundResource(focusedId);
					}
					mOldIndex = mCurIndex;
				}
				
			});
		}
	}
	
	private void initViewPager() {
		// The adapter receives the shared mImageList, and the pager starts on page 0 to match the
		// dot that setDotsLayout focuses.
		mImageAdapter = new ImageAdapter(mInflater,mContext);
		mImageAdapter.setImages(mImageList);
		mViewPager.setAdapter(mImageAdapter);
		mViewPager.setCurrentItem(0);
	}
	
	class ImageAdapter extends PagerAdapter {
		private ArrayList<String> imageList;
		private LayoutInflater inflater;
		private Context context;

		public ImageAdapter(LayoutInflater inflater, Context context) {
			this.inflater = inflater;
			this.context = context;
		}

		public void setImages(ArrayList<String> imageList) {
			// A null or empty list is ignored and the previous list, if any, stays, so getCount is
			// 0 until a list is accepted.
			if (imageList == null || imageList.size() <= 0) {
				return;
			}
			this.imageList = imageList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if(imageList == null)
				return 0;
			return imageList.size();
		}

		/**
		 * 显示 View（一个 ImageView），并加载图片
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; it is added to the pager below only if it has no parent
			// yet. The same view is returned as the page key that isViewFromObject compares by
			// identity.
			View imageLayout = inflater.inflate(R.layout.item_homepager_image,view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			ImageDownLoader.loadImageFromNet(
                    imageList.get(position), imageView,
                    null, R.drawable.white, null);
			try {
				if(imageLayout.getParent() == null){
					view.addView(imageLayout);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageLayout;
		}

		/**
		 * 重写此方法，销毁 View（一个 ImageView），对图片引用的内存得到释放
		 */
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	public void onDestroy() {

		if (mViewPager != null) {
			mViewPager.destroyDrawingCache();
			mViewPager = null;
		}
		if(mImageList != null){
			mImageList.clear();
			mImageList = null;
		}
		
		if(mImageAdapter != null){
			mImageAdapter = null;
		}
	}
	
}
