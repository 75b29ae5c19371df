/*
 * Binds a list of CommentsItem records to list rows, picking one of two row layouts by the style
 * string and reusing recycled rows through a holder stored as each row's tag. getView inflates
 * only when no recycled view is offered, calls bindView once to look up the row's child views,
 * then setViewContent fills name, text, stars and, for STYLE2, a formatted time. The style given
 * at construction drives both the layout choice and whether the time view is handled, so bindView
 * and setViewContent must see the same mStyle.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.entity.CommentsItem;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BookCommentsAdapter extends BaseAdapter{
	/**
	 * Style keys are compared with equals. Any value other than STYLE1 inflates the style2 layout,
	 * but only STYLE2 itself makes bindView and setViewContent handle the time view.
	 */
	public static final String STYLE1 = "style1";
	public static final String STYLE2 = "style2";
	public BookCommentsHolder mHolder;
	private Context mContext;
	private ImageWorker mImageWorker;
	private LayoutInflater mInflater;
	private ArrayList<CommentsItem> mCommentsList;
	private String mStyle = STYLE1;
	private static final String TAG = "BookCommentsAdapter";
	
	/**
	 * The list is stored by reference and must be non-null, since getCount calls size on it
	 * directly.
	 */
	public BookCommentsAdapter(Context context, ArrayList<CommentsItem> storeList, String style) {
		this.mCommentsList = storeList;
		this.mStyle = style;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	public void setComments(ArrayList<CommentsItem> storeList) {
		this.mCommentsList = storeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCommentsList.size();
	}


	@Override
	public Object getItem(int position) {
		return mCommentsList.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CommentsItem comments = (CommentsItem) mCommentsList.get(position);
		BookCommentsHolder holder;
		// A recycled view still carries the holder set as its tag when it was first inflated, so
		// only new rows pay for inflation and findViewById lookups.
		if (view == null) {
			LogTag.i(TAG, "position=" + position + ",convertView is null");
			holder = new BookCommentsHolder();
			if (DPSApplication.isPad) {
				// Both device branches choose the layout solely by style.
				if(mStyle.equals(STYLE1)){
					view = mInflater.inflate(
							R.layout.salebook_comments_item_style1_phone, null);
				}else{
					view = mInflater.inflate(
							R.layout.salebook_comments_item_style2_phone, null);
				}
			} else {
				if(mStyle.equals(STYLE1)){
					view = mInflater.inflate(
						R.layout.salebook_comments_item_style1_phone, null);
				}else{
					view = mInflater.inflate(
							R.layout.salebook_comments_item_style2_phone, null);
				}
			}

			bindView(view, holder);
			view.setTag(holder);
		} else {
			holder = (BookCommentsHolder) view.getTag();
		}

		// Content is rebound on every call, recycled or not, so every field must be set on every
		// path; this is why empty values clear text instead of skipping it.
		setViewContent(comments, holder, mImageWorker);

		return view;
	}

	/**
	 * Sorts the shared list in place, oldest first. Lists with zero or one item are left alone,
	 * and rows show the new order only after the next notifyDataSetChanged.
	 */
	private void sortCommentsByTime() {
		if (mCommentsList != null && mCommentsList.size() > 1) {
			Collections.sort(mCommentsList, comparator);
		}
	}
	
	/**
	 * Orders by getBuyerEvaltime parsed as a long, ascending. For times 1000 and 2000 it returns
	 * -1, so the earlier item comes first. A null or non-numeric time makes parseLong throw
	 * NumberFormatException during the sort.
	 */
	private Comparator<CommentsItem> comparator = new Comparator<CommentsItem>() {
		@Override
		public int compare(CommentsItem entity1, CommentsItem entity2) {
			long m_begin = Long.parseLong(entity1.getBuyerEvaltime());
			long m_end = Long.parseLong(entity2.getBuyerEvaltime());
			if (m_begin > m_end) {
				return 1;
			} else if (m_begin == m_end) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Looks up child views once per inflated row. tvCreateTime stays null unless the style is
	 * STYLE2, which matches the only place it is read.
	 */
	public void bindView(View view, BookCommentsHolder holder) {
		holder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
		holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
		holder.ivStar1 = (ImageView) view.findViewById(R.id.iv_start1);
		holder.ivStar2 = (ImageView) view.findViewById(R.id.iv_start2);
		holder.ivStar3 = (ImageView) view.findViewById(R.id.iv_start3);
		holder.ivStar4 = (ImageView) view.findViewById(R.id.iv_start4);
		holder.ivStar5 = (ImageView) view.findViewById(R.id.iv_start5);
		if(mStyle.equals(STYLE2)){
			holder.tvCreateTime = (TextView) view.findViewById(R.id.tv_createtime);
		}
	}

	public void setViewContent(CommentsItem comments, BookCommentsHolder holder,
			ImageWorker imageWorker) {
		holder.tvUserName.setText(comments.getBuyer());
		holder.tvContent.setText(comments.getBuyerEvaluate());
		// Credit is parsed as an int and mapped to stars, and a non-numeric credit throws
		// NumberFormatException. An empty credit passes 2, which setStarView maps to a count of 0,
		// so all five stars show gray.
		if (!StringUtil.isEmpty(comments.getBuyerCredit())) {
			setStarView(Integer.parseInt(comments.getBuyerCredit()), holder);
		} else {
			setStarView(2, holder);
		}	
		if(mStyle.equals(STYLE2)){
			if (!StringUtil.isEmpty(comments.getBuyerEvaltime())) {
				// The time string is read as epoch milliseconds and formatted in the device's
				// default time zone, so the same value can show different clock times on different
				// devices.
				Date d = new Date(Long.parseLong(comments.getBuyerEvaltime()));
				SimpleDateFormat sdformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateEvaluate = sdformat.format(d);
				holder.tvCreateTime.setText(dateEvaluate);
			}else{
				// Clears any time left over from the item this recycled row showed before.
				holder.tvCreateTime.setText("");
			}
		}
		
	}
	
	/**
	 * Works in two steps. First the credit code n becomes a star count: -2 gives 2, -1 gives 1, 0
	 * gives 3, 1 gives 5, 3 gives 4, and anything else gives 0. Then the count lights that many
	 * leading stars with goods_star and grays the rest. For example, n = 3 gives starSum 4, so
	 * stars 1 to 4 are lit and star 5 is gray.
	 */
	private void setStarView(int n,BookCommentsHolder holder){	
		int starSum = 0;
		switch(n){
		case -2:{
			starSum = 2;
		}
		break;
		case -1:{
			starSum = 1;
		}
		break;
		case 0:{
			starSum = 3;
		}
		break;
		case 1:{
			starSum = 5;
		}
		break;
		case 3:{
			starSum = 4;
		}
		break;
		
		default:{
			
		}
		break;
		}
		
		switch(starSum){
		case 1:{
			holder.ivStar1.setImageResource(R.drawable.goods_star);
			holder.ivStar2.setImageResource(R.drawable.gray_star);
			holder.ivStar3.setImageResource(R.drawable.gray_star);
			holder.ivStar4.setImageResource(R.drawable.gray_star);
			holder.ivStar5.setImageResource(R.drawable.gray_star);
		}
		break;
		case 2:{
			holder.ivStar1.setImageResource(R.drawable.goods_star);
			holder.ivStar2.setImageResource(R.drawable.goods_star);
			holder.ivStar3.setImageResource(R.drawable.gray_star);
			holder.ivStar4.setImageResource(R.drawable.gray_star);
			holder.ivStar5.setImageResource(R.drawable.gray_star);
		}
		break;
		case 3:{
			holder.ivStar1.setImageResource(R.drawable.goods_star);
			holder.ivStar2.setImageResource(R.drawable.goods_star);
			holder.ivStar3.setImageResource(R.drawable.goods_star);
			holder.ivStar4.setImageResource(R.drawable.gray_star);
			holder.ivStar5.setImageResource(R.drawable.gray_star);
		}
		break;
		case 4:{
			holder.ivStar1.setImageResource(R.drawable.goods_star);
			holder.ivStar2.setImageResource(R.drawable.goods_star);
			holder.ivStar3.setImageResource(R.drawable.goods_star);
			holder.ivStar4.setImageResource(R.drawable.goods_star);
			holder.ivStar5.setImageResource(R.drawable.gray_star);
		}
		break;
		case 5:{
			holder.ivStar1.setImageResource(R.drawable.goods_star);
			holder.ivStar2.setImageResource(R.drawable.goods_star);
			holder.ivStar3.setImageResource(R.drawable.goods_star);
			holder.ivStar4.setImageResource(R.drawable.goods_star);
			holder.ivStar5.setImageResource(R.drawable.goods_star);
		}
		break;
		// A count of 0, reached from any unmapped code, grays all five stars.
		default:{
			holder.ivStar1.setImageResource(R.drawable.gray_star);
			holder.ivStar2.setImageResource(R.drawable.gray_star);
			holder.ivStar3.setImageResource(R.drawable.gray_star);
			holder.ivStar4.setImageResource(R.drawable.gray_star);
			holder.ivStar5.setImageResource(R.drawable.gray_star);
		}
		break;
		}
		
	}

	/**
	 * Holds a row's child views and is stored as the row's tag. Because it is an inner
	 * (non-static) class, each instance keeps a reference to the adapter.
	 */
	public class BookCommentsHolder {
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView ivStar1,ivStar2,ivStar3,ivStar4,ivStar5;
		public TextView tvCreateTime;
	}

}
