/*
 * Shows the signed-in user's book notes as a pull-to-refresh list fetched from a server by HTTP
 * POST, and reacts to taps on each row. loadData drives the list: it resolves the login from
 * ActivateInfosDao, posts the request and, in the callback, fills NoteListAdapter or switches to
 * the empty view, also picking the refresh mode from the returned page size. Each row's favorite
 * icon carries its NoteBean as a view tag, which onItemClick, addFav and showDialog read back.
 * Opening a row looks the book up in the local TextBook database and either launches a reader, via
 * gotoReader and gotoMainActivity, or sends the user to MainActivity's cloud shelf. Before any
 * reader launch the chosen book id is written to the "data" preferences.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.FavoriteListBean;
import com.galvovex.dps.main.bean.NoteListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.AlertTextDialog;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 我的-笔记
 *
 */
public class NotesActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Static entry point: opens this screen from any Context with a plain explicit intent and no
     * extras.
     */
    public static void startActivity(Context v) {
        Intent intent = new Intent(v, NotesActivity.class);
        v.startActivity(intent);
    }

    private PullToRefreshListView mPullToRefreshListView;

    private NoteListAdapter mAdapter;

    private Context mContext;

    private TextView optView;

    /**
     * Resource ids of the user's favorites, collected by loadFavData from the collection list
     * response; entries are added but never removed here.
     */
    private Set<Integer> favIds = new HashSet<>();

    private ProgressBar mProgressBar;

    private RelativeLayout mRlEmpty;

    /**
     * Local book database, used by showDialog to find a TextBook by the note's merchandiseUuid and
     * by gotoReader to resolve the book's local path.
     */
    private TextBookSQLiteDatabase textBookSQLiteDatabase = null;

    /**
     * General key of the activated account, read once in onCreate; it stays null when there is no
     * activation record, and it is passed to getPassport or sent as the "generalkey" extra.
     */
    private String mGeneralkey;
    /**
     * Private "data" preferences; gotoReader and gotoMainActivity store the id of the book being
     * opened under "bookID", getting a fresh editor each time and writing it with commit before
     * starting the reader.
     */
    private SharedPreferences mSp = null;
    private SharedPreferences.Editor mEditor = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_note_activity);
        initTitle();
        // The database and preferences are created before the list and the first loadData call,
        // because a tap on a row can reach showDialog and gotoReader, which use them.
        textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
        mContext = this;
        mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        mEditor = mSp.edit();
        // A missing activation record is tolerated here, leaving mGeneralkey null; loadData checks
        // for it again and stops early without it.
        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        if (myActivateInfos != null) {
            mGeneralkey = myActivateInfos.getGeneralKey();
        }

        mProgressBar = (ProgressBar) findViewById(R.id.his_progress_bar);
        mRlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_note_list);
        // The activity itself handles pull-down and pull-up (OnRefreshListener2), row taps and, on
        // the inner ListView, long presses.
        mPullToRefreshListView.setOnRefreshListener(this);

        mPullToRefreshListView.setOnItemClickListener(this);

        mAdapter = new NoteListAdapter(this);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);


        // true means a full reload: page counter reset to 1 and the adapter's list replaced.
        loadData(true);
    }

    private void initTitle() {
        findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_title)).setText("我的笔记");
    }


    /**
     * 修改状态栏颜色
     */
    @Override
    protected void onResume() {
        super.onResume();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg),1);

    }

    /**
     * Returning true consumes the long press, so the list does not treat it as a tap and the
     * actions dialog does not open.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("fff", "add add cart cart");

        return true;
    }


    /***********
     *
     * @param view1 : R.layout.my_note_list_item
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> view, View view1, int position, long id) {

        Log.i("fff", "add add cart cart");

        // The row's NoteBean is taken from the favorite icon's tag set in NoteListAdapter.getView,
        // not from the position, so header rows the pull-to-refresh list may add do not shift the
        // lookup.
        ImageView ivAdd = (ImageView) ViewHolder.get(view1, R.id.note_add_fav);
        NoteListBean.NoteBean noteBean = (NoteListBean.NoteBean) ivAdd.getTag();
        String bookId = "";
        if (noteBean.resourceType == 0 || noteBean.resourceType == 3) {
            bookId = noteBean.merchandiseId + "";
        } else if (noteBean.resourceType == 1) {
            bookId = noteBean.merchandiseId + "";
        }
        // The dialog reads the same tag again to find the local book and decide between reading
        // and going to the shelf.
        showDialog(ivAdd);
    }

    /**
     * Shared click handler: favorite icons get this activity as listener in getView, so a tap on
     * one toggles its favorite state, while R.id.my_opt asks for confirmation before delAll runs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.note_add_fav) {
            Log.i("fff", "add add cart cart");
            addFav(v);
        } else if (id == R.id.my_opt) {
            Log.i("fff", "my_optmy_optmy_optmy_opt");
            showConfirmDialog();
        }
    }

    /**
     * Only the positive button acts; the item line and the cancel button have empty handlers and
     * just close the dialog.
     */
    private void showConfirmDialog() {
        new AlertTextDialog(this).builder()
                .setTitle("")
                .setItem1("确认清空浏览记录?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAll();
                    }
                }).show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Label is the current date and time with all fields abbreviated, put after the
        // xlistview_header_last_time string and shown in the pull header.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        String label1 = getString(R.string.xlistview_header_last_time) + label;
        // 显示最后更新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label1);

        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        String label1 = getString(R.string.xlistview_header_last_time) + label;
        // 显示最后更新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label1);
        // false means load more: loadData increments currentPage instead of resetting it.
        loadData(false);
    }

    /**
     * Page counter: set to 1 by a refresh, incremented by each pull-up; the request parameters
     * below are username and isShared only.
     */
    private int currentPage = 1;
    /**
     * Threshold for deciding whether more data may exist: a response with fewer than 100 items
     * disables pull-up.
     */
    private int pageSize = 100;

    private void loadData(final boolean isRefresh) {
        // The progress bar is shown first and hidden on every exit path: the missing-login return,
        // onSuccess and onError.
        showProgressBar(true);

        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(NotesActivity.this);
        // Without an activation record no request can be built, so the pull animation is ended and
        // the method returns, leaving the current list as it is.
        if (myActivateInfos == null) {
            mPullToRefreshListView.onRefreshComplete();
            showProgressBar(false);
            return;
        }

        NetworkTask networkTask = new HttpClientNetworkTask(com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.POST);
        networkTask.execute("http://books.example/clientInterface/tbRecords/getRecordedBookByUserName.do",
                "username=" + myActivateInfos.getLoginName(),
                "isShared=false");

        // Both callbacks first end the refresh animation and hide the progress bar, so the list is
        // never left stuck in its refreshing state.
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                mPullToRefreshListView.onRefreshComplete();
                showProgressBar(false);
                NoteListBean noteListBean = JsonTool.toBean(result, NoteListBean.class);

                // Data counts only if the parsed bean is non-null, its status is the string "1"
                // and the data list is non-empty; anything else, a parse failure included, goes to
                // the empty-state branch.
                if (noteListBean != null && "1".equals(noteListBean.status) && noteListBean.data != null && noteListBean.data.size() > 0) {

                    if (isRefresh) { //刷新
                        // Example: 37 returned items are fewer than pageSize 100, so only
                        // pull-down stays enabled; exactly 100 items enable both directions
                        // because another page may exist.
                        if (noteListBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 只允许下拉列表
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 允许上拉加载，下拉刷新
                        }
                        mAdapter.setItemLists(noteListBean.data);

                    } else { //加载
                        if (noteListBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 只允许下拉列表

                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 允许上拉加载，下拉刷新
                        }
                        // Both branches hand the returned list to setItemLists, so the adapter
                        // shows only the latest response.
                        mAdapter.setItemLists(noteListBean.data);
                    }
                    mRlEmpty.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(NotesActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    // Passing null clears the adapter, then the empty layout replaces the list, so
                    // a failed or empty load never shows stale rows.
                    mAdapter.setItemLists(null);
                    mRlEmpty.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String msg) {
                LogTag.i(msg);
                mPullToRefreshListView.onRefreshComplete();
                showProgressBar(false);
            }
        });
    }

    /**
     * Fetches the user's favorites by userId, records their resource ids in favIds, and then
     * always reloads the notes with loadData(true), whether the response had favorites, had none,
     * or failed.
     */
    private void loadFavData() {
        showProgressBar(true);
        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(NotesActivity.this);
        if(myActivateInfos == null) return;
        NetworkTask networkTask = new HttpClientNetworkTask(com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.POST);
        networkTask.execute("http://books.example/clientInterface/tbCollectionController/getMyCollectionList.do",
                "userId=" + myActivateInfos.getUserid());

        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                mPullToRefreshListView.onRefreshComplete();

                FavoriteListBean favoriteListBean = JsonTool.toBean(result, FavoriteListBean.class);

                // Status "1" with a non-empty list adds each resourceId to favIds; duplicates are
                // absorbed by the HashSet.
                if ("1".equals(favoriteListBean.status) && favoriteListBean.data != null && favoriteListBean.data.size() > 0) {
                    for (FavoriteListBean.FavoriteBean favoriteBean : favoriteListBean.data) {
                        favIds.add(favoriteBean.resourceId);
                    }
                    loadData(true);
                } else {
                    loadData(true);
                }

            }

            @Override
            public void onError(String msg) {
                LogTag.i(msg);

                loadData(true);
            }
        });
    }

    /**
     * Null-safe toggle: does nothing if called before onCreate has found the progress bar; hidden
     * means GONE, so it takes no layout space.
     */
    private void showProgressBar(boolean isVisible) {
        if (mProgressBar != null) {
            if (isVisible) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /*****************************************************************/
    //add or del favorite

    private void addFav(final View view) {

        // The note's add flag at the time of the tap picks the call: true removes the favorite by
        // merchandiseUuid, false adds it, and the same view and note are captured for the
        // callback.
        NoteListBean.NoteBean noteBean = (NoteListBean.NoteBean) view.getTag();
        final boolean del = noteBean.add;
        final NoteListBean.NoteBean note = noteBean;
        final View v = view;

        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(NotesActivity.this);

        NetworkTask networkTask = new HttpClientNetworkTask(com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.POST);
        if (del) {
            networkTask.execute("http://books.example/clientInterface/tbCollectionController/getRemoveCollectionList.do",
                    "userId=" + myActivateInfos.getUserid(),
                    "ids=" + noteBean.merchandiseUuid);
        } else {
            networkTask.execute("http://books.example/clientInterface/tbCollectionController/getAddCollectionList.do",
                    "userId=" + myActivateInfos.getUserid(),
                    "merchandiseUuid=" + noteBean.merchandiseUuid);
        }

        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String result) {
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                // Any parseable status bean is taken as success: its message is shown, the icon
                // drawable is swapped and note.add is flipped, so the next tap sends the opposite
                // request.
                if (statusBean != null) {
                    Toast.makeText(NotesActivity.this, statusBean.msg, Toast.LENGTH_SHORT).show();
                    if (del) {
                        v.setBackgroundResource(R.drawable.goods_favor);
                        note.add = false;
                    } else {
                        v.setBackgroundResource(R.drawable.goods_favored);
                        note.add = true;
                    }
                } else {
                    // An unparseable response leaves note.add and the icon unchanged, so the next
                    // tap repeats the same request.
                    Toast.makeText(NotesActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(NotesActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * clear
     */
    private void delAll() {
        // Posts the user's login name to a delete endpoint; on a parseable reply the adapter's
        // current list is emptied in place and passed back through setItemLists so the adapter
        // shows the empty list.
        ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(NotesActivity.this);
        NetworkTask networkTask = new HttpClientNetworkTask(com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.POST);
        networkTask.execute("http://books.example/clientInterface/TbMerchandiseLogClientController/deleteUserMerchandiseLog.do",
                "loginName=" + myActivateInfos.getLoginName()
        );
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String result) {
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                if (statusBean != null) {
                    Toast.makeText(NotesActivity.this, statusBean.msg, Toast.LENGTH_SHORT).show();

                    // clear() runs on the list the adapter already holds, so it must not be null
                    // at this point, which is the case after an empty load passed null to
                    // setItemLists.
                    mAdapter.getItemLists().clear();
                    mAdapter.setItemLists(mAdapter.getItemLists());
                } else {
                    Toast.makeText(NotesActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(NotesActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * delete
     *
     * @param view
     */
    private void delNote(View view) {
        // Deletes one record by the note's merchandiseId taken from the view tag; on a parseable
        // reply the whole list is reloaded from page 1 instead of removing the row locally.
        NoteListBean.NoteBean noteBean = (NoteListBean.NoteBean) view.getTag();
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask.execute("http://books.example/clientInterface/TbMerchandiseLogClientController/deleteMerchandiseLog.do",
                "merchandiseLogId=" + noteBean.merchandiseId
        );
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String result) {
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                if (statusBean != null) {
                    Toast.makeText(NotesActivity.this, statusBean.msg, Toast.LENGTH_SHORT).show();

                    loadData(true);
                } else {
                    Toast.makeText(NotesActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(NotesActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDialog(View view) {
        NoteListBean.NoteBean noteBean = (NoteListBean.NoteBean) view.getTag();
        // The server note is matched to a local TextBook through merchandiseUuid; null means the
        // book is not on this device.
        TextBook book = textBookSQLiteDatabase.getTextBookById(noteBean.merchandiseUuid);
        String str1 = "去书架下载";
        if (book != null) {
            int downLoadState = book.getHasDeCompressed();
            // Only a book whose getHasDeCompressed() is 1 is labelled for direct reading; a
            // missing or not yet decompressed book keeps the go-to-shelf label.
            if (downLoadState == 1) {
                str1 = "直接阅读";
            }
        }
        final TextBook textBook = book;
        new AlertDialog(this).builder()
                .setTitle("浏览操作")
                .setTvGravity(Gravity.CENTER)
                .setItem1(str1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap repeats the label's test: a decompressed local book goes to
                        // gotoReader, anything else to MainActivity's cloudShelf section, which
                        // also finishes this screen.
                        if (textBook != null) {
                            int hasAccredit = textBook.getHasDeCompressed();
                            if (hasAccredit == 1) { //已解压
                                gotoReader(textBook);
                                return;
                            }
                        }
                        gotoMain("cloudShelf");
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Opens MainActivity with "goto" set to the given section and "type" set to "1", then finishes
     * this activity so back does not return here.
     */
    private void gotoMain(String menuType) {
        Intent servicesIntent = null;
        servicesIntent = new Intent(NotesActivity.this, MainActivity.class);
        servicesIntent.putExtra("goto", menuType);
        servicesIntent.putExtra("type", "1");
        startActivity(servicesIntent);
        finish();
    }

    /**
     * Nothing happens unless the book is both accredited and decompressed (both flags 1);
     * gotoReader then checks the file and launches a viewer chosen by bookType.
     */
    private void gotoReader(TextBook textBook) {

        // 判断是否已经过了有效期
        if (textBook.getHasAccredit() == 1 && textBook.getHasDeCompressed() == 1) {
            int bookType = textBook.getBookType();
            String textbook = textBookSQLiteDatabase
                    .getTextBookLocalPath(textBook.getId());

            // 教材不存在
            if (bookType != 6) {
                if (((bookType == 1) || (bookType == 2)) && textBook.getMeta() != null && textBook.getMeta().equals("external")) {

                } else {
                    // Every other type needs a non-null local path that exists on disk, otherwise
                    // the user sees a toast and nothing is launched.
                    if (textbook == null || !new File(textbook).exists()) {
                        MyAlertMessage.showToast("此书不存在!", mContext);
                        return;
                    }
                }
            }

            // Example: bookType 2 with meta "external" replaces the local path with getFileUrl(),
            // and that URL is what LoadingActivity receives as FILEDATA.
            if (((bookType == 1) || (bookType == 2)) && textBook.getMeta() != null && textBook.getMeta().equals("external")) {
                textbook = textBook.getFileUrl();
            }
            Log.i("book", "eeee====>>>>>>>textbook: " + textbook);
            Log.i("book", "eeee====>>>>>>>bookType: " + bookType);
            // 判断书籍类型
            if (bookType == 0) {
                Log.i("dpub", "dpub====>>>>>>>textbook: " + textbook);
                gotoMainActivity(textbook, textBook, textBook.getId());
            } else if (bookType == -1) {
                MyAlertMessage.showToast("非有效电子教材", mContext);
            } else if (bookType == 1) {
                // Types 1 and 2 build a passport from the book and the general key and pass it
                // with the path and id; the remaining reader types get the raw general key as the
                // "generalkey" extra instead.
                String passport = AndroidUtils.getPassport(mContext, textBook, mGeneralkey);
                Intent intent = new Intent(mContext, LoadingActivity.class);
                intent.putExtra("FILEDATA", textbook);
                intent.putExtra("bookID", textBook.getId());
                // 通行证
                intent.putExtra("passport", passport);
                // The book id is written with commit, which writes synchronously, so it is stored
                // before LoadingActivity starts.
                mEditor = mSp.edit();
                mEditor.putString("bookID", textBook.getId());
                mEditor.commit();
                startActivity(intent);
            } else if (bookType == 2) {
                String passport = AndroidUtils.getPassport(mContext, textBook, mGeneralkey);
                Intent intent = new Intent(mContext, LoadingActivity.class);
                intent.putExtra("FILEDATA", textbook);
                intent.putExtra("bookID", textBook.getId());
                intent.putExtra("passport", passport);
                mEditor = mSp.edit();
                mEditor.putString("bookID", textBook.getId());
                mEditor.commit();
                startActivity(intent);
            } else if (bookType == 9) { // PPT文档
                // Type 9 is handed to any installed app that handles the PowerPoint MIME type
                // through a file Uri; if none exists, ActivityNotFoundException is caught and
                // reported with a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(new File(textbook)),
                        "application/vnd.ms-powerpoint");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
                }
            } else {
                Intent intent = new Intent(mContext, LoadingActivity.class);
                intent.putExtra("FILEDATA", textbook);
                intent.putExtra("bookID", textBook.getId());
                intent.putExtra("generalkey", mGeneralkey);
                mEditor = mSp.edit();
                mEditor.putString("bookID", textBook.getId());
                mEditor.commit();
                startActivity(intent);
            }
        }
    }

    /**
     * Prepares a type-0 book before opening it: the Main.xml source is chosen from the download
     * type, the package is loaded into the shared engine, and the reader is launched only if the
     * engine reports no page content type.
     */
    private void gotoMainActivity(final String filePath, TextBook textBook, String bookId) {
        // A non-zero download type takes its Main.xml from the passport string held in
        // Constant.currentMainxml; an empty passport stops the launch with a toast.
        if (textBook.getDownloadType() != 0) {
            Constant.readMainxmlFromLocalFile = false;
            Constant.currentMainxml = AndroidUtils.getPassport(mContext, textBook, mGeneralkey);
            if (TextUtils.isEmpty(Constant.currentMainxml)) {
                MyAlertMessage.showToast("mainxml错误!", mContext);
                return;
            }
        } else {
            // Download type 0 reads Main.xml from the book folder, so filePath + "/Main.xml" must
            // exist, otherwise the package is rejected.
            Constant.readMainxmlFromLocalFile = true;
            if (!new File(filePath + "/Main.xml").exists()) {
                MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
                return;
            }
        }

        Log.i("aaa", filePath + "=" + new File(filePath).exists());
        // loadJournalData must run before the page content type check, since that check reads the
        // journal service that this call fills.
        DPSApplication.excutionService.loadJournalData(new File(filePath));
        if (DPSApplication.engine.getJournalService().getPageCotentType() != null) { // 有页面内容类型时视为无效教材
            MyAlertMessage.showToast("非有效电子教材",
                    mContext);
            return;
        }
        Intent intent = new Intent(mContext, LoadingActivity.class);
        intent.putExtra("FILEDATA", filePath);
        intent.putExtra("bookID", bookId);
        mEditor = mSp.edit();
        mEditor.putString("bookID", bookId);
        mEditor.commit();
        startActivity(intent);
    }

    /**
     * Row adapter for notes, with cover images loaded through Universal Image Loader using one
     * shared set of display options.
     */
    private class NoteListAdapter extends GKBaseAdapter<NoteListBean.NoteBean> {

        private DisplayImageOptions options;

        public NoteListAdapter(Context context) {
            mContext = context;
            // Covers are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes
            // per pixel instead of 4; a failed load falls back to the book_cover drawable.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.book_cover) // 设置图片加载失败时显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
                    .build(); // 构建完成
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are, so every field set below must be set for every
            // position, or a reused row would show the previous note's data.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_note_list_item, parent, false);
            }

            ImageView imgView = (ImageView) ViewHolder.get(convertView, R.id.note_img);
            ImageView imgAdd = (ImageView) ViewHolder.get(convertView, R.id.note_add_fav);
            TextView noteName = (TextView) ViewHolder.get(convertView, R.id.my_note_name);
            TextView noteAuthor = (TextView) ViewHolder.get(convertView, R.id.my_note_author);
            TextView notePrice = (TextView) ViewHolder.get(convertView, R.id.my_note_price);
            TextView noteDate = (TextView) ViewHolder.get(convertView, R.id.my_note_date);

            NoteListBean.NoteBean noteBean = mItemLists.get(position);

            // Cover URL is a fixed prefix joined directly to the note's iconUrl, so iconUrl is
            // expected to start with its own path separator.
            String imgPath = "http://books.example/ossFront" + noteBean.iconUrl;
            ImageLoader.getInstance().displayImage(imgPath, imgView, options);
            noteName.setText(noteBean.merchandiseName);
            // Null or empty author is written as "" rather than skipped, which clears any author
            // left in a recycled row.
            if (noteBean.author != null && !"".equals(noteBean.author)) {
                noteAuthor.setText(noteBean.author);
            } else {
                noteAuthor.setText("");
            }

            // This tag is the only link from a row back to its NoteBean for onItemClick, addFav
            // and showDialog, so it must be reset on every bind.
            imgAdd.setTag(noteBean);
            imgAdd.setOnClickListener(NotesActivity.this);

            return convertView;
        }


    }
}
