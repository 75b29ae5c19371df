/*
 * Shows the user's shares in a pull-to-refresh list with two tabs: shared books from
 * getShareRecord.do and shared notes from getRecordedBookByUserName.do. Notes are mapped into the
 * same ShareBean shape, so one adapter renders both. The type field picks which loader runs and
 * whether prices are shown. Each loader reads the activation record for the login name and posts
 * through a NetworkTask; its callback stops the spinner, sets the list's pull mode and replaces
 * the adapter's items. Tapping a row opens a dialog that opens an unpacked local book, goes to the
 * cloud shelf or opens a detail page, while the row's favourite icon toggles a server-side
 * favourite.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.galvovex.dps.main.bean.FavoriteListBean;
import com.galvovex.dps.main.bean.NoteListBean;
import com.galvovex.dps.main.bean.ShareListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.AlertTextDialog;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own refresh, click, item-click and long-click listener; onClick tells its sources
 * apart by view id.
 */
public class ShareActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Starts this screen from any Context; no extras are put on the Intent, so everything shown is
     * fetched from the activation record and the network.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ShareActivity.class));
    }

    private PullToRefreshListView mPullToRefreshListView;
    private ShareListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private Context mContext;
    /**
     * Key from the activation record, handed to AndroidUtils.getPassport and to LoadingActivity
     * when a book is opened; stays null when no activation record exists.
     */
    private String mGeneralkey;
    private Set<Integer> favIds=new HashSet<>();
  /**
   * Active tab: 0 for shared books, 1 for shared notes. loadData chooses the loader by it and the
   * adapter shows prices only when it is 0.
   */
  private  int  type=0;
    private TextBookSQLiteDatabase textBookSQLiteDatabase = null;
    /**
     * Preferences file named "data"; the reader paths store the opened book's id under "bookID"
     * here just before starting LoadingActivity.
     */
    private SharedPreferences mSp = null;
    private SharedPreferences.Editor mEditor = null;
    private TextView bookShare,noteShare,optView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_share_activity);
        initTitle();
        // The database must exist before any row tap, since showDialog looks the tapped resource
        // up in it.
        textBookSQLiteDatabase = new TextBookSQLiteDatabase(ShareActivity.this);
        mContext = ShareActivity.this;
        mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        mEditor = mSp.edit();

        // Read once here only for the general key; each loader and action fetches the record again
        // when it runs.
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);

        if (activateInfos != null) {
            mGeneralkey = activateInfos.getGeneralKey();
        }
        mProgressBar = (ProgressBar) findViewById(R.id.his_progress_bar);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_share_list);

        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        mAdapter = new ShareListAdapter(ShareActivity.this);
        mPullToRefreshListView.setAdapter(mAdapter);
        // The long-click listener goes on the inner ListView from getRefreshableView, while the
        // click listener is set through the pull-to-refresh wrapper.
        mPullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        // First load; type is still 0 here, so this fetches shared books.
        loadData(true);
    }

    private void initTitle() {
        findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.my_title);
        title.setText("我的分享");
         // Both tab labels route to onClick, which switches type and reloads.
         bookShare = (TextView)findViewById(R.id.my_book_share);
        noteShare = (TextView)findViewById(R.id.my_notes_share);
        bookShare.setOnClickListener(this);
        noteShare.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-tints the status bar on every resume, so it is restored after returning from the
        // reader or detail screens.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg), 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.i("fff", "add add cart cart");
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.i("fff", "add add cart cart");
        // The tapped row's bean is taken from the tag getView set on its favourite icon, not from
        // the position; that icon view is passed to showDialog, which reads the same tag.
        ImageView imageView= (ImageView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.share_add_fav);
        ShareListBean.ShareBean s = (ShareListBean.ShareBean) imageView.getTag();
        String    resourceId="";
        if(s.resourceType == 0||s.resourceType == 3){
            resourceId=""+s.merchandiseId ;
        } else if(s.resourceType == 1){
            resourceId=""+s.goods_uuid ;
        }
        showDialog(imageView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each row's favourite icon carries its ShareBean as tag and this activity as listener, so
        // those clicks arrive here.
        if (id == R.id.share_add_fav) {
            Log.i("fff", "add add cart cart");
            addFav(v);
        } else if (id == R.id.my_book_share) {
            Log.i("fff", "add add cart cart");
            // With type now 0, loadData(false) still reaches getShare(true), so the book list
            // restarts at page 1. The active tab turns blue (#0099ee) and the other black.
            type=0;
            bookShare.setTextColor(Color.parseColor("#0099ee"));
            noteShare.setTextColor(Color.parseColor("#FF000000"));
            loadData(false);
        } else if (id == R.id.my_notes_share) {
            Log.i("fff", "add add cart cart");
            // The notes tab calls getNoteShare(false) directly, which advances currentPage instead
            // of resetting it.
            type=1;
            noteShare.setTextColor(Color.parseColor("#0099ee"));
            bookShare.setTextColor(Color.parseColor("#FF000000"));
            getNoteShare(false);
        } else if (id == R.id.my_opt) {
            Log.i("fff", "my_optmy_optmy_optmy_opt");
            showConfirmDialog();
        }
    }

    /**
     * Builds a three-choice dialog; only the positive button acts, and it calls delAll, so nothing
     * is cleared locally until the server replies.
     */
    private void showConfirmDialog() {
        new AlertTextDialog(ShareActivity.this).builder()
                .setTitle("")
                .setItem1("确认清空浏览记录?", new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确认", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delAll();
                    }
                })
                .show();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Formats the current time as abbreviated date and time in the device locale, prefixes it
        // with the last-updated string and shows it in the pull header before reloading.
        String label = DateUtils.formatDateTime(ShareActivity.this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        label = getString(R.string.xlistview_header_last_time) + label;
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Reloads the current tab from page 1.
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(ShareActivity.this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        label = getString(R.string.xlistview_header_last_time) + label;
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-up goes through loadData too, and both loaders are reached with true there, so this
        // reloads from page 1 as well rather than appending.
        loadData(false);
    }

    private int currentPage = 1;
    /**
     * A reply with fewer than pageSize (100) items is treated as the last page, which turns
     * pull-up off; currentPage is only reset or advanced by the loaders.
     */
    private int pageSize = 100;

    /**
     * Dispatches on type; both branches call their loader with true, so every call here resets
     * currentPage to 1 and replaces the shown list.
     */
    private void loadData(final boolean isRefresh) {
        if(type == 0){
            getShare(true);
        }else if(1 == type){
            getNoteShare(true);
        }

    }

    /**
     * Fetches the shared-book records for the login name and shows them sorted; isRefresh only
     * decides whether currentPage restarts at 1 or advances.
     */
    private void getShare(final boolean isRefresh) {
        showProgressBar(true);
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
        // Without an activation record there is no login name to send, so the refresh and progress
        // states are closed before returning; otherwise they would stay busy.
        if (activateInfos == null) {
            mPullToRefreshListView.onRefreshComplete();
            showProgressBar(false);
            return;
        }
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        String value = "loginName=" + activateInfos.getLoginName();
        task.execute("http://reader.example/clientInterface/share/getShareRecord.do", value);
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // Closed first so the spinner ends on every successful reply, with or without
                // data.
                mPullToRefreshListView.onRefreshComplete();
                showProgressBar(false);
                ShareListBean resultBean = JsonTool.toBean(result, ShareListBean.class);
                // Only status "1" with a non-empty data list counts as data; a failed parse,
                // another status or an empty list all fall to the no-data branch.
                if (resultBean != null && "1".equals(resultBean.status) && resultBean.data != null && resultBean.data.size() > 0) {
                    // Sorts in place by ShareBean's own natural ordering, so the bean type must be
                    // Comparable.
                    Collections.sort(resultBean.data);
                    if (isRefresh) {
                        // Worked example: 37 records gives fewer than 100, so mode is
                        // PULL_FROM_START and only pull-down remains; exactly 100 records gives
                        // BOTH, enabling pull-up.
                        if (resultBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mAdapter.setItemLists(resultBean.data);
                    } else {
                        if (resultBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mAdapter.setItemLists(resultBean.data);
                    }
                } else {
                    // Shows a "no data" toast and passes null to setItemLists in place of the
                    // list.
                    Toast.makeText(ShareActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    mAdapter.setItemLists(null);
                }
            }

            @Override
            public void onError(String info) {
                // On a network error the info is only logged; the current list stays as it was.
                LogTag.i(info);
                mPullToRefreshListView.onRefreshComplete();
                showProgressBar(false);
            }
        });
    }

    // Sets the date only on the first item of each day.
    protected void initDate(List<ShareListBean.ShareBean> list) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
        String year="";
        for ( ShareListBean. ShareBean s:list ) {
            Date date= null;
            try {
                date = df.parse(s.dateStr);
                String dateStr = dd.format(date);
                if(!dateStr.equals(year) ){
                    s.date=dateStr;
                    year=dateStr;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    private void loadFavData() {
        showProgressBar(true);
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
        if(activateInfos == null ){
            return ;
        }
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        String value = "userId=" + activateInfos.getUserid();
        task.execute("http://reader.example/clientInterface/tbCollectionController/getMyCollectionList.do", value);
        task.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String result) {
                mPullToRefreshListView.onRefreshComplete();
                FavoriteListBean resultBean = JsonTool.toBean(result, FavoriteListBean.class);
                if ("1".equals(resultBean.status)&&resultBean.data!=null&&resultBean.data.size()>0) {

                    for(FavoriteListBean.FavoriteBean f :resultBean.data){
                        favIds.add(f.resourceId);
                    }
                    loadData(true);

                } else {
                    loadData(true);
                }
            }

            @Override
            public void onError(String info) {
                LogTag.i(info);
                loadData(true);
            }
        });
    }

    /**
     * Tolerates a layout without the progress bar by doing nothing when the view is null.
     */
    private void showProgressBar(boolean isShow) {
        if (mProgressBar != null) {
            if (isShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Renders ShareBeans from GKBaseAdapter's mItemLists; rows for both tabs share one layout,
     * with the price column driven by the outer type field.
     */
    private class ShareListAdapter extends GKBaseAdapter<ShareListBean.ShareBean> {

        public ShareListAdapter(Context mContext) {
            this.mContext = mContext;
            // Covers load from memory and disk caches, decode as RGB_565 (2 bytes per pixel
            // instead of 4 for ARGB_8888) and fall back to the default book cover when loading
            // fails.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.book_cover)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        private DisplayImageOptions options;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given, so every field below must be set on each
            // call or stale values from another item would show.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.my_share_list_item, viewGroup, false);
            }
            ImageView img = (ImageView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.share_img);
            ImageView addFav = (ImageView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.share_add_fav);
            TextView name = (TextView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.my_share_name);
            TextView author = (TextView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.my_share_author);
            TextView price = (TextView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.my_share_price);
            TextView date = (TextView) com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.my_share_date);
            // The position index goes straight into the adapter's list, which must hold at least
            // i+1 items.
            ShareListBean.ShareBean shareBean = mItemLists.get(i);

            ImageLoader.getInstance().displayImage(shareBean.iconUrl, img, options);

            name.setText(shareBean.merchandiseName);
            // A null or empty author is written as "" rather than skipped, clearing any author
            // left by a recycled row.
            if (shareBean.resourceAuthor != null && !"".equals(shareBean.resourceAuthor)) {
                author.setText(shareBean.resourceAuthor);
            } else {
                author.setText("");
            }

            // Example: discountPrice "12.5" gives "12.50" and shows "¥ 12.50"; "0" gives "0.00"
            // and shows as free. A null or non-numeric price throws, is caught, and keeps "0.00",
            // so it also shows as free.
            String priceStr = "0.00";
            try {
                priceStr = String.format("%.2f", Double.valueOf(shareBean.discountPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Prices appear only on the book tab; on the notes tab the field is cleared.
            if(type==0){//书籍
                if("0.00".equals(priceStr)){
                    price.setText("免费");
                }else{
                    price.setText( "¥ " + priceStr);
                }
            }else{
                price.setText( "");
            }


                // The tag lets both onClick (via addFav) and onItemClick recover this row's bean
                // from the icon alone.
                addFav.setTag(shareBean);
                addFav.setOnClickListener(ShareActivity.this);

            return view;
        }

    }
    /**
     * Flips one item's favourite state on the server; the bean's add flag holds the current state
     * and chooses between the remove and add endpoints.
     */
    private void addFav(View v) {
        final ShareListBean.ShareBean shareBean = (ShareListBean.ShareBean) v.getTag();
        final boolean isFav=shareBean.add;
        // Toggles the favourite state on the server, then updates the icon and the bean.
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        // Removal sends the resource uuid as ids and adding sends the same uuid as
        // merchandiseUuid; both also send userId from the activation record.
        if(isFav){
            task.execute("http://reader.example/clientInterface/tbCollectionController/getRemoveCollectionList.do",
                    "userId=" + activateInfos.getUserid(),"ids=" + shareBean.resourceUuid);
        }else{
            task.execute("http://reader.example/clientInterface/tbCollectionController/getAddCollectionList.do",
                    "userId=" + activateInfos.getUserid(),"merchandiseUuid=" + shareBean.resourceUuid);

        }
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // Any reply that parses to a StatusBean counts as done, whatever its status: its
                // msg is shown and the icon and add flag flip together; a failed parse shows a
                // failure toast and changes nothing.
                StatusBean resultBean = JsonTool.toBean(result, StatusBean.class);
                if (resultBean != null ) {
                    Toast.makeText(ShareActivity.this, resultBean.msg, Toast.LENGTH_SHORT).show();
                    if(isFav){
                        // goods_favor is the not-favourited icon and goods_favored the favourited
                        // one, matching the new value written to add.
                        v.setBackgroundResource(R.drawable.goods_favor);
                        shareBean.add=false;
                    }else{
                        v.setBackgroundResource(R.drawable.goods_favored);
                        shareBean.add=true;
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String info) {
                // On a network error neither the icon nor the add flag changes, so the next tap
                // repeats the same request.
                Toast.makeText(ShareActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to delete all log records for the login name, then empties the shown list
     * once a reply parses.
     */
    private void delAll() {
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        task.execute("http://reader.example/clientInterface/TbMerchandiseLogClientController/deleteUserMerchandiseLog.do",
                "loginName=" + activateInfos.getLoginName());
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            public void onSuccess(String result) {
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                if (statusBean != null ) {
                    Toast.makeText(ShareActivity.this, statusBean.msg, Toast.LENGTH_SHORT).show();
                    // Clears the adapter's own list in place and hands that same list back to
                    // setItemLists.
                    mAdapter.getItemLists().clear();
                    mAdapter.setItemLists(mAdapter.getItemLists());
                } else {
                    Toast.makeText(ShareActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }

            }

            public void onError(String info) {
                Toast.makeText(ShareActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void delShare(View v) {
        final ShareListBean.ShareBean shareBean = (ShareListBean.ShareBean) v.getTag();
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        task.execute("http://reader.example/clientInterface/TbMerchandiseLogClientController/deleteMerchandiseLog.do",
                "merchandiseLogId=" + shareBean.id);
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            public void onSuccess(String result) {
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                if (statusBean != null ) {
                    Toast.makeText(ShareActivity.this, statusBean.msg, Toast.LENGTH_SHORT).show();
                    loadData(true);
                } else {
                    Toast.makeText(ShareActivity.this, "操作失败！", Toast.LENGTH_SHORT).show();
                }

            }

            public void onError(String info) {
                Toast.makeText(ShareActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks one action for the tapped share and offers it as the dialog's single item, using the
     * bean from the view's tag and the local book record with the same uuid.
     */
    private void showDialog(View v) {
        ShareListBean.ShareBean share = (ShareListBean.ShareBean) v.getTag();

        // Looks the resource up in the local textbook database by uuid; null means it is not on
        // this device.
        TextBook book = textBookSQLiteDatabase.getTextBookById(share.resourceUuid);
        String buttontxt = "";
        // Decision: bought and unpacked locally gives "read directly"; bought but not unpacked
        // gives "download from shelf"; not bought with salesStatus 1 or 8 gives "resource
        // details"; anything else gives "removed from sale".
        if ("1".equals(share.buyStatus)) {
            if(book!=null&&book.getHasDeCompressed()==1){
                buttontxt="直接阅读";
            }else{
                buttontxt="去书架下载";
            }
        }else if ((share.salesStatus == 1||share.salesStatus == 8)) {
            buttontxt = "去资源详情";
        } else  {
            buttontxt = "该资源已下架";
        }

        new AlertDialog(ShareActivity.this).builder()
                .setTitle("浏览操作")
                .setTvGravity(Gravity.CENTER)
                .setItem1(buttontxt, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click repeats the same tests as the label, so the action matches the
                        // text shown; in the removed-from-sale case the click does nothing.
                        if ("1".equals(share.buyStatus)) {
                            if(book!=null&&book.getHasDeCompressed()==1){
                                gotoReader(book);
                            }else{
                                gotoMain("cloudShelf");
                            }

                        } else if ((share.salesStatus == 1||share.salesStatus == 8)) {


                            String resourceId = "";
                            // Resource types 0 and 3 are opened by merchandiseId and type 1 by
                            // goods_uuid; any other type passes an empty id to the detail screen.
                            if (share.resourceType == 0 || share.resourceType == 3) {
                                resourceId = "" + share.merchandiseId;
                            } else if (share.resourceType == 1) {
                                resourceId = "" + share.goods_uuid;
                            }
                            IntentUtil.gotoBookDetailActivity(ShareActivity.this, share.resourceType, resourceId);

                        }


                    }
                })
                .setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();

    }

    /**
     * Fetches the user's noted books with isShared=true and converts each into a ShareBean so the
     * shared adapter can render it; paging state is handled as in getShare.
     */
    private void getNoteShare(final boolean isRefresh) {
        showProgressBar(true);
        if (isRefresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
        if (activateInfos == null) {
            mPullToRefreshListView.onRefreshComplete();
            showProgressBar(false);
            return;
        }
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        // The login name is sent as username along with isShared=true.
        task.execute("http://reader.example/clientInterface/tbRecords/getRecordedBookByUserName.do",
                "username=" + activateInfos.getLoginName(),"isShared=true");
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                mPullToRefreshListView.onRefreshComplete();
                showProgressBar(false);
                NoteListBean resultBean = JsonTool.toBean(result, NoteListBean.class);
                if (resultBean != null && "1".equals(resultBean.status) && resultBean.data != null && resultBean.data.size() > 0) {
                    // Converts shared notes into share items for the list.
                    ShareListBean shareListBean = new ShareListBean();
                    shareListBean.data=new ArrayList<>();
                    ShareListBean.ShareBean shareBean=null;
                    NoteListBean.NoteBean nb = null;
                    // The update clause of the for loop adds each bean after the body fills it, so
                    // every note gives one item in server order; unlike books, notes are not
                    // sorted.
                    for (Iterator iterator = resultBean.data.iterator(); iterator.hasNext(); shareListBean.data.add(shareBean)){
                        shareBean =new  ShareListBean.ShareBean ();
                        nb = (NoteListBean.NoteBean)iterator.next();
                        // Note icon paths are prefixed with "/ossFront" before being handed to the
                        // image loader.
                        shareBean.iconUrl = "/ossFront"+nb.iconUrl;
                        shareBean.merchandiseName = nb.merchandiseName;
                        shareBean.resourceAuthor = nb.author;
                        shareBean.resourceUuid = nb.merchandiseUuid;
                        shareBean.merchandiseId = nb.merchandiseId;
                        // An empty discountPrice fails parsing in getView and falls back to
                        // "0.00", but on this tab the price text is blank anyway.
                        shareBean.discountPrice="";
                        // Marking every note as bought makes showDialog offer either reading the
                        // local copy or going to the shelf, never the detail page.
                        shareBean.buyStatus="1";
                    }
                    // Pull mode follows the same 100-item rule as getShare, measured on the note
                    // count.
                    if (isRefresh) {
                        if (resultBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mAdapter.setItemLists(shareListBean.data);
                    } else {
                        if (resultBean.data.size() < pageSize) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mAdapter.setItemLists(shareListBean.data );
                    }
                } else {
                    // As with books, an unusable reply shows "no data" and passes null to the
                    // adapter.
                    Toast.makeText(ShareActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    mAdapter.setItemLists(null);
                }
            }

            @Override
            public void onError(String info) {
                LogTag.i(info);
                mPullToRefreshListView.onRefreshComplete();
                showProgressBar(false);
            }
        });
    }
    /**
     * go to books activity
     */
    private void gotoMain(String cloudShelf){
        // Opens MainActivity with "goto" set to the given tab name and "type" "1", then finishes
        // this screen so Back does not return here.
        Intent intent=new Intent(this, MainActivity.class);
        intent.putExtra("goto",cloudShelf);
        intent.putExtra("type", "1");
        startActivity(intent);
        finish();
    }

    // 进入阅读界面
    private void gotoReader(TextBook book) {
        // Acts only when the local record is both authorised and unpacked; in any other case it
        // returns without a message.
        if (book.getHasAccredit() == 1 && book.getHasDeCompressed() == 1) {
            // 存在并解压
            int bookType = book.getBookType();
            // 根据bookID查找本地path
            String textbook = textBookSQLiteDatabase.getTextBookLocalPath(book.getId());
            // Opens when the type is 6, when a type 1 or 2 book has meta "external", or when the
            // stored local path exists on disk; otherwise a "book does not exist" toast is shown.
            if (bookType == 6 || ((bookType == 1 || bookType == 2) && book.getMeta() != null && book.getMeta().equals("external"))
                    || ((textbook != null) && (new File(textbook).exists()))) {
                // External study packages are read from the book's file URL instead of the stored
                // local path.
                if (((bookType == 1 || bookType == 2) && book.getMeta() != null && book.getMeta().equals("external"))) { // 外置学习包
                    textbook = book.getFileUrl();
                }
                Log.i("book", "eeee====>>>>>>>textbook: " + textbook);
                Log.i("book", "eeee====>>>>>>>bookType: " + bookType);
                if (bookType == 0) {// 电子教材
                    Log.i("dpub", "dpub====>>>>>>>textbook: " + textbook);
                    gotoMainActivity(textbook, book, book.getId());
                } else if (bookType == -1) {
                    MyAlertMessage.showToast("非有效电子教材",mContext);
                } else if (bookType == 1 || bookType == 2) {
                    // Type 1 and 2 books get a passport built from the book and the general key,
                    // passed to LoadingActivity with the file path and book id.
                    String passport = AndroidUtils.getPassport(mContext,
                            book, mGeneralkey);
                    Intent intent = new Intent(mContext, LoadingActivity.class);
                    intent.putExtra("FILEDATA", textbook);
                    intent.putExtra("bookID", book.getId());
                    intent.putExtra("passport", passport);
                    // commit writes the book id synchronously, so it is saved before
                    // LoadingActivity starts.
                    mEditor = mSp.edit();
                    mEditor.putString("bookID", book.getId());
                    mEditor.commit();
                    startActivity(intent);
                } else if (bookType == 9) {
                    // Type 9 files go to any app that can view the local file as a PowerPoint
                    // document; if none is installed a toast says so.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(textbook));
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MyAlertMessage.showToast("未找到可打开此文件的应用", mContext);
                    }
                } else {
                    // Remaining types send the raw general key to LoadingActivity instead of a
                    // passport.
                    Intent intent = new Intent(mContext, LoadingActivity.class);
                    intent.putExtra("FILEDATA", textbook);
                    intent.putExtra("bookID", book.getId());
                    intent.putExtra("generalkey", mGeneralkey);
                    mEditor = mSp.edit();
                    mEditor.putString("bookID", book.getId());
                    mEditor.commit();
                    startActivity(intent);
                }


            } else {
                MyAlertMessage.showToast("此书不存在!", mContext);
            }
        }
    }

    /**
     * Prepares the static reader state in Constant and the application engine for a type 0
     * textbook, then starts LoadingActivity, or stops with a toast when the package is unusable.
     */
    private void gotoMainActivity(String bookPath, TextBook textbook,
                                  String bookID) {
        // 判断大部分主xml是否存在
        if (textbook.getDownloadType() != 0) { // 非直接导入
            // Books not imported directly take their main XML from getPassport and keep it in
            // Constant.currentMainxml; an empty result aborts before any loading.
            Constant.readMainxmlFromLocalFile = false;
            // 存入主XML
            Constant.currentMainxml = AndroidUtils.getPassport(mContext,
                    textbook, mGeneralkey);
            if (TextUtils.isEmpty(Constant.currentMainxml)) {
                MyAlertMessage.showToast("mainxml错误!", mContext);
                return;
            }
        } else {
            // Directly imported packages must contain Main.xml in the book folder; without it the
            // package is rejected.
            Constant.readMainxmlFromLocalFile = true;
            File xmlFile = new File(bookPath + "/Main.xml");
            if (!xmlFile.exists()) {
                MyAlertMessage.showToast("MainXml不存在,无效数据包!", mContext);
                return;
            }
        }

        Log.i("aaa", bookPath + "="
                + new File(bookPath).exists());
        // Loads the package into the shared engine first, because the content-type check below
        // reads the journal service state this call sets.
        DPSApplication.excutionService.loadJournalData(new File(bookPath));
        // A null page content type lets the book open in LoadingActivity; any non-null value is
        // rejected as not a valid textbook.
        if (DPSApplication.engine.getJournalService().getPageCotentType() == null) {
            Intent intent = new Intent(mContext, LoadingActivity.class);
            intent.putExtra("FILEDATA", bookPath);
            intent.putExtra("bookID", bookID);
            mEditor = mSp.edit();
            mEditor.putString("bookID", bookID);
            mEditor.commit();
            startActivity(intent);
        } else {
            MyAlertMessage.showToast("非有效电子教材", mContext);
        }
    }
}
