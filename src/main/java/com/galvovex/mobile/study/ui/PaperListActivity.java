/*
 * Shows the papers of one book at a time, loaded on a background thread and handed to the main
 * thread through a Handler. onCreate shows a progress dialog and starts the load. The worker fills
 * the book list and the chooser's names, then messages the handler, which dismisses the dialog and
 * builds the views. Picking a book in the chooser refills the list, and tapping a paper opens the
 * exam or exercise screen according to the mode button's tag; the refresh menu item repeats the
 * same load.
 */
package com.galvovex.mobile.study.ui;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.Book;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int MENU_REFRESH = Menu.FIRST;
    private static final String LOGTAG = PaperListActivity.class.getSimpleName();
    private SimpleAdapter adapter;
    private ListView paperListView;
    private TextView empty;
    private Button btnChooseBook;
    private Button backHomeButton;
    private Button examModeButton;
    private ProgressDialog progressDialog = null;
    /**
     * Value of Message.what for a failed load; a what of 0 means the load finished.
     */
    protected final static int NETWORK_ERROR = 0x2;
    /**
     * Book names in the same order as bookListData, so a chooser index is also a book index.
     */
    private CharSequence[] chooseBookListData = null;
    private AlertDialog dlgChooseBook = null;
    /**
     * Index of the book checked in the chooser, kept across rebuilds of the dialog.
     */
    private int selectBookPosition = 0;
    private ArrayList<Book> bookListData = new ArrayList<Book>();
    String paperId = "";
    String authToken = "";
    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch views the worker thread must not.
     */
    private Handler handler = new Handler() {

        @SuppressLint("ShowToast")
        public void handleMessage(android.os.Message msg) {
            // Each message ends a load, so the dialog is dismissed first whatever the outcome.
            progressDialog.dismiss();
            if (msg.what == NETWORK_ERROR) {
                // 重复登录,需要重新登录
                if (Integer.valueOf(msg.arg1) == R.string.login_other) {
                    Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
                    Intent loginActivity = new Intent(PaperListActivity.this, LoginActivity.class);
                    // If LoginActivity is already in the task, the activities above it are
                    // cleared.
                    loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginActivity.putExtra("LOGOFF", "true");
                    startActivity(loginActivity);
                } else {
                    Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Views and the chooser are built only after data arrives, because the chooser
                // needs chooseBookListData.
                initView();
                if (bookListData == null || bookListData.size() == 0) {
                    empty.setText(getResources().getString(R.string.empty_list_text));
                }
            }
        }
    };

    /**
     * 创建各种控件并初始化
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_list_activity);
        showDialog(0);
        initData();
    }

    /**
     * 初始化试卷列表
     */
    private void initData() {
        // getPaperList blocks, so it runs off the main thread; results reach the UI only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataProvider da = DaoFactory.getDataProvider();
                Log.d(LOGTAG, "开始请求试卷列表");
                try {
                    bookListData = da.getPaperList(true);

                } catch (WSError e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = NETWORK_ERROR;
                    // Carries the error code to the handler, which shows it as a string resource.
                    msg.arg1 = e.getErrorCode();
                    handler.sendMessage(msg);
                }

                // The names are filled before sendEmptyMessage, so the handler sees a complete
                // array.
                chooseBookListData = new CharSequence[bookListData.size()];
                for (int i = 0; i < bookListData.size(); i++) {
                    chooseBookListData[i] = bookListData.get(i).getName();
                    Log.d(LOGTAG, "-" + String.valueOf(chooseBookListData[i]));
                }
                // Tells the handler the data is ready; it dismisses the dialog and calls initView.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Runs again after every load, refinding the views and rebuilding the chooser from the current
     * names.
     */
    private void initView() {
        paperListView = (ListView) findViewById(R.id.paper_list_view);
        paperListView.setOnItemClickListener(this);
        empty = (TextView) findViewById(android.R.id.empty);
        // With no adapter items, the ListView shows the empty TextView instead.
        paperListView.setEmptyView(empty);
        btnChooseBook = (Button) findViewById(R.id.btnChooseBook);
        btnChooseBook.setVisibility(View.VISIBLE);
        btnChooseBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示选择课程对话框
                dlgChooseBook.show();
            }
        });

        // The dialog checks selectBookPosition; choosing an entry stores it, refills the list with
        // that book's papers and closes the dialog.
        dlgChooseBook = new AlertDialog.Builder(this).setTitle("选择课程").setSingleChoiceItems(chooseBookListData, selectBookPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectBookPosition = which;
                showList(which);
                dlgChooseBook.dismiss();
            }
        }).create();
        
        backHomeButton = (Button) findViewById(R.id.btn_back);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        examModeButton = (Button) findViewById(R.id.exam_mode);
        examModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the current mode text and must be non-null; each click swaps it
                // between exam_mode_test and exam_mode_view and changes the background to match.
                if (examModeButton.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.exam_mode_test))) {
                    examModeButton.setTag(getString(R.string.exam_mode_view));
                    examModeButton.setBackgroundResource(R.drawable.btn_exam_mode_exercise);
                } else {
                    examModeButton.setTag(getString(R.string.exam_mode_test));
                    examModeButton.setBackgroundResource(R.drawable.btn_exam_mode_test);
                }
            }
        });

        // Opens on the first book's papers.
        showList(0);
    }

    /**
     * position must be a valid index into bookListData. With no books the adapter is left as it
     * was. Example: a book with 3 papers gives 3 maps, each holding paperid, icon and title, but
     * only title is bound to R.id.paper_title.
     */
    private void showList(int position) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ( bookListData != null && bookListData.size() > 0 && bookListData.get(position) != null) {
            List<Paper> papers = bookListData.get(position).getPaperList();
            if (papers != null) {
                for (Paper paper : papers) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("paperid", paper.getPaperId());
                    // Stored in each row map, though only title is mapped to a view.
                    map.put("icon", R.drawable.paper_list_right_arrow);
                    map.put("title", paper.getTitle());
                    list.add(map);
                }
            }
            // A new adapter per call replaces the previous list completely.
            adapter = new SimpleAdapter(getApplicationContext(), list, R.layout.paper_list_item, new String[] { "title" },
                    new int[] { R.id.paper_title });
            paperListView.setAdapter(adapter);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so every id gets the same kind of indeterminate dialog; the managed
        // dialog is created once and reused by later showDialog(0) calls, keeping progressDialog
        // on the instance the handler dismisses.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等...");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    /**
     * 创建菜单
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("menu", "menu");
        // MENU_REFRESH is Menu.FIRST, matched in onOptionsItemSelected.
        menu.add(0, MENU_REFRESH, 0, "刷新").setIcon(R.drawable.menu_refresh);
        return true;
    }

    /**
     * 选择菜单
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_REFRESH) {
            // Same order as onCreate: the dialog must exist before the handler's dismiss.
            showDialog(0);
            initData();
        }
        // Returns true for every item, including unmatched ones.
        return true;
    }

    /**
     * 友盟统计
     */
    public void onResume() {
        super.onResume();
        // Pairs with onPause so MobclickAgent sees each foreground session.
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is the map built in showList, so "paperid" holds that paper's id.
        Map<?, ?> item = (Map<?, ?>) paperListView.getItemAtPosition(position);
        String selectedPaperId = item.get("paperid").toString();
        // With a local login, a paper not stored locally cannot be opened, and the click stops
        // with a toast.
        if (Constants.LOCAL_LOGIN_FLAG) {
            Log.d(LOGTAG, "本地登录，检查试卷是否存在");
            DataProvider da = DaoFactory.getDataProvider();
            if (!da.isLocalAvailable(selectedPaperId)) {
                Toast.makeText(this, R.string.local_login_cant_access, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent paperStartIntent = null;
        // An exam_mode_test tag opens PaperExamActivity; any other tag opens
        // PaperExerciseActivity.
        if(examModeButton.getTag().toString().equalsIgnoreCase(getString(R.string.exam_mode_test))){
            paperStartIntent = new Intent(this, PaperExamActivity.class);
        }else{
            paperStartIntent = new Intent(this, PaperExerciseActivity.class);
        }
        // The started screen receives the chosen paper under the same "paperid" key.
        paperStartIntent.putExtra("paperid", selectedPaperId);
        PaperListActivity.this.startActivity(paperStartIntent);
    }
    
}
