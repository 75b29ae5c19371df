/*
 * Shows a title-less dialog whose grid holds one image button per entry of a list of Integer
 * arrays. Each entry's element 0 is used as the button background, and element 6 chooses a dimmed
 * look when the context is not a ReaderActivity. Tapping a button passes its list position to
 * IReplaceButtonCallback and closes the dialog. getInstance keeps one shared static dialog and
 * builds a new one only when the context changes.
 */
package com.galvovex.dps.view.controlpanel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

import java.util.List;

public class ReplaceBarDialog extends Dialog {

	private List<Integer[]> mShowImages;
	/**
	 * One dialog shared by every caller; replaced only by getInstance.
	 */
	private static ReplaceBarDialog instance;
	private Context mContext;
	private IReplaceButtonCallback mReplaceButtonCallback;

	public static ReplaceBarDialog getInstance(Context context,
			List<Integer[]> mImageToEdit, IReplaceButtonCallback mCallback) {
		// With the same context the cached dialog is returned as is, so a different list or
		// callback passed in that case is not applied.
		if (instance == null || context != instance.mContext) {
			instance = new ReplaceBarDialog(context, mImageToEdit,
					mCallback);
		}
		return instance;
	}

	/**
	 * Cancels the cached dialog but keeps the reference, so a later getInstance with the same
	 * context returns this same object.
	 */
	public static void destory() {
		if (instance != null) {
			instance.cancel();
		}
	}

	public ReplaceBarDialog(Context context, List<Integer[]> showImages,
			IReplaceButtonCallback mCallback) {
		super(context);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		this.mShowImages = showImages;
		this.mReplaceButtonCallback = mCallback;
		setContentView(R.layout.hide_menus_replacebar);
		initView();
		setCanceledOnTouchOutside(true);
		// Colour 0 is fully transparent, so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public void initView() {
		GridView gv_images = (GridView) findViewById(R.id.hide_menus_replacebar_gridview);
		gv_images.setAdapter(new ImageViewAdapter());
	}

	class ImageViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mShowImages.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new button is built for every call; convertView is not reused.
			final ImageButton imageButton = new ImageButton(mContext);
			imageButton.setLayoutParams(new AbsListView.LayoutParams(AndroidUtils.transform(50), AndroidUtils.transform(50)));
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the index into mShowImages, so the callback gets the list slot,
					// not a resource id.
					mReplaceButtonCallback.setButtonInt(position);
					dismiss();
				}
			});
			// Each array needs at least seven elements, because index 6 is read just below.
			imageButton.setBackgroundResource(mShowImages.get(position)[0]);
			
			// Outside the reader, entries flagged at index 6 are shown dimmed
			if(!(mContext instanceof ReaderActivity) && mShowImages.get(position)[6] != 0) {
				imageButton.getBackground().setAlpha(100);
				imageButton.invalidate();
			} else {
				// Opacity is set back to full in this branch, so a button that is not flagged
				// never keeps the dimmed level of 100 out of 255.
				imageButton.getBackground().setAlpha(255);
				imageButton.invalidate();
			}
			return imageButton;
		}

	}

}
