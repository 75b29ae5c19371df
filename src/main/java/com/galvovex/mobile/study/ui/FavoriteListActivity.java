/*
 * Shows the user's favourite categories and opens PaperExerciseActivity with examMode 3 for the
 * tapped category. Every onResume starts a worker thread that loads the list from the data
 * provider into the shared data field and then messages the handler. The handler, running on the
 * main thread, builds a SimpleAdapter from data or shows the empty text. Because the message is
 * sent after the assignment, the handler sees the new data.
 */
package com.galvovex.mobile.study.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.entity.Favourite;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	
	private static final  String CLASSTAG = FavoriteListActivity.class.getSimpleName();

	private ListView favListView;
	private TextView empty;
	private SimpleAdapter adapter = null;	
	/**
	 * Row maps from loadFavouriteList, or null when there are no favourites; written by the
	 * worker, read by the handler and, through the adapter, by onItemClick.
	 */
	List<Map<String, Object>> data = null;

	private Button backHomeButton;  // 返回主页
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.favourite_list_activity);
		
		favListView = (android.widget.ListView) findViewById(android.R.id.list);
		empty = (TextView)findViewById(android.R.id.empty);
		favListView.setEmptyView(empty);

		backHomeButton = (Button)findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}  
		});
		
		favListView.setOnItemClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		Log.v("mobile study", " " + CLASSTAG + " onResume");
		// 如果重新返回此界面，需更新
		updateFavList();
		MobclickAgent.onResume(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
  	private Handler handler = new Handler() {
  		public void handleMessage(Message message) {
  			Log.v("mobile study", " " + CLASSTAG + " worker thread done, setup ReviewAdapter");
  			
  			// Null and empty are handled alike: the adapter is cleared so the empty view shows
  			// empty_fav_text.
  			if (data != null && data.size() != 0) {
	  			adapter = new SimpleAdapter(FavoriteListActivity.this, data, R.layout.favourite_item,
	  	 				new String[] {"icon", "title", "fav_count"}, 
	  	 				new int[] { R.id.favIcon, R.id.catTitle, R.id.favCount });
  	  			
	  			favListView.setAdapter(adapter);
  			} else {
  				empty.setText(getResources().getString(R.string.empty_fav_text));
  				favListView.setAdapter(null);
  			}			
  		}
  	};
  		
  	private void updateFavList() {
		
	    final Thread worker = new Thread(new Runnable() {
    		public void run() {
    			// load favourite list
    		    data = loadFavouriteList();
    		    handler.sendEmptyMessage(0);
			}    			
		});
	    worker.start();
	}
	  
  	private List<Map<String, Object>> loadFavouriteList(){
  		List<Favourite> favList = DaoFactory.getDataProvider().getFavouriteList();  			
  	
  		// Stays null when the provider returns null or an empty list, which the handler treats as
  		// no favourites.
  		List<Map<String, Object>> datas = null;
  		
  		if (favList != null && favList.size() > 0) {
  			datas = new ArrayList<Map<String, Object>>();
	  		Map<String, Object> map = null;

	  		for (Favourite fav : favList) {
	  			map = new HashMap<String, Object>();
	  			// categoryid is bound to no view; onItemClick reads it back from the row map.
	  			// fav_count is fav_label_count formatted with favCount.
	  			map.put("icon", R.drawable.fav_icon);
	  			map.put("categoryid", fav.categoryId);
	  			map.put("title", fav.categoryName);
	  			map.put("fav_count", String.format(getResources().getString(R.string.fav_label_count), fav.favCount));
	  			datas.add(map);
  	  		}
	  	}
  		
  		return datas;
  	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The item is the row's map from data, because the adapter is a SimpleAdapter over that
		// list.
		Map<?, ?> map = (Map<?, ?>) favListView.getItemAtPosition(position);
		String categoryId = map.get("categoryid").toString();
		
		Intent exerciseIntent = new Intent(FavoriteListActivity.this,
				PaperExerciseActivity.class);
		exerciseIntent.putExtra("categoryId", categoryId);
		// The category id and examMode 3 are the only extras passed.
		exerciseIntent.putExtra("examMode", 3);
		startActivity(exerciseIntent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
