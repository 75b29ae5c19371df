/*
 * Lists the child resources of one parent resource in a three-column grid and handles taps on
 * them. Loading is a paged presenter call: a non-empty success appends records, stores the secret
 * key and advances page, while refresh and retry reset page to 1. Tapping an item of any type
 * other than 3 or 4 checks the local database and the download folder. If the file is there, its
 * stored main XML is decrypted with the saved key; if not, the item's details are fetched and the
 * file is downloaded. resourceChildDB and circleProgressBar carry the current download from
 * getDetailData through the listener to updateDb.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.YunResourceChildListAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.module.ResourceChild;
import cn.com.lorrania.edu.module.ResourceChildDetailBean;
import cn.com.lorrania.edu.module.YunResourceChildBean;
import cn.com.lorrania.edu.presenter.YunResourceChildListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.view.YunResourceChildListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view callbacks and both click listeners itself, so every callback
 * reads and writes the shared fields below.
 */
public class YunResourceFileChildListActivity extends BaseActivity<YunResourceChildListPresenter> implements YunResourceChildListView,View.OnClickListener, OnItemClickListener {
    private static final String TAG = "YunResourceFileChildListActivity";

    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    private YunResourceChildListAdapter adapter;
    /**
     * Handed to the adapter at construction; positions passed to onItemClick index into it.
     */
    private List<ResourceChild> dataList=new ArrayList<>();
    /**
     * Next page to request, starting at 1; each non-empty success adds 1, and each fetch here runs
     * with page at 1.
     */
    private int page=1;
    private String resourceUuid;
    private int resourceType;
    private String resourceDownLoadPath;
    private View itemView;
    /**
     * Progress bar of the cell whose download getDetailData last started; the listener and
     * getDetailDataSuccess use it.
     */
    private CircleProgressBar circleProgressBar;
    /**
     * Detail record of the current download, set just before the permission request and saved by
     * updateDb when the download finishes.
     */
    private ResourceChildDetailBean resourceChildDB;
    /**
     * Set from each non-empty list response and used by onItemClick for decryption; it stays null
     * until the first such response.
     */
    private String secretKey;

    @Override
    protected YunResourceChildListPresenter createPresenter() {
        return new YunResourceChildListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(getIntent().getStringExtra("resourceName"));
        resourceUuid=getIntent().getStringExtra("resourceUuid");
        resourceType=getIntent().getIntExtra("resourceType",0);
        resourceDownLoadPath= Constants.FILE_PATH_YUN;
        adapter=new YunResourceChildListAdapter(R.layout.item_yun_child_resource,dataList,this);
        GridLayoutManager manager=new GridLayoutManager(this,3);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each cell gets 1dp on the left and right and 8dp below, converted to pixels for
                // the screen density.
                outRect.set(SizeUtils.dp2px(1),0,SizeUtils.dp2px(1),SizeUtils.dp2px(8));
            }
        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // With load-more off, only refresh and retry fetch again, and both reset page to 1.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page=1;
                getData();
            }
        });
        // The retry button lives in the error-state view, so it is looked up there and routed to
        // onClick.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        getData();
    }

    private void getData(){
        basePresenter.getData(page,resourceUuid,resourceType);
    }

    @Override
    public void getDataSuccess(YunResourceChildBean data) {
        // trl becomes null once the binding is cleared, so a late result skips it.
        if (trl!=null){
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Page 1 replaces the list, so refreshing never duplicates records.
        if (page==1){
            dataList.clear();
        }
        // A null result, null records or an empty list count as no data; only on page 1 does that
        // switch to the empty state.
        if (data!=null&&data.getRecords()!=null&&data.getRecords().size()>0){
            setYunData(data.getToken(),data.getUserId());
            secretKey=data.getSecretKey();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(data.getRecords());
            page++;
        }else{
            if (page==1){
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed load stops the refresh indicator and shows the error state with its retry button.
     */
    @Override
    public void getDataFail(String err) {
        if (trl!=null){
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_refresh:
                page=1;
                getData();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items of types 4 and 3 are left alone; every other type goes through the stored-record
        // check.
        if (4!=dataList.get(position).getResourceType()&&3!=dataList.get(position).getResourceType()){
            // The item's uuid is bound to the ? placeholder, and only the first matching row is
            // used.
            List<ResourceChildDetailBean> results=((MyApplication)getApplication()).getDaoSession().queryRaw(ResourceChildDetailBean.class," where RESOURCE_UUID = ?",dataList.get(position).getResourceUuid());
            if (null!=results&&results.size()!=0){
                String s=results.get(0).getResourceFullName();
                // A stored record whose file is not found under the download path is fetched and
                // downloaded again.
                if (!results.get(0).isFileExist(resourceDownLoadPath,s)){
                    getDetailData(view,position);
                }else {
                    // The file is present, so the stored main XML is decrypted from Base64 with
                    // secretKey from the latest list load.
                    AESCipher.decryptFromBase64(results.get(0).getMainXml(),
                            secretKey);
                    // The dialog shows only when storage access is missing; both listener outcomes
                    // just hide it.
                    if (!PermissionsUtil.hasPermission(getApplication(),Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showPermissionDialog(2);
                    }
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }
                            },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE);
                }
            }else {
                // No stored record exists, so the download flow starts with the detail request.
                getDetailData(view,position);
            }
        }
    }

    /**
     * Hides the tapped cell's fl_bg view, shows and remembers its progress bar, then requests
     * details by the item's uuid; the reply comes to getDetailDataSuccess or getDetailDataFail.
     */
    private void getDetailData(View view,int position){
        view.findViewById(R.id.fl_bg).setVisibility(View.GONE);
        circleProgressBar=view.findViewById(R.id.circleprogressbar);
        if (circleProgressBar!=null){
            circleProgressBar.setVisibility(View.VISIBLE);
        }
        basePresenter.getDetailData(dataList.get(position).getResourceUuid());
    }

    /**
     * Download callbacks: progress goes to the remembered bar, finish stores the record and
     * rebinds, and an error shows a toast and rebinds.
     */
    private OnDownloadListener mOnDownloadListener = new OnDownloadListener() {
        public void onStart() {
        }

        public void onProgress(int progress) {
            if (circleProgressBar!=null){
                circleProgressBar.setProgress(progress);
            }
        }

        public void onFinish() {
            // The record is stored before the grid is rebound.
            updateDb();
            adapter.notifyDataSetChanged();
        }

        public void onError() {
            showToast("下载失败");
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void getDetailDataSuccess(ResourceChildDetailBean data) {
        // A null detail is ignored.
        if (data==null){
            return;
        }
        setYunData(data.getToken(),data.getUserId());
        // Only a detail whose uuid matches a listed item is handled; the loop returns after the
        // first match.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getResourceUuid().equals(data.getResourceUuid())){
                // The file name is the URL text after its last slash, e.g. "dir/sub/lesson.zip"
                // gives "lesson.zip"; with no slash, lastIndexOf gives -1 and the whole URL is
                // kept.
                data.setResourceFullName(data.getResourceUrl().substring(data.getResourceUrl().lastIndexOf("/")+1));
                data.setMainXml(data.getMainXml());
                resourceChildDB=data;
                circleProgressBar.setVisibility(View.VISIBLE);
                if (!PermissionsUtil.hasPermission(getApplication(),Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    showPermissionDialog(2);
                }
                // This request asks for the two storage permissions only; a denial just hides the
                // dialog, and no download starts.
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        hidePermissionDialog();
                        data.checkAndCreateDir(resourceDownLoadPath);
                        // The file is saved under the download path plus the file name plus a
                        // slash, and only from inside the grant callback.
                        new MyDownLoadAsyncTask(data.getResourceUrl(),resourceDownLoadPath+data.getResourceFullName()+"/",mOnDownloadListener).execute();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        hidePermissionDialog();
                    }
                },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
    }

    @Override
    public void getDetailDataFail(String err) {
        // Rebinds every cell, redrawing the one whose overlay and progress bar getDetailData
        // changed.
        adapter.notifyDataSetChanged();
    }

    private void setYunData(String token,String uuid){
    }

    /**
     * insertOrReplace overwrites a row with the same key, so a repeat download keeps one row,
     * which onItemClick's uuid query then finds.
     */
    private void updateDb(){
        ((MyApplication)getApplication()).getDaoSession().insertOrReplace(resourceChildDB);
    }
}
