/*
 * Shows exam information as an expandable list of groups and their items, loaded off the main
 * thread. onCreate shows the progress dialog built in onCreateDialog and starts a worker thread
 * that fetches the data from the DataProvider into infoData. The worker then posts to the handler,
 * which dismisses the dialog on the main thread and either reports the error or wires the views
 * and builds the adapter. groupData and childData are parallel, so the child list at index i
 * belongs to group i, and child clicks find the URL by those positions. The refresh menu item
 * repeats the dialog-and-fetch sequence.
 */
package com.galvovex.mobile.study.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.Info;
import com.galvovex.mobile.study.entity.InfoGroup;
import com.galvovex.mobile.study.entity.Information;
import com.galvovex.mobile.study.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 考试资讯列表
 */
public class InfoListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener{
	
	private final String LOGTAG = InfoListActivity.class.getSimpleName();
	
	/**
	 * Created only in onCreateDialog, so showDialog(0) has to run before anything posts to the
	 * handler, which dismisses it.
	 */
	private ProgressDialog progressDialog = null;
	private SimpleExpandableListAdapter adapter;
	private ExpandableListView infoListtView;
	private Information infoData = null;
	/**
	 * Filled only by showList and stays null when no data arrived; the handler checks it to decide
	 * whether to set the empty-list text.
	 */
	List<InfoGroup> infoGroupList = null;
	/**
	 * Holds one map per group keyed by NAME.
	 */
	List<Map<String, String>> groupData;
	/**
	 * Holds one list per group, and each child map carries NAME, ID and URL; for example, two
	 * groups with 3 and 0 items give [[3 maps], []].
	 */
	List<List<Map<String, String>>> childData;
	private TextView empty;

	private Button backHomeButton;
	private final static int MENU_REFRESH = Menu.FIRST;
	private static final String NAME = "NAME";
	private static final String ID = "ID";
	/**
	 * Also used as the intent extra key, matching the "URL" key InfoViewActivity reads.
	 */
	private static final String URL = "URL";
	/**
	 * The completion message uses what = 0, so every value other than this one falls to the
	 * handler's default branch.
	 */
	protected static final int NETWORK_ERROR = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_list_activity);
		// The dialog is shown before the worker starts so it exists when the handler dismisses it.
		showDialog(0);
		initData();
	}
	
	private void initData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DataProvider dataProvider = DaoFactory.getDataProvider();
				Log.d("mobile study", "开始考试资讯列表");
				try {
					// On WSError infoData keeps its previous value, which is null on the first
					// load.
					infoData = dataProvider.getExamInfo(true);
				} catch (WSError wsE) {
					wsE.printStackTrace();
					Message msg = Message.obtain();
					msg.what = NETWORK_ERROR;
					// The handler uses this code directly as a string resource id.
					msg.arg1 = wsE.getErrorCode();
					handler.sendMessage(msg);
				}
				// Sent after both the success path and the error path.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private void initView(){
		infoListtView = (ExpandableListView)findViewById(R.id.info_list);
		infoListtView.setOnChildClickListener(this);
		
		empty = (TextView)findViewById(android.R.id.empty);
		// The list shows this view while it has no adapter or the adapter has no groups.
		infoListtView.setEmptyView(empty);
		
		backHomeButton = (Button)findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showList();
	}
	
	final private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch so the dialog closes whichever message arrives.
			progressDialog.dismiss();
			switch (msg.what) {
			case NETWORK_ERROR:
			   // A code equal to R.string.login_other sends the user to LoginActivity; the LOGOFF
			   // extra makes LoginActivity skip its auto login.
			   if (msg.arg1==R.string.login_other){
			    Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(InfoListActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("LOGOFF", "true");
				InfoListActivity.this.startActivity(intent);
				
			   }else{
				Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
			   }
				break;
			default:
				// Runs on every completion message, so views and listeners are bound again and the
				// list is rebuilt from infoData.
				initView();
				if(infoGroupList==null||infoGroupList.size()==0){
					empty.setText(getResources().getString(R.string.empty_list_text));
				}
				break;
			}
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等...");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIndeterminate(true);
		return progressDialog;
	}

	/**
	 * Both lists are rebuilt from scratch on each call; when infoData is null no adapter is set,
	 * and the empty view shows.
	 */
	private void showList() {
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();
		if(infoData!=null){
			infoGroupList = infoData.getInfoGroupList();
			for (InfoGroup infoGroup : infoGroupList) {
				Map<String, String> groupMap = new HashMap<String, String>();
				groupData.add(groupMap);
				groupMap.put(NAME, infoGroup.getName());
				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				for (Info info : infoGroup.getInfoList()) {
					Log.d("item ", "name:"+info.getName());
					Map<String, String> curChildMap = new HashMap<String, String>();
					curChildMap.put(NAME, info.getName());
					curChildMap.put(ID, info.getId());
					curChildMap.put(URL, info.getUrl());
					children.add(curChildMap);
				}
				childData.add(children);
			}
			// Only NAME is bound to the group and child text views; ID and URL ride along in the
			// maps for click handling.
			adapter = new SimpleExpandableListAdapter(this, groupData,R.layout.info_parent_item, new String[] { NAME },
					new int[] { R.id.info_parent }, childData,R.layout.info_child_item, new String[] { NAME },
					new int[] { R.id.info_child });
			infoListtView.setAdapter(adapter);
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// During a local login no items can be opened; a toast explains why.
		if(Constants.LOCAL_LOGIN_FLAG){
			Log.d(LOGTAG, "本地登录，不允许访问");
			Toast.makeText(InfoListActivity.this, R.string.local_login_cant_access, Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Group and child positions index the parallel childData lists built in showList.
		List<Map<String, String>> childDataList1 = childData.get(groupPosition);
		Map<String, String> childData2= childDataList1.get(childPosition);
		Intent infoViewIntent = new Intent(this, InfoViewActivity.class);
		
		infoViewIntent.putExtra(URL, childData2.get(URL));
		infoViewIntent.putExtra("itemTitle", "考试资讯");
		startActivity(infoViewIntent);
		return false;
	}
	
	public boolean onCreateOptionsMenu(Menu menu){
		Log.d("menu", "menu");
		// MENU_REFRESH is Menu.FIRST; selecting it re-runs the dialog and fetch.
		menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, "刷新").setIcon(R.drawable.menu_refresh);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		if(item.getItemId() == MENU_REFRESH){
			showDialog(0);
			initData();
		}
		return true;
	}
	
	public void onResume() {
		super.onResume();
		// Reports the analytics session resume; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
