/*
 * Supplies the parent GeneralButtonGridView's menu buttons as ImageButtons, reading the count,
 * position mapping, icon tables and current class straight from the parent. Each bound view stores
 * its mapped index as its tag, and clicks and long clicks pass that index back to the parent. Each
 * icon's row also decides whether it is greyed out: column 5 is compared with the current class,
 * and a non-zero column 6 dims the icon outside the reader activities or disables it in
 * ViewerActivity when judgeTheORIENTATION returns true.
 */
package com.galvovex.dps.view.controlpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;

/**
 * @ClassName: MenusAdapter
 * @Description: 主菜单适配器
 */
class MenusAdapter extends BaseAdapter {
	private Context mContext;
	private GeneralButtonGridView mParent;

	public MenusAdapter(Context c, GeneralButtonGridView parent) {
		this.mContext = c;
		this.mParent = parent;
	}

	@Override
	public int getCount() {

		// The count is read live from the parent, so changing showNum and refreshing the list
		// changes how many buttons appear.
		return this.mParent.showNum;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new views get a size; recycled views keep theirs. Every other state is set again on
		// each bind because views are reused.
		if (convertView == null ) {
			convertView = new ImageButton(mContext);
			((ImageButton) convertView).setLayoutParams(new AbsListView.LayoutParams(
					DPSApplication.isPad ? AndroidUtils.transform(50) : AndroidUtils.transform(40),
					DPSApplication.isPad ? AndroidUtils.transform(50) : AndroidUtils.transform(40)));
		}
		// Maps the list position to an index into showImagesOrder. The index is stored as the tag,
		// so the listeners read the index of whatever position the view shows when it is clicked.
		int index = mParent.updateBtnsPosition(position);
		convertView.setTag(index);
		convertView.setOnClickListener(new ButtonOnClickListener() {
			public void onClick(View v) {
				readButtonInfo(mParent.onItemClickListener(v, (Integer) v.getTag()));
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mParent.onItemLongClickListener(v, (Integer) v.getTag());
				return true;
			}
		});
		// Each entry is a pair: [0] picks a row in showImagess and [1] the column holding the
		// background drawable.
		int orderNumTemp[] = mParent.showImagesOrder.get(index);
		convertView.setBackgroundResource(mParent.showImagess.get(orderNumTemp[0])[orderNumTemp[1]]);

		// 置灰体现
		if (mParent.showImagess.get(orderNumTemp[0])[5].intValue() == mParent.mCurrentClass) {
			convertView.setEnabled(false);
			convertView.setClickable(false);
			((ImageButton) convertView).getBackground().setAlpha(100);
			((ImageButton) convertView).invalidate();
		} else {
			convertView.setEnabled(true);
			convertView.setClickable(true);
			((ImageButton) convertView).getBackground().setAlpha(255);
			((ImageButton) convertView).invalidate();
		}
		// 不能是ReaderActivity，又不能是ViewerActivity
		if (!(mContext instanceof ReaderActivity) && !(mContext instanceof ViewerActivity)) {
			// Outside both reader activities, a non-zero column 6 only dims the icon; the button
			// stays enabled.
			if (mParent.showImagess.get(orderNumTemp[0])[6] != 0) {
				((ImageButton) convertView).getBackground().setAlpha(100);
				((ImageButton) convertView).invalidate();
			}
		}
		// 置灰控制
		if (mContext instanceof ViewerActivity && mParent.showImagess.get(orderNumTemp[0])[6] != 0) {
			boolean isFlipVer = AndroidUtils.judgeTheORIENTATION(mContext);
			if (isFlipVer) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				((ImageButton) convertView).getBackground().setAlpha(100);
				((ImageButton) convertView).invalidate();
			}
		}
		return convertView;
	}

}
