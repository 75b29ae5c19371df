/*
 * Shows the question index as a list of numbered cells, one for each map. Each map must hold
 * non-null qstId, orderId, no and checked values, because toString is called on each of them. A
 * cell's text is its orderId. When checked reads "true" the text turns blue; otherwise the cell
 * keeps the colours it had when first inflated. The holder in the view tag also carries the
 * question id, order id and number, so a click handler can read them from the tag.
 */
package com.galvovex.mobile.study.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.util.ConvertUtils;

import java.util.List;
import java.util.Map;

/**
 * 题目列表目录的适配器
 *
 */
@SuppressWarnings("unchecked")
public class QuestionListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public QuestionListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder=null;
		if (convertView == null) {
			convertView =this.inflater.inflate(R.layout.question_table_item,null);
			viewHolder = new ItemViewHolder();
			viewHolder.qst=(TextView) convertView.findViewById(R.id.question_no_text); 
			// These three values are read from the map on every bind, because a recycled row must
			// report its current question.
			viewHolder.id=list.get(position).get("qstId").toString();
			viewHolder.orderid=list.get(position).get("orderId").toString();
			// no is stored as text and converted to an int.
			viewHolder.no= ConvertUtils.getInt(list.get(position).get("no").toString());
			// Captured only on first inflation, before any colour change, so a recycled row that
			// was blue can be reset to its original colours.
			viewHolder.defaultColors=viewHolder.qst.getTextColors();
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ItemViewHolder) convertView.getTag();
			viewHolder.id=list.get(position).get("qstId").toString();
			viewHolder.orderid=list.get(position).get("orderId").toString();
			viewHolder.no= ConvertUtils.getInt(list.get(position).get("no").toString());
		}

		viewHolder.qst.setText(String.valueOf(viewHolder.orderid));
		// Comparing toString with "true" accepts both a Boolean true and the string "true".
		if("true".equals(list.get(position).get("checked").toString())){
			viewHolder.qst.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			viewHolder.qst.setTextColor(viewHolder.defaultColors);
		}
	
		return convertView;
	}
	/**
	 * 自定义组建，用于缓存
	 *
	 */
	public  class ItemViewHolder{
		public TextView qst;
		public String id;
		public int no;
		public String orderid;
		public ColorStateList defaultColors;
	}
	
}
