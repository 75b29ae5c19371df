/*
 * Lists common questions page by page, filtered by the trimmed text in the search box.
 * Pull-to-refresh, the search and clear icons, the error view's retry, the Enter key and a
 * one-second pause after typing each set page to 1 before calling getData; load-more calls it with
 * page unchanged. getData hands page and the query to the presenter, whose callback getDataSuccess
 * replaces the list on page 1 and appends to it otherwise. page moves forward only when data comes
 * back, so it holds the next page to request.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.NormalQuestionAdapter;
import cn.com.lorrania.edu.module.QuestionBean;
import cn.com.lorrania.edu.presenter.QuestionPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.QuestionView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity<QuestionPresenter> implements QuestionView, View.OnClickListener, TextWatcher, View.OnKeyListener {
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.et_search)
    EditText etSearch;

    @Override
    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
    }

    /**
     * The same list object is given to the adapter; getDataSuccess clears and fills it in place,
     * then calls notifyDataSetChanged.
     */
    private List<QuestionBean.QuestionInfo> dataList = new ArrayList<>();
    private NormalQuestionAdapter adapter;
    /**
     * 1-based number of the next page to fetch. It goes back to 1 on every fresh search and up by
     * one after each non-null result.
     */
    private int page = 1;

    @Override
    protected void initView() {
        super.initView();

        setPageTitle("常见问题");

        adapter = new NormalQuestionAdapter(R.layout.item_question, dataList, this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page has already moved forward past the last loaded page, so this fetches the
                // following one.
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }
        });
        // The error view holds ll_refresh. Tapping it reloads from page 1.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnKeyListener(this);
        getData();
    }

    private void getData() {
        // Trimming means a query of only spaces is sent as an empty string.
        basePresenter.getData(page, etSearch.getText().toString().trim());
    }

    @OnClick({R.id.iv_search})
    void search() {
        page = 1;
        getData();
    }

    @OnClick({R.id.iv_clear})
    void clear() {
        etSearch.setText("");
        page = 1;
        getData();
    }

    @OnClick({R.id.et_search})
    void et() {
        etSearch.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                page = 1;
                getData();
                break;
        }
    }

    /**
     * Handles the delayed message from afterTextChanged; what 0 means the text changed, and the
     * search restarts from page 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {         //内容改变
                page = 1;
                getData();
            }
        }
    };

    @Override
    public void getDataSuccess(QuestionBean dataBean) {
        // Stops whichever indicator is showing, refresh or load-more; the null check skips this if
        // the view field has been cleared.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Cleared before the null check, so a first-page search with no results empties the list.
        if (page == 1) dataList.clear();
        if (dataBean != null && dataBean.getData() != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(dataBean.getData());
            // Example: the first fetch uses page 1, fills the list, and page becomes 2; the next
            // load-more then requests page 2.
            page++;
        } else {
            // On later pages a null result leaves both the list and the view state as they were.
            if (page == 1) mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dropping any pending message means only the last edit within 1000 ms starts a search.
        // Typing "abc" quickly sends one request, about a second after the "c".
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP makes one Enter press search once, not once for the press and
        // again for the release.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {   //按下的如果是enter
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   //  隐藏键盘
            page = 1;
            getData();
        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }
}
