/*
 * Lists the chapters and sections of a chosen course in an expandable list and starts video
 * playback when a section is tapped. A background thread fetches all courses through the data
 * provider and then posts to the handler, which builds the views on the UI thread. The list and
 * the book-choice dialog therefore exist only after that message arrives. The selected book's
 * chapters become groupData and its sections become childData. The same child maps later supply
 * the URL, name, time and id passed to the player, and the refresh menu item repeats the fetch
 * behind the same progress dialog.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.Book;
import com.galvovex.mobile.study.entity.Chepter;
import com.galvovex.mobile.study.entity.Section;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
		ExpandableListView.OnChildClickListener {
	private SimpleExpandableListAdapter adapter;
	private ExpandableListView courseListView;
	private TextView empty;

	private ProgressDialog progressDialog = null;
	private static final int MENU_REFRESH = Menu.FIRST; // 刷新按扭
	protected static final int NETWORK_ERROR = 2;
	private static final String LOGTAG = CourseListActivity.class.getSimpleName();

	private static final String VIDEO_NAME = "VIDEO_NAME";
	private static final String VIDEO_URL = "VIDEO_URL";
	private static final String TOTAL_TIME = "TOTAL_TIME";

	private static final String NAME = "NAME";
	private static final String INDEX = "INDEX";

	private Button btnChooseBook; // 选择书列表按钮
	private Button backHomeButton; // 返回按钮

	/**
	 * Built in initView from chooseBookListData, with the entry at selectBookPosition checked;
	 * that position starts at 0 to match the first book shown.
	 */
	private AlertDialog dlgChooseBook = null; // 选择书对话框
	private int selectBookPosition = 0; // 当前选中的书

	/**
	 * Starts empty so the size checks in showList and the handler still work if the first fetch
	 * fails; on success the worker thread replaces it wholesale.
	 */
	private ArrayList<Book> bookListData = new ArrayList<Book>();
	/**
	 * Holds book names in the same order as bookListData, so a dialog index doubles as a book
	 * index.
	 */
	private CharSequence[] chooseBookListData = null;

	/**
	 * Parallel to groupData: entry i holds the section maps of chapter i, which onChildClick reads
	 * back by group and child position.
	 */
	List<List<Map<String, String>>> childData;
	List<Map<String, String>> groupData;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list_activity);
		// 初始化数据
		showDialog(0);
		initData();
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// 加载数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataProvider dataProvider = DaoFactory.getDataProvider();

				Log.d("mobile study", "开始请求课程列表");
				// 获得所有书列表
				try {
					// This is a blocking network call, which is why it runs off the UI thread; on
					// WSError bookListData keeps its previous value.
					bookListData = dataProvider.getCourses(true);

				} catch (WSError error) {
					error.printStackTrace();
					// 发送后台异常消息
					final Message message = Message.obtain();
					// The error code travels in arg1, and the handler uses it directly as a string
					// resource id.
					message.what = NETWORK_ERROR;
					message.arg1 = error.getErrorCode();
					handler.sendMessage(message);
				}
				// This also runs after a failure, and the success message is then sent as well, so
				// the handler shows the error toast and still builds the list from whatever
				// bookListData holds.
				chooseBookListData = new CharSequence[bookListData.size()];
				for (int i = 0; i < bookListData.size(); i++) {
					chooseBookListData[i] = bookListData.get(i).getName();
					Log.d("bookListData.get(i).getName()", "-" + chooseBookListData[i]);
				}
				// 发送正常消息 0
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Runs from the handler each time a load finishes, so it rebinds listeners and rebuilds
		// the dialog from the latest names; it must not run before chooseBookListData is filled.
		courseListView = (ExpandableListView) findViewById(R.id.course_list);
		courseListView.setOnChildClickListener(this);

		empty = (TextView) findViewById(android.R.id.empty);
		courseListView.setEmptyView(empty);

		btnChooseBook = (Button) findViewById(R.id.btnChooseBook);
		btnChooseBook.setVisibility(View.VISIBLE);

		btnChooseBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// dlgChooseBook is assigned further down in initView, and this listener only fires
				// after initView returns, so the field is set by then.
				dlgChooseBook.show();
			}
		});

		dlgChooseBook = new AlertDialog.Builder(CourseListActivity.this).setTitle("选择课程")
				.setSingleChoiceItems(chooseBookListData, selectBookPosition,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// Remembered so that this book is checked the next time the dialog
								// is built.
								selectBookPosition = which;
								showList(which);
								dlgChooseBook.dismiss();
							}
						}).create();

		/**
		 * 返回按钮监听
		 */
		backHomeButton = (Button) findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		// Opens with the first book's chapters; with no books showList does nothing and the
		// handler sets the empty view's text.
		showList(0);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Managed dialogs are created once per id and then reused by showDialog, so this field
		// keeps pointing at the dialog that is shown and later dismissed.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等...");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIndeterminate(true);
		return progressDialog;
	}

	// 加载成功后更新界面或显示错误信息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			// Dismissed for both outcomes, before any toast or navigation.
			progressDialog.dismiss();
			if (msg.what == NETWORK_ERROR) {
				// Only the login_other code leads away from this screen: after the toast it opens
				// LoginActivity with the LOGOFF extra set to "true".
				if (msg.arg1 == R.string.login_other) {
					Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT)
							.show();
					// 跳转至登陆界面
					Intent platoIntent = new Intent(CourseListActivity.this, LoginActivity.class);
					// CLEAR_TOP removes activities above an existing LoginActivity in the task
					// instead of stacking a second one.
					platoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// 传值
					platoIntent.putExtra("LOGOFF", "true");
					startActivity(platoIntent);
				} else {
					Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// A success message (what 0) builds the whole screen; a null or empty list leaves
				// the adapter unset and fills the empty view's text.
				initView();
				if (bookListData == null || bookListData.size() == 0) {
					empty.setText(getResources().getString(R.string.empty_list_text));
				}
			}
		}
	};

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		showList(position);
	}

	/**
	 * listView显示
	 * 
	 * @param index_id 书的位置
	 */
	private void showList(final int index_id) {
		// Both lists are recreated on every call, so switching books never mixes in the previous
		// book's chapters.
		groupData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();

		Map<String, String> bookMap;
		Map<String, String> courseMap;
		List<Map<String, String>> sections;

		// index_id comes from the dialog or is 0, so it is in range for a non-empty list; a null
		// book or empty list leaves the previous adapter in place.
		if (bookListData != null && bookListData.size() > 0 && bookListData.get(index_id) != null) {
			// 遍历章
			for (final Chepter chepter : bookListData.get(index_id).getChepterList()) {
				bookMap = new HashMap<String, String>();
				groupData.add(bookMap);
				bookMap.put(NAME, chepter.getName());

				sections = new ArrayList<Map<String, String>>();;
				// Numbering restarts in each chapter: a chapter with three sections shows 1., 2.
				// and 3.
				int sectionIndex = 1;
				// 遍历节
				for (final Section section : chepter.getSectionList()) {
					courseMap = new HashMap<String, String>();
					courseMap.put(INDEX, String.valueOf(sectionIndex) + ".");
					courseMap.put(NAME, section.getName());
					// URL, total time and ID are bound to no view; they are kept in the map only
					// for onChildClick.
					courseMap.put(VIDEO_URL, section.getVideoUrl());
					courseMap.put(TOTAL_TIME, section.getTotalTime());
					courseMap.put("ID", section.getId());
					sections.add(courseMap);
					sectionIndex++;
				}
				childData.add(sections);
			}
			// Group rows show NAME in course_parent; child rows show INDEX and NAME in
			// course_child_index and course_child.
			adapter = new SimpleExpandableListAdapter(this, groupData,
					R.layout.course_parent_item, new String[] { NAME },
					new int[] { R.id.course_parent }, childData, R.layout.course_child_item,
					new String[] { INDEX, NAME }, new int[] { R.id.course_child_index,
							R.id.course_child });
			courseListView.setAdapter(adapter);
		}

	}

	/**
	 * 小节的键监听
	 */
	@Override
	public boolean onChildClick(final ExpandableListView parent, final View v,
			final int groupPosition, final int childPosition, final long id) {
		// The local-login flag blocks playback outright, before any network or URL check.
		final boolean isInit = Constants.LOCAL_LOGIN_FLAG;
		if (isInit) {
			// "本地登录，不允许访问"
			Log.d(LOGTAG, "本地登录，不允许访问");
			Toast.makeText(this, R.string.local_login_cant_access, Toast.LENGTH_SHORT).show();
		} else {
			// Checks run in order: connectivity, then a non-empty video URL, then a mobile-data
			// warning that does not stop playback.
			if (!Network.isAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "无法访问服务器，请检查网络连接",
						Toast.LENGTH_LONG).show();
			} else {

				// The positions index childData directly because the adapter was built from these
				// same lists.
				final Map<String, String> child = childData.get(groupPosition).get(childPosition);
				final String videoUrl = child.get(VIDEO_URL);
				if (TextUtils.isEmpty(videoUrl)) {
					Toast toast = Toast.makeText(this, R.string.no_video_source, Toast.LENGTH_LONG);
					toast.show();
				} else {

					// 当前为gprs或者wap时
					if (!Network.isWIFIActivate(getApplicationContext())) {
						Toast.makeText(getApplicationContext(),
								"视频资源占用流量较大，建议使用wifi连接", Toast.LENGTH_LONG).show();
					}

					// The player receives the same key strings that the child maps use.
					final Intent intent = new Intent(this, PlayVideoActivity.class);
					intent.putExtra(VIDEO_URL, videoUrl);
					intent.putExtra(VIDEO_NAME, child.get(NAME));
					intent.putExtra(TOTAL_TIME, child.get(TOTAL_TIME));
					intent.putExtra(TOTAL_TIME, child.get(TOTAL_TIME));
					intent.putExtra("ID", child.get("ID"));
					startActivity(intent);
				}
			}
		}
		// Returning false reports the click as not handled.
		return false;
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Log.d("menu", "menu");
		menu.add(0, MENU_REFRESH, 0, "刷新").setIcon(R.drawable.menu_refresh);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case MENU_REFRESH:
			// Reuses the managed progress dialog and reloads all courses; the handler then
			// rebuilds the view, starting from the first book.
			showDialog(0);
			initData();
			break;
		default:
			break;
		}
		return true;
	}
}
