/*
 * Loads the exercise books on a background thread, then shows the chosen book's chapters as
 * expandable groups with its papers as children, opening PaperExerciseActivity for a tapped paper.
 * initData fills bookListData and the chooseBookListData names, and the handler then runs initView
 * on the main thread, which builds the book-choice dialog and calls showList. showList rebuilds
 * groupData and childData, which onChildClick indexes by the tapped group and child positions, so
 * both must come from the same showList call as the adapter on screen. Each load is preceded by
 * showDialog(0), and the handler dismisses that progress dialog.
 */
package com.galvovex.mobile.study.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.Book;
import com.galvovex.mobile.study.entity.Chepter;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示所有的可以做的考卷，按照章-考卷来显示
 */
public class ExerciseListActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, ExpandableListView.OnChildClickListener {
	
	private static final String LOGTAG = ExerciseListActivity.class.getSimpleName();
	
	/**
	 * Message code for a failed load; arg1 carries the WSError code, which the handler passes to
	 * getString as a string resource id.
	 */
	protected static final int NETWORK_ERROR = 2;
	private SimpleExpandableListAdapter adapter;
	private ExpandableListView paperListView;
	private TextView empty;
	private ProgressDialog progressDialog = null;
	private static final int MENU_REFRESH = Menu.FIRST;
	private static final String NAME = "NAME";
	private static final String PAPER_ID = "PAPER_ID";
	private Button backHomeButton;// 返回主页
	private Button btnChooseBook;// 更改课程按钮
	private CharSequence[] chooseBookListData = null;// 书籍列表,直接显示在对话框上
	private AlertDialog dlgChooseBook = null;// 对话框实例
	/**
	 * Index into bookListData of the book picked in the choice dialog, used as the checked item
	 * when initView rebuilds the dialog.
	 */
	private int selectBookPosition = 0;// 记录选择了哪本书
	private ArrayList<Book> bookListData = new ArrayList<Book>();// 整个的数据，包括所有的什么课程之类的
	/**
	 * One list per chapter, each holding a NAME and PAPER_ID map per paper; rebuilt by showList
	 * and read by onChildClick.
	 */
	List<List<Map<String, String>>> childData;
	List<Question> questionList = null;
	Map<String, String> data = null;
	List<Map<String, String>> groupData;
	
	/**
	 * Created by a field initializer while the activity is constructed, so it handles its messages
	 * on the main thread, where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses the same ProgressDialog: onCreateDialog runs only once for
			// id 0, later showDialog(0) calls reuse that dialog, and the field keeps pointing at
			// it.
			progressDialog.dismiss();
			if (msg.what == 0) {
				// what 0 means the worker finished; initView reruns on each load so the choice
				// dialog gets the fresh book names.
				initView();
				if (null == bookListData || 0 == bookListData.size()) {
					empty.setText(getResources().getString(
							R.string.empty_list_text));
				}
			} else if (msg.what == 1) {
				Intent intent = new Intent(ExerciseListActivity.this,
						PaperExerciseActivity.class);
				// Passed as a Serializable extra, so questionList must be a serializable List
				// implementation.
				intent.putExtra("questionList", (Serializable) questionList);
				ExerciseListActivity.this.startActivity(intent);
			}  else if (msg.what == NETWORK_ERROR) {
				// 提示网络错误
	        	if (msg.arg1 == R.string.login_other) {
	        		Toast.makeText(getApplicationContext(),
	    	        		getString(msg.arg1), Toast.LENGTH_SHORT).show();

		        	// 返回登录界面
		        	Intent i = new Intent(ExerciseListActivity.this, LoginActivity.class); 
		        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		        	i.putExtra("LOGOFF", "true");
		        	startActivity(i);
	        	} else {
	        		Toast.makeText(getApplicationContext(),
	        		getString(msg.arg1), Toast.LENGTH_SHORT).show();
	        	}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.exercise_list_activity);
		((RelativeLayout)findViewById(R.id.bottom)).setVisibility(android.view.View.GONE);
		// Id 0 triggers onCreateDialog, which creates and stores progressDialog before the worker
		// can post the message that dismisses it.
		showDialog(0);
		// 初始化数据
		initData();

	}
	
	private void initData() {
		// The data provider call runs off the main thread; its results reach the views only
		// through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataProvider dataProvider = DaoFactory.getDataProvider();
				 
				Log.d(LOGTAG, "开始请求同步练习列表");
				try {
					// On a WSError this assignment is skipped, so bookListData keeps its previous
					// contents (the empty initial list on the first load) and the loop below runs
					// over those.
					bookListData = dataProvider.getExercises(true); 
				} catch (WSError we) {
					we.printStackTrace();
					Message msg = Message.obtain();
					msg.what = NETWORK_ERROR;
					msg.arg1 = we.getErrorCode();
					handler.sendMessage(msg);
				} 
				// Names are copied in book order, so row i of the choice dialog is index i of
				// bookListData and the dialog's which can go straight to showList.
				chooseBookListData = new CharSequence[bookListData.size()];
				for (int bookIndex = 0; bookIndex < bookListData.size(); bookIndex++) {
					chooseBookListData[bookIndex] = bookListData.get(bookIndex).getName();
					Log.d(LOGTAG, "-" + chooseBookListData[bookIndex]);
				}
				
				// Sent even after a NETWORK_ERROR message, so the views are rebuilt once per load.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private void initView() {
		paperListView = (ExpandableListView) findViewById(R.id.paper_list);
		paperListView.setOnChildClickListener(this);
		empty = (TextView) findViewById(android.R.id.empty);
		paperListView.setEmptyView(empty);

		btnChooseBook = (Button) findViewById(R.id.btnChooseBook);

			btnChooseBook.setVisibility(View.VISIBLE);
			btnChooseBook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dlgChooseBook is read at click time, so assigning it just below is enough.
					dlgChooseBook.show();
				}
			});

			dlgChooseBook = new AlertDialog.Builder(this)
					.setTitle("选择课程")
					.setSingleChoiceItems(chooseBookListData, selectBookPosition,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// which is the tapped row, the same index in bookListData
									// because of how initData built chooseBookListData.
									selectBookPosition = which;
									showList(which);
									dlgChooseBook.dismiss();
								}
							}).create();

		backHomeButton = (Button) findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// After each load the first book is shown.
		showList(0);
	}

	/**
	 * The selected position is used directly as the book index.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		showList(position);
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Builds one group per chapter and one child per paper. For example, chapters with 3 and 1
	 * papers give a groupData of size 2 and a childData of [[3 maps], [1 map]]. PAPER_ID is not
	 * bound to any view and is read back in onChildClick. With no books, the list's adapter is
	 * removed, so its empty view shows.
	 */
	private void showList(int bookOrder) {
	
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();
		// The size check runs before get, so an empty list never reaches get(bookOrder).
		if (bookListData != null && bookListData.size() > 0
				&& bookListData.get(bookOrder) != null) {
			List<Chepter> chepterList = bookListData.get(bookOrder)
					.getChepterList();
			for (Chepter chepter : chepterList) {
				Map<String, String> curGroupMap = new HashMap<String, String>();
				groupData.add(curGroupMap);
				curGroupMap.put(NAME, chepter.getName());

				List<Paper> paperList = chepter.getPaperList();
				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				for (Paper paper : paperList) {
					Map<String, String> curChildMap = new HashMap<String, String>();
					curChildMap.put(NAME, paper.getTitle());
					curChildMap.put(PAPER_ID, String.valueOf(paper.getPaperId()));
					children.add(curChildMap);
				}
				childData.add(children);
			}
			// Only NAME is bound: to paper_parent for chapter rows and to paper_child for paper
			// rows.
			adapter = new SimpleExpandableListAdapter(this, groupData,
					R.layout.exercise_list_parent_item,
					new String[] { NAME },
					new int[] { R.id.paper_parent},
					childData, R.layout.exercise_list_child_item,
					new String[] { NAME},
					new int[] { R.id.paper_child});
			paperListView.setAdapter(adapter);
		} else {
			// No books: the old adapter goes too, so no row is left that indexes the cleared childData.
			paperListView.setAdapter((SimpleExpandableListAdapter) null);
		}
	}

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    	
    	// 处理展开item跳转
    	String paperId = childData.get(groupPosition).get(childPosition).get(PAPER_ID);
        
        // In local-login mode, a paper the data provider reports as not available locally only
        // gets a toast, and no activity starts.
        if (Constants.LOCAL_LOGIN_FLAG) {
        	Log.d(LOGTAG, "本地登录，检查试卷是否存在");
        	DataProvider dataProvider = DaoFactory.getDataProvider();
        	boolean magazineAvailabe = dataProvider.isLocalAvailable(paperId);
        	if (!magazineAvailabe) {
        		// 提示本地不能访问
        		Toast.makeText(ExerciseListActivity.this, R.string.local_login_cant_access, Toast.LENGTH_SHORT).show();
        		return false;
        	}
        } 
        
        Intent intent = new Intent(ExerciseListActivity.this, PaperExerciseActivity.class);
        intent.putExtra("paperid", paperId);
        startActivity(intent);
        // Returning false reports the click as not consumed.
        return false;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Called only for the first showDialog(0); the activity then caches the dialog, and this
    	// field keeps the one instance the handler dismisses.
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setTitle("请稍等...");
    	progressDialog.setMessage("正在加载数据...");
    	progressDialog.setIndeterminate(true);
    	return progressDialog;
    }
    	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("menu", "menu");
		menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, "刷新").setIcon(
				R.drawable.menu_refresh);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh
		case MENU_REFRESH:
			// Refresh repeats the onCreate sequence: show the cached progress dialog, then reload
			// on a new thread.
			showDialog(0);
			initData();
			break;
		}
		return true;
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
