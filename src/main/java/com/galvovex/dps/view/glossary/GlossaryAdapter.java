/*
 * Turns a Word list into list rows: category entries inflate a letter row showing the category
 * value, others a word row showing the word's value. Each getView inflates a new view, and an
 * item's id is its position.
 */
package com.galvovex.dps.view.glossary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class GlossaryAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This empty list is replaced by the constructor's argument.
	 */
	private List<Word> mWords = new ArrayList<Word>();
	private LayoutInflater mInflater;


	public GlossaryAdapter(Context context,List<Word> words){
		this.mContext = context;
		// The caller's list is kept, not copied, so clearing that list changes getCount.
		this.mWords = words;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		
		return mWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// GlossaryActivity's setItemSelect passes this id to performItemClick, so it equals the
		// row index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Word word = mWords.get(position);
		View view = null;
		if (word.isCategory()) {
			String row = word.getCategory() + "";
			LogTag.i("test", "category=" + row+",position="+position);
			view = mInflater.inflate(R.layout.glossary_listview_item_letter, null);
			TextView textView = (TextView) view.findViewById(R.id.txt_glossary_item_letter);
			textView.setText(row+"");
		}else {
			view = mInflater.inflate(R.layout.glossary_listview_item_word, null);
			
			TextView textView = (TextView) view.findViewById(R.id.txt_glossary_item_word);
			textView.setText(word.getValue());
			
		}
		return view;
	}
	

}
