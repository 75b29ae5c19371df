/*
 * Shows a glossary screen: a list of a book's words grouped under category rows, a strip of letter
 * buttons, a WebView for the selected word's definition file, and a search box with a suggestion
 * list. CategoryFilterThread reads the words for the stored book and user ids and posts them to
 * the main-thread handler. Message 4 installs the list adapter and message 1 adds one letter
 * button per category row. Add and edit dialogs report back through mJavaScriptAction and delete
 * confirms in place; these post message 2 to clear the strip and rerun the thread, and the dialog
 * callback also posts message 3 to dispose the dialog.
 */
package com.galvovex.dps.view.glossary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cf.business.GlossarySQLiteDatabase;
import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 词典
 */
public class GlossaryActivity extends Activity {

    private ImageView mImgback;
    private ListView mListView;
    private WebView mWebView = null;
    private RelativeLayout.LayoutParams lp = null;
    private GlossaryAdapter adapter = null;
    private Button mBtnAdd, mBtnDeleted, mBtnEdit;
    private GlossarySQLiteDatabase sqLiteDatabase = null;// 词库database
    /**
     * The currently selected row, set by any list click (category rows included); edit and delete
     * act on it, and add or a successful delete reset it to null.
     */
    private Word mWord = null;
    private SearchEditText mEditText; // 搜索框
    /**
     * Book id read from preferences in initViews; it keys the word, suggestion and position
     * queries.
     */
    private String textBookId;
    private String mUserID;
    private ListView mListViewSearchWords;// 单词建议列表
    ArrayAdapter<String> mArrayAdapter = null;
    private AddGlossaryWordDialog wordDialog = null; // 单词对话框
    /**
     * Rows currently shown by the adapter; replaced whole by message 4, and list clicks index into
     * it by position.
     */
    private List<Word> list;
    /**
     * Strip holding the letter buttons. The handler drops every message while this is null, which
     * onDestroy sets, so a worker still running after destroy touches no views.
     */
    private LinearLayout mLinearLayout;
    private static final String TAG = "GlossaryActivity";
    private View mMainView;
    /**
     * Tapping the search box's icon treats the typed text as a word to select; empty text is
     * ignored by setItemSelect.
     */
    SearchEditText.OnDrawableClick onDrawableClick = new SearchEditText.OnDrawableClick() {

        @Override
        public void onClick() {
            String value = mEditText.getText().toString();
            setItemSelect(value);

        }
    };
    /**
     * Only afterTextChanged does work: every edit, including the setText in setItemSelect,
     * re-queries suggestions for the whole text.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogTag.w(TAG, "onTextChanged");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            LogTag.w(TAG, "beforeTextChanged");

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogTag.w("CF", "afterTextChanged:" + s.toString());
            showResults(s.toString());
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_glossary_add) {
                wordDialog = new AddGlossaryWordDialog(GlossaryActivity.this, null);
                wordDialog.setOnJavaScriptAction(mJavaScriptAction);
                wordDialog.show();
                // Cleared so that edit and delete need a fresh selection after the add dialog
                // opens.
                mWord = null;
            } else if (id == R.id.img_glossary_back) {
                finish();
            } else if (id == R.id.btn_glossary_edit) {
                if (mWord == null || mWord.isCategory()) {
                    Toast.makeText(GlossaryActivity.this, "编辑前请选中单词!",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                wordDialog = new AddGlossaryWordDialog(GlossaryActivity.this, mWord);
                wordDialog.show();
                wordDialog.setOnJavaScriptAction(mJavaScriptAction);
            } else if (id == R.id.btn_glossary_deleted) {
                deleteWord();
            }
        }
    };
    /**
     * Message 2 is posted before message 3 on the same handler, so the list reload is queued ahead
     * of the dialog disposal; message 3 is posted for every result.
     */
    private AddGlossaryWordDialog.IJavaScriptAction mJavaScriptAction = new AddGlossaryWordDialog.IJavaScriptAction() {

        @Override
        public void doAction(int result) {

            // 结果为0时重新加载单词列表
            if (result == 0) {
                handler.sendEmptyMessage(2);
            }
            handler.sendEmptyMessage(3);
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            mWord = list.get(position);
            if (!mWord.isCategory()) {
                mWebView.clearView();
                mWebView.loadUrl("file://" + mWord.getDefinitionURL());
            }
        }
    };
    /**
     * Category letters already in the strip. Message 1 checks it to skip duplicates, so a thread
     * rerun on each onStart adds no repeated buttons; message 2 clears it together with the strip.
     */
    private List<String> categoryLists = new ArrayList<String>();

    /**
     * Created in a field initializer on the main thread, so messages posted by
     * CategoryFilterThread are handled there. Codes: 1 adds a letter button (obj letter, arg1 row
     * index), 2 reloads, 3 disposes the dialog, 4 installs the word list.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mLinearLayout == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    if (!categoryLists.contains((String) msg.obj)) {
                        mLinearLayout.addView(getLetterView((String) msg.obj,
                                msg.arg1));
                        mLinearLayout.invalidate();
                        categoryLists.add((String) msg.obj);
                    }
                    break;
                case 2:
                    mWebView.clearView();
                    mLinearLayout.removeAllViews();
                    categoryLists.clear();
                    new CategoryFilterThread().start();
                    break;
                case 3:
                    wordDialog.destory();
                    wordDialog = null;
                    break;
                // The worker passes a new list, so the adapter is rebuilt here rather than notified.
                case 4:
                    list = (List<Word>) msg.obj;
                    adapter = new GlossaryAdapter(GlossaryActivity.this, list);
                    mListView.setAdapter(adapter);
                    break;
                default:
                    break;
            }
            // A garbage collection is requested after every message that reaches the switch,
            // whatever its code.
            System.gc();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.setNoTitleBar_Fullscreen(this);
        mMainView = LayoutInflater.from(this).inflate(
                R.layout.glossary, null);
        setContentView(mMainView);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Created before onStart launches the first CategoryFilterThread, which reads through it.
        sqLiteDatabase = new GlossarySQLiteDatabase(getApplicationContext());

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mBtnAdd = (Button) findViewById(R.id.btn_glossary_add);
        mImgback = (ImageView) findViewById(R.id.img_glossary_back);
        mBtnDeleted = (Button) findViewById(R.id.btn_glossary_deleted);
        mBtnEdit = (Button) findViewById(R.id.btn_glossary_edit);
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_glossary_words);
        mListView = (ListView) findViewById(R.id.listview_glossary);
        mWebView = (WebView) findViewById(R.id.webview_word);
        mWebView.clearCache(true);
        mWebView.requestFocus();
        // With caching off, each loadUrl reads the definition file from disk.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setLightTouchEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mEditText = (SearchEditText) findViewById(R.id.edt_search);
        mListViewSearchWords = (ListView) findViewById(R.id.listview_search_words);
        mBtnAdd.setOnClickListener(onClickListener);
        mImgback.setOnClickListener(onClickListener);
        mBtnDeleted.setOnClickListener(onClickListener);
        mBtnEdit.setOnClickListener(onClickListener);
        // Missing keys fall back to "UnknowBookId" for the book and "0" for the user.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "data", MODE_PRIVATE);
        // 词库id
        textBookId = sharedPreferences.getString("bookID", "UnknowBookId");
        // 获取当前用户id
        mUserID = sharedPreferences.getString("user_id", "0");
        mListView.setOnItemClickListener(itemClickListener);
        mEditText.setOnDrawableClick(onDrawableClick);
        mEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the activity reloads words from the database.
        new CategoryFilterThread().start();
    }

    /**
     * 展示单词查询建议数据
     *
     * @param query
     */
    private void showResults(String query) {
        String[] cursor = new String[0];
        try {
            if (query != null && !"".equals(query)) {
                cursor = sqLiteDatabase.getSuggestQuery(query, textBookId);
            }
            if (cursor == null) {

                cursor = new String[0];
            }
            mArrayAdapter = new ArrayAdapter<String>(this,
                    R.layout.listview_item_search_word, R.id.txt_search_word,
                    cursor);
            mListViewSearchWords.setAdapter(mArrayAdapter);
            mListViewSearchWords
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            TextView textView = (TextView) view
                                    .findViewById(R.id.txt_search_word);
                            String value = textView.getText().toString();
                            setItemSelect(value);

                        }
                    });
        } catch (Exception e) {
            LogTag.w(TAG, "查询建议单词失败：" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }

    /**
     * Puts the chosen word in the search box, asks the database for its position and clicks that
     * row. The position is used one-based: position 3 clicks list index 2, and -1 means not found.
     * The click goes through itemClickListener, which sets mWord and loads the definition.
     */
    private void setItemSelect(String value) {

        if (value == null || "".equals(value)) {
            return;
        }
        //将数据显示在输入框中
        mEditText.setText(value);
        // Moves the cursor to the end of the inserted text.
        mEditText.setSelection(value.length());
        //根据单词查询在list中的位置
        int position = sqLiteDatabase.getPositionInOrder(value, textBookId);

        if (position == -1 || position > mListView.getCount()) {
            //未查询到该位置
            return;
        }

        View vieww = mListView.getChildAt(position - 1);
        mListView.performItemClick(vieww,
                position - 1, mListView.getItemIdAtPosition(position - 1));
        //单词列表隐藏
        showResults(null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the strip makes the handler ignore any later worker messages.
        mLinearLayout.removeAllViews();
        mLinearLayout = null;
        if (mMainView != null) {
            AndroidUtils.releaseResourceOfViewBG(mMainView.findViewById(R.id.layout_glossary_top));
            AndroidUtils.releaseResourceOfViewBG(mMainView.findViewById(R.id.layout_glossary_right_panel));
            AndroidUtils.releaseResourceOfViewBG(mMainView);
        }

        if (list != null) {
            list.clear();
            list = null;
        }

        mWebView.destroy();
    }

    /**
     * 删除数据库中的单词,同时删除单词对应的解释
     */
    private void deleteWord() {
        if (mWord != null) {
            if (!mWord.isCategory()) {
                if (mWord.isAllowDelete()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this);
                    builder.setMessage("您确定要删除该单词？");
                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    if (sqLiteDatabase.deleteWord(mWord.getId())) {
                                        File file = new File(mWord.getDefinitionURL());
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        handler.sendEmptyMessage(2);
                                        mWord = null;
                                    } else {
                                        Toast.makeText(GlossaryActivity.this, "删除单词出错！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                    builder.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                } else {
                    Toast.makeText(this, "你没有权限删除该单词", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "请选中单词后，再删除", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * index is the category row's position in the list. A tap moves the selected state from the
     * previous letter view to this one and scrolls the list so that row is at the top.
     */
    public TextView getLetterView(String character, int index) {
        TextView mTextView = new TextView(this);
        mTextView.setBackgroundResource(R.drawable.glossary_letter_bg);
        LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayout.gravity = Gravity.CENTER;
        textViewLayout.topMargin = 5;
        mTextView.setLayoutParams(textViewLayout);
        mTextView.setText(character);

        mTextView.setPadding(5, 0, 0, 0);
        mTextView.setTextSize(20);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTag(index);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (letterView != null) {
                    letterView.setSelected(false);
                    letterView = v;
                }
                letterView = v;
                v.setSelected(true);
                mListView.setSelection(position);

            }
        });

        return mTextView;
    }

    private View letterView = null;

    /**
     * Posts the full list as message 4 first, then one message 1 per category row found while
     * walking the words.
     */
    class CategoryFilterThread extends Thread {

        @Override
        public void run() {
            // Runs off the main thread. Message 4 assigns a copy to list and builds the adapter on
            // the main thread, so onDestroy clearing list does not empty the words walked here.
            List<Word> words = sqLiteDatabase.getWordsByBookNameAndUser(textBookId, mUserID);
            handler.sendMessage(handler.obtainMessage(4, new ArrayList<Word>(words)));
            for (int j = 0, size = words.size(); j < size; j++) {
                Word record = words.get(j);

                if (record.isCategory()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = j;
                    // Appending "" turns the category value into the String that message 1 and
                    // categoryLists compare.
                    msg.obj = record.getCategory() + "";
                    // Skips the rows counted by getCategoryNo: a category at row 0 with a count of
                    // 3 sets j to 3, the loop's increment makes it 4, and the walk resumes at row
                    // 4.
                    j = j + record.getCategoryNo();
                    handler.sendMessage(msg);
                }
            }
        }

    }
}
