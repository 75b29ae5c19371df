/*
 * Feeds a grid of page thumbnails in one of two modes. In all-pages mode a grid position is the
 * zero-based page index. In bookmark mode the position indexes mBookMarkList, which holds the
 * zero-based pages that PdfBookMarkManager reports as bookmarked. Thumbnails come from an
 * ImageShowManager that is set up for the book in the constructor. getView records the last bound
 * page in mCurrentPage, and the activity uses it through getCurrentPage when switching modes.
 */
package com.galvovex.dps.view.pdf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.menu.bookmark.PdfBookMarkManager;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter  extends BaseAdapter {
	private Context mContext;
	private boolean mIsMarked = false;
	/**
	 * View holder kept in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class SurfaceHolder {
		ImageView iv;
		TextView tv;
		ImageView iMark;
	}
	
	private List<Integer> mBookMarkList;
	/**
	 * Item count: mTotalPage in all-pages mode, the bookmark count in bookmark mode.
	 */
	private int size;
	private ImageShowManager imageManager;
	int mTotalPage;
	int mCurrentPage;
	private int mPosition;
	
	ImageAdapter(Context c,String bookID, String pdfPath,int pageNum,int pageTotal,String file) {
		mContext = c;
		size=pageTotal;
		mTotalPage = pageTotal;
		
		imageManager = new ImageShowManager(mContext);
		imageManager.init(pdfPath,bookID,file,size);	
		mBookMarkList = new ArrayList<Integer>();
		getBookMark();
	}

	public void setPostion(int postion)
	{
		mPosition = postion;
	}
	
	//加载书签页列表
	protected void getBookMark()
	{
		mBookMarkList.clear();
		PdfBookMarkManager manager = new PdfBookMarkManager(mContext);
		// PdfBookMarkManager takes one-based pages (i+1), but the list stores zero-based i, in
		// ascending order.
		for(int i=0;i<size;i++)
		{
			if (manager.hasBookMarkInPage(i+1))
			{
				mBookMarkList.add(i);
			}
		}
	}
	
	public boolean getMode()
	{
		return mIsMarked;
	}
	
	//非书签模式下返回第一个不早于当前页的书签在书签列表中的位置
	public int getCurrentPage()
	{
		// In all-pages mode this returns the bookmark-list position of the first bookmark at or
		// after mCurrentPage. With bookmarks [2,5,9] and mCurrentPage 6 it returns 2, and with
		// mCurrentPage 10 it returns 0. With no bookmarks, and in bookmark mode, it returns
		// mCurrentPage itself.
		int page = mCurrentPage;		
		if (!mIsMarked) {
			for (int i = 0; i < mBookMarkList.size(); i++)
			{				
				if (mBookMarkList.get(i)>=mCurrentPage)
				{
					return i;
				}
				page = 0;
			}
		}
		return page;
	}
	
	//提供浏览模式切换函数
	public void changeModel(boolean marked)
	{
		// Only the count changes here; the caller must notify the grid so it rebinds.
		if (mIsMarked!=marked)
		{
			mIsMarked=marked;
			if (mIsMarked)
			{
				size = mBookMarkList.size();
			}
			else
			{
				size = mTotalPage;
			}
		}
	}
	
	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Callers map positions to pages with getSelectPage instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SurfaceHolder holder;
		if (convertView != null) {
			holder = (SurfaceHolder) convertView.getTag();
		} else {

			holder = new SurfaceHolder();

			convertView = View
					.inflate(mContext, R.layout.thumb_detail, null);

			RelativeLayout pic = (RelativeLayout) convertView
					.findViewById(R.id.thumbgview);
			holder.iv = (ImageView) pic.findViewById(R.id.ThumbItemImage);
			holder.iv.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.iMark = (ImageView) pic.findViewById(R.id.ThumbItemMark);

			holder.tv = (TextView) pic.findViewById(R.id.ThumbItemText);
		}
		convertView.setTag(holder);

		//计算当前位置对应的页码
		int pageNum =position;
		
		if (mIsMarked)
		{
			// Bookmark mode translates the position into a real page index before loading the
			// image.
			pageNum = mBookMarkList.get(position);
			mCurrentPage = pageNum;
		}
		holder.iv.setImageBitmap(imageManager.getImage(pageNum));

		// The label is one-based, "第N页".
		holder.tv.setText(("第" + String.valueOf(pageNum + 1) + "页"));
		
		if (mBookMarkList.contains(pageNum))
		{			
			holder.iMark.setImageResource(R.drawable.mark_tag);
		}
		else
		{			
			holder.iMark.setImageDrawable(null);
		}
		
		// True for every position except 0, or for 0 when the parent has no children yet.
		if ((position != 0)||(position == parent.getChildCount()))
		{
			mCurrentPage = pageNum;			
		}
			
		return convertView;
	}

	//当前选择页面，书签模式情况下返回为书签页
	public int getSelectPage(int selectedPosition)
	{			
		if (!mIsMarked)
			return selectedPosition;
		else
		{
			// Maps a bookmark-mode position back to its zero-based page index.
			return mBookMarkList.get(selectedPosition);
		}
	}
	//析构模块
	public void destroy()
	{
	
	}

}
