/*
 * Searches majors by name with paged results. The search box, search icon, clear icon, Enter key,
 * pull-to-refresh and error-state retry all end in getData, which sends the trimmed box text and
 * the current page to the presenter. getDataSuccess appends each non-empty page and advances page,
 * so pull-up load-more fetches the next one. Paths that start a new search reset page to 1 first,
 * which makes the next success clear the list. Tapping a result opens MajorDetailActivity for that
 * major.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MajorListAdapter;
import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.presenter.SearchPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.SearchView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView, OnItemClickListener, View.OnClickListener, TextWatcher, View.OnKeyListener {
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rcv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private MajorListAdapter adapter;
    private List<MajorBean> dataList = new ArrayList<>();
    private int page = 1;
    private String majorName;
    /**
     * Message 0 starts a fresh first-page search. afterTextChanged posts it, so typing triggers a
     * search.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                page = 1;
                getData();
            }
        }
    };


    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new MajorListAdapter(R.layout.item_majorlist, dataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Load-more runs automatically near the end of the list and leaves page as it is, so it
        // requests the page after the last one loaded.
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnKeyListener(this);
    }

    private void getData() {
        // The box is read on every call, so load-more pages use whatever text the box holds at
        // that moment.
        majorName = etSearch.getText().toString().trim();
        basePresenter.getData(majorName, page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // dataList is the adapter's own list, so the clicked position indexes it directly.
        MajorBean majorBean = dataList.get(position);
        Intent intent = new Intent(this, MajorDetailActivity.class);
        intent.putExtra("id", majorBean.getMajorNo());
        intent.putExtra("name", majorBean.getMajorName());
        startActivity(intent);
    }

    @OnClick(R.id.iv_search)
    void search() {
        page = 1;
        getData();
    }

    @OnClick(R.id.iv_clear)
    void clear() {
        etSearch.setText("");
        page = 1;
        getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_refresh) {
            page = 1;
            getData();
        }
    }

    @Override
    public void getDataSuccess(List<MajorBean> datas) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Example: a first search returns 10 rows, page goes from 1 to 2 and the count reads 10. A
        // load-more returning 5 rows makes 15 and page 3. An empty later page leaves rows, page
        // and view state unchanged, while an empty first page shows the empty state.
        if (page == 1) {
            this.dataList.clear();
        }
        if (datas != null && !datas.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            this.dataList.addAll(datas);
            page++;
        } else if (page == 1) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        tvCount.setVisibility(View.VISIBLE);
        // The count is the number of rows loaded so far, not a total from the server.
        tvCount.setText("共搜索出" + dataList.size() + "个相关结果");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        // A failure only stops the animations. Rows, page and view state stay as they were.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit replaces any search still pending, so only the latest text is searched when
        // the message runs. The 1 ms delay runs it after the current edit has been dispatched.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 1);
    }

    @Override
    public boolean onKey(View v, int i, KeyEvent keyEvent) {
        // Only the key-up of Enter acts, so one press searches once. Returning false leaves the
        // key for the EditText's own handling.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            page = 1;
            getData();
        }
        return false;
    }
}
