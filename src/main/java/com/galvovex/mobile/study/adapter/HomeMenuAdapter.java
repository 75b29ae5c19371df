/*
 * Feeds the home grid menu from the items returned by SysConfigParser.getGridData. If loading
 * throws, pictures stays null and getCount reports 0, so the grid shows no items. Each cell shows
 * the item's title and image. Its MenuViewHolder also carries the item's image id and operator id,
 * so code that reads the view's tag can tell which entry the cell shows.
 */
package com.galvovex.mobile.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.xml.SysConfigParser;
import com.galvovex.mobile.study.entity.GridMenuItem;

import java.util.List;

public class HomeMenuAdapter extends BaseAdapter{

	private List<GridMenuItem> pictures;
	private Context context;
	private LayoutInflater inflater;

	public HomeMenuAdapter(Context context)  {
		this.context = context;
		try {
			// The application context is passed to the parser, and any exception is only printed.
			this.pictures = SysConfigParser.getGridData(context.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if(this.pictures!=null){
			return this.pictures.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int index) {
		return this.pictures.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder=null;
		if (convertView == null) {
			convertView =
			this.inflater.inflate(R.layout.main_item,
			null);
			holder= new MenuViewHolder();
			holder.setTitle((TextView)
			convertView.findViewById(R.id.home_menu_title));
			holder.setImage((ImageView)
			convertView.findViewById(R.id.home_menu_image));
			holder.setIconId(pictures.get(position).imageId);
			holder.setOperatorId(pictures.get(position).operatorId);
			convertView.setTag(holder);
			} else {
			// A recycled cell may have shown a different item, so the holder's views and ids are
			// set again for the current position.
			holder = (MenuViewHolder) convertView.getTag();
			holder.setTitle((TextView)
			convertView.findViewById(R.id.home_menu_title));
			holder.setImage((ImageView)
			convertView.findViewById(R.id.home_menu_image));
			holder.setIconId(pictures.get(position).imageId);
			holder.setOperatorId(pictures.get(position).operatorId);
		}

		// The title and icon are set on every call, whether the cell is new or recycled.
		holder.getTitle().setText(this.pictures.get(position).title);
		holder.getImage().setImageResource(this.pictures.get(position).imageId);
		return convertView;
	}

}
