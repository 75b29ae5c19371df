/*
 * Shows the screenshots saved for one book page. getPics looks up screen-capture education records
 * for the user and book stored in the "data" SharedPreferences and for the current page number,
 * turning each into the path of its preview.png. The list shows downscaled thumbnails of these
 * files. Picking one loads it into the ImageSwitcher, sized to the image's original dimensions
 * through the static picWidth and picHeight that readBitMap records. InitScreenShotManager must
 * run before either reload method, since those use the list and switcher it looks up.
 */
package com.galvovex.dps.view.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * this class is for show and manage all of the screen shot images
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class ScreenShotManager extends LinearLayout implements ViewSwitcher.ViewFactory {
	private ImageSwitcher imageSwitcher;
	private ListView listView;
	private Context context;
	private List<String> mImagesList;
	private int pageNum;
	private LinearLayout layout;
	private Button mExitBtn;
	private SharedPreferences sp = null;

	/**
	 * These hold the original pixel size of the last file bounds-decoded by readBitMap. Every such
	 * call overwrites them, thumbnail decodes included.
	 */
	private static int picWidth;
	private static int picHeight;

	/**
	 * Index into mImagesList of the image shown in the switcher; out-of-range values are corrected
	 * in loadPicToImageSwitcher.
	 */
	private int currentClickedPic = 0;

	/**
	 * Requested thumbnail size in pixels, used both to pick the sample size and as the row image's
	 * layout size.
	 */
	private final int WIDTH = 150;
	private final int HEIGHT = 130;

	/***
	 * the constructor is used to set the context and pageNum
	 * 
	 * @param cxt
	 * @param pageNum
	 */
	public ScreenShotManager(Context cxt, int pageNum) {
		super(cxt);
		sp = cxt.getSharedPreferences("data", Context.MODE_PRIVATE);
		this.context = cxt;
		setPageNum(pageNum);
	}

	/***
	 * iniatite the relative elements in the layout
	 * 
	 * @param view
	 */
	public void InitScreenShotManager(LinearLayout view) {
		layout = view;
		mImagesList = new ArrayList<String>();
		// The list is filled before the adapter is created, so an empty page starts on the default
		// image.
		getPics(getPageNum());

		imageSwitcher = (ImageSwitcher) layout
				.findViewById(R.id.screenshot_imageswitcher);
		imageSwitcher.setFactory(this);
		imageSwitcher.setBackgroundColor(Color.GRAY);
		ScreenShotManager.this.setBackgroundColor(Color.GRAY);

		listView = (ListView) layout.findViewById(R.id.screenshot_listView);
		mExitBtn = (Button) layout.findViewById(R.id.screenshot_exitbtn);

		if (mImagesList.size() > 0) {
			loadPicToImageSwitcher();
		} else {
			imageSwitcher.setImageResource(R.drawable.defaultpageimage);
		}

		listView.setAdapter(new ImageAdapter(context, mImagesList));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentClickedPic = position;
				loadPicToImageSwitcher();
			}
		});

		mExitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The exit button only hides the view; it stays attached and keeps its state.
				ScreenShotManager.this.setVisibility(INVISIBLE);
			}
		});
	}

	/***
	 * load a image to imageSwitcher
	 */
	private void loadPicToImageSwitcher() {
		// An index past the end, for example after a reload shortened the list, falls back to the
		// first image, or to the default image when the list is empty.
		if (currentClickedPic >= mImagesList.size()) {
			if (mImagesList.size() > 0) {
				currentClickedPic = 0;
			} else {
				imageSwitcher.setImageResource(R.drawable.defaultpageimage);
				return;
			}
		}

		// The 1200x1040 request only affects sampling. readBitMap also updates picWidth and
		// picHeight for this file just before they are read below.
		Bitmap bitmap = readBitMap(context,
				mImagesList.get(currentClickedPic), 1200, 1040);

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		ViewGroup.LayoutParams lp = imageSwitcher.getLayoutParams();
		lp.width = picWidth;
		lp.height = picHeight;
		imageSwitcher.setLayoutParams(lp);
		imageSwitcher.setImageDrawable(drawable);
	}

	/**
	 * get the images in the current page ,and add them to list
	 * 
	 * @param pageNum
	 */
	private void getPics(int pageNum) {
		EducationRecord record = EducationRecordManager
				.getRecordInstance(EducationRecordUtil.SCREEN_CAPTURE_TYPE);
		record.setUserId(sp.getString("user_id", null));
		record.setBookId(sp.getString("bookID", null));
		record.setPageNum(pageNum);

		List<EducationRecord> l = EducationRecordManager
				.getEducationRecordInPage(context, record);

		if (null != l && l.size() > 0) {
			for (EducationRecord r : l) {
				// Each record maps to a preview.png path built from its user id and record id, in
				// the order the records are returned.
				mImagesList.add(EducationRecordUtil.getFileName(r.getUserId(),
						r.getId(), "preview.png"));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ViewSwitcher.ViewFactory#makeView()
	 */
	public View makeView() {
		ImageView i = new ImageView(context);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Every view the switcher creates fills it and fits the image centered on black.
		i.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return i;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch and asks the parent not to intercept, so gestures over this panel
		// don't reach views behind it.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;

	}

	@SuppressWarnings("unused")
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> data;

		public ImageAdapter(Context context, List<String> imgs) {
			mContext = context;
			this.data = imgs;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			// getItem returns the position itself rather than a list element.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is built and its thumbnail decoded on each call; convertView is not
			// reused.
			LinearLayout temp = new LinearLayout(mContext);
			temp.setOrientation(LinearLayout.HORIZONTAL);
			temp.setPadding(3, 1, 1, 1);
			temp.setGravity(Gravity.LEFT);

			ImageView i = new ImageView(mContext);
			Bitmap bitmap = readBitMap(mContext, data.get(position), WIDTH,
					HEIGHT);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(WIDTH, HEIGHT));
			i.setImageDrawable(drawable);

			ImageView deleteImg = new ImageView(mContext);
			deleteImg.setImageResource(R.drawable.cancel);
			deleteImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				}

			});

			temp.addView(i);
			temp.addView(deleteImg);
			return temp;

		}
	}

	// 重新载入当前页截图元素到适配器中
	public void reLoadImages() {
		// Rebuilds the list for the current page but keeps currentClickedPic and the switcher's
		// current image.
		mImagesList = new ArrayList<String>();
		getPics(getPageNum());
		listView.setAdapter(new ImageAdapter(context, mImagesList));
	}

	// 换页后重新载入当前页
	public void reLoadImages_PageChange() {
		mImagesList = new ArrayList<String>();
		getPics(getPageNum());

		if (mImagesList.size() > 0) {
			// Unlike reLoadImages, a page change resets the selection to the first image.
			currentClickedPic = 0;
			loadPicToImageSwitcher();
		} else {
			imageSwitcher.setImageResource(R.drawable.defaultpageimage);
		}
		listView.setAdapter(new ImageAdapter(context, mImagesList));
	}

	public static Bitmap readBitMap(Context context, String resId, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options opt = null;
		float wRatio = 0;
		float hRatio = 0;
		// With a non-positive requested size, opt stays null and the file is decoded at full size
		// without updating picWidth or picHeight.
		if (reqWidth > 0 && reqHeight > 0) {
			opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			BitmapFactory.decodeFile(resId, opt);

			// Both divisions are integer divisions done before conversion. For 1200x1040, a
			// 2600x2200 file gives ratios 2 and 2 and sample size 2; a 3000x1500 file gives 2 and
			// 1, so the else branch also uses 2; a 4000x3500 file gives 3 and 3, so the sample
			// size is 3.
			wRatio = opt.outWidth / reqWidth;
			hRatio = opt.outHeight / reqHeight;

			picWidth = opt.outWidth;
			picHeight = opt.outHeight;

			if (wRatio > 1 && hRatio > 1) {
				if (wRatio > hRatio) {
					opt.inSampleSize = (int) wRatio;
				} else {
					opt.inSampleSize = (int) hRatio;
				}
			} else {
				// When either ratio is 1 or less, the image is still decoded at half size, small
				// files included.
				opt.inSampleSize = 2;
			}
			opt.inJustDecodeBounds = false;
		}
		try {
			// On OutOfMemoryError the stack trace is printed and null is returned, which callers
			// wrap in a BitmapDrawable unchanged.
			return BitmapFactory.decodeFile(resId, opt);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
}
