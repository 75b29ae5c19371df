/*
 * Lists the answer options of an exam question. Each row has an icon and HTML content rendered in
 * a WebView, and recycled rows are reused through a holder in the view tag. Each map must hold
 * non-null icon, content and index values. A null data list gives a count of 0.
 */
package com.galvovex.mobile.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 考试试题选博的选项适配器
 *
 */
public class QuestionOptionAdapter   extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater inflater;

	public QuestionOptionAdapter(Context context,ArrayList<HashMap<String, Object>> data){
		this.context = context;
		this.data=data;
		this.inflater = LayoutInflater.from(context);
	}
	
	public int getCount() {
		if(data!=null){
			return data.size();
		}
		else{
			return 0;
		}
	}
	
	public Object getItem(int index) {
		return data.get(index);
	}
	
	public long getItemId(int index) {
		return index;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder viewHolder=null;
		if (convertView == null) {
			convertView =this.inflater.inflate(R.layout.choose_item,null);
			viewHolder = new OptionViewHolder();
			viewHolder.icon=(ImageView)convertView.findViewById(R.id.choice_icon);
			viewHolder.content=(WebView)convertView.findViewById(R.id.choice_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (OptionViewHolder) convertView.getTag();
		}
		
		// The icon value is a drawable resource id kept as text and converted to an int here.
		viewHolder.icon.setImageResource(ConvertUtils.getInt(this.data.get(position).get("icon").toString()));
		// Taps and focus go to the list row rather than the embedded WebView.
		viewHolder.content.setFocusable(false);
		viewHolder.content.setClickable(false);
		// The HTML is loaded with no base URL and no history URL, as text/html in UTF-8.
		viewHolder.content.loadDataWithBaseURL(null, data.get(position).get("content").toString(), "text/html", "utf-8", null);
		// Set on every bind, so a recycled row's holder always names the option it currently
		// shows.
		viewHolder.index=data.get(position).get("index").toString();
		return convertView;
	}

	/**
	 * 自定义组建，用于缓存
	 *
	 */
	public  class OptionViewHolder{
		public ImageView icon;
		public WebView content;
		public  String index;
	}
	
}
