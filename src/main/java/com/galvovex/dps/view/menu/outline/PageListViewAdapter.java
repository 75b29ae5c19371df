/*
 * List adapter that turns a Cover's table of contents into rows showing a thumbnail, a page label,
 * channel text and a title. The constructor pulls the Cover's lists and maps and flattens the
 * nested page-number lists into pageNums, which sets the row count. getView looks up a row's title
 * and channel by its page number and picks the thumbnail by finding which inner page list holds
 * that page.
 */
package com.galvovex.dps.view.menu.outline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 类说明：
 * 目录适配器
 */
public class PageListViewAdapter extends BaseAdapter {
	private ArrayList<String> titleNames;
	private ArrayList<String> titleImages;
	private ArrayList<Integer> pageIndexs;
	private HashMap<Integer, String> structInfosMap;
	private HashMap<Integer, String> pageNavNumMap;
	private ArrayList<String> pageNums;
	/**
	 * One inner list of page-number strings per title; the index of the list holding a page
	 * selects its entry in titleImages.
	 */
	private ArrayList<ArrayList> pageNumList;
	private Context mContext;
	private ReaderActivity readerActivity;
	private final LayoutInflater mInflater;
	private Cover mCover;
	
	public PageListViewAdapter(Context context, Cover cover) {
		mContext = context;
		mCover = cover;
		mInflater = LayoutInflater.from(mContext);
		this.titleNames = mCover.getTitleNames();
		this.titleImages = mCover.getTitleImages();
		this.pageIndexs = mCover.getTitlePageNum();
		this.structInfosMap = mCover.getStructInfos();
		this.pageNavNumMap = mCover.getPageNavNumMap();
		this.pageNumList = mCover.getPageNums();
		pageNums = getPageNums();
		readerActivity = (ReaderActivity) mContext;
	}
	
	/**
	 * Concatenates the inner lists in order and keeps duplicates; [["3","4"],["9"]] becomes
	 * ["3","4","9"]. Elements are cast to String, so the inner lists must hold strings.
	 */
	public ArrayList<String> getPageNums()
    {
        ArrayList<String> result = new ArrayList<String>();
        Iterator iterator = pageNumList.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ArrayList arraylist = (ArrayList)iterator.next();
            Iterator iterator1 = arraylist.iterator();
            while(iterator1.hasNext()) 
            {
                String val = (String)iterator1.next();
                result.add(val);
            }
        } while(true);
        return result;
    }
	
	/**
	 * Returns the index of the first inner list containing the page string, or 0 when none does,
	 * so an unmatched page shows the first title's image.
	 */
	public int getTitleIndex(String pageNum){
		ArrayList result = new ArrayList<String>();
		int index = 0;
		for(ArrayList arraylist : pageNumList){
			if(arraylist.contains(pageNum)){
				return index;
			}
			index++;
		}
		return 0;
	}
	
	@Override
	public int getCount() {
		return pageNums.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but is replaced by the recycled view's tag when
		// one exists.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.page_list_item_new, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.im);
			holder.tvPageNum = (TextView) convertView.findViewById(R.id.tv_pagenum);
			holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_channel);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(position<pageNums.size()){
			String pageNum = pageNums.get(position);
			// Page strings must parse as integers here, because parseInt throws on other text; the
			// later catch guards only the holder assignment.
			String tvTitle = structInfosMap.get(Integer.parseInt(pageNum));
			String tvChannel = pageNavNumMap.get(Integer.parseInt(pageNum));
			int imageIndex = getTitleIndex(pageNum);
			// The thumbnail is decoded from its file on every bind, at a scaled 70 by 70 target
			// size.
			holder.imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(titleImages.get(imageIndex), 
				   AndroidUtils.transform(70), AndroidUtils.transform(70)));
			holder.tvPageNum.setText("第"+pageNum+"页");
			holder.tvChannel.setText(tvChannel);
			holder.tvTitle.setText(tvTitle);
			
			try{
				// This is the value MenuDropDialogNew reads back from the row tag when the row is
				// clicked.
				holder.pageNum = Integer.parseInt(pageNum);
			}catch(Exception e){
				holder.pageNum = 1;
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		ImageView imageView = null;
		TextView tvPageNum = null;
		TextView tvChannel = null;
		TextView tvTitle = null;
		int pageNum;
	}

}
