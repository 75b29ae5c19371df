/*
 * Gallery adapter that turns a list of drawable resource IDs into full-size ImageViews scaled with
 * CENTER_INSIDE.
 */
package com.galvovex.dps.base.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class GuideViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<Integer> mImages = new ArrayList<Integer>();

	public GuideViewAdapter(Context c, ArrayList<Integer> list) {
		mContext = c;
		// The caller's list is kept by reference, so changes to it show up here without copying.
		mImages = list;
	}

	/**
	 * Does not notify the gallery; the caller must call notifyDataSetChanged afterwards, as
	 * GuideView does.
	 */
	public void setList(ArrayList<Integer> list){
		mImages = list;
	}
	
    public int getCount() {
        return mImages.size();
    }

    public Object getItem(int position) {
        return mImages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i;

        // A recycled view is reused as is. Only a new ImageView needs layout params, while the
        // scale type and image are set for both.
        if (convertView == null) {
            convertView = new ImageView(mContext);
            i = (ImageView)convertView;
            i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,Gallery.LayoutParams.MATCH_PARENT));
        } else {
            i = (ImageView) convertView;
        }
        i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        i.setImageResource(mImages.get(position));
        return convertView;
    }
}
