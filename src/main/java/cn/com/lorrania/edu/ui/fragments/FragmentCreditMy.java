/*
 * Shows the signed-in member's credit total, grade and a paged list of credit records, filtered by
 * the search box text. initView wires an adapter over the shared dataList, pull-to-refresh with
 * auto load-more, the error view's retry button and the search box listeners, then makes the first
 * request. getData reads the stored member and asks the presenter for the current page.
 * getDataSuccess is the callback that fills the header texts, appends rows and advances page.
 * Refresh, search, a one-second pause after typing and clearing the box all reset page to 1, so
 * the next response replaces the list instead of extending it.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentCreditMyAdapter;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.PointsMyBean;
import cn.com.lorrania.edu.presenter.PointsMyPresenter;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.PointsMyView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCreditMy extends BaseFragment<PointsMyPresenter> implements PointsMyView, View.OnClickListener, TextWatcher, View.OnKeyListener {

    private Unbinder unbinder;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    private FragmentCreditMyAdapter adapter;

    /**
     * The adapter holds this same instance, and it is only mutated in place, never reassigned.
     * Each change must therefore be followed by notifyDataSetChanged.
     */
    private List<PointsMyBean.PointsInfo> dataList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. A response that arrives while page is 1 clears
     * dataList before adding rows.
     */
    private int page = 1;
    private int type = -1;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_my_point)
    TextView tvMyPoint;
    @BindView(R.id.tv_grade)
    TextView tvGrade;

    @Override
    protected PointsMyPresenter createPresenter() {
        return new PointsMyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_my, null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void initView() {
        adapter = new FragmentCreditMyAdapter(R.layout.item_credit_my, dataList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // With auto load-more on, reaching the bottom calls onLoadMore, which fetches the current
        // page value without resetting it.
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
                // Reset before fetching, so getDataSuccess drops the old rows instead of appending
                // page 1 to them.
                page = 1;
                getData();
            }
        });
        // the error view holds the retry button
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);

        etSearch.addTextChangedListener(this);
        etSearch.setOnKeyListener(this);

        getData();
    }

    public void getData() {
        // The member is read from storage on every call. Without one, the login screen opens and
        // no request is sent.
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null){
            // The search text is trimmed, so input made only of spaces is sent as an empty filter.
            basePresenter.getData(page, member.getMemberNo(),etSearch.getText().toString().trim());
        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

        
    }
    
    @Override
    public void getDataSuccess(PointsMyBean bean) {
        // trl can already be null here if the response arrives after onDestroyView has unbound the
        // views.
        if (trl != null){
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // A page-1 response starts a fresh list.
        if(page==1){
            dataList.clear();
        }
        if (bean != null){

            PointsMyBean.UserInfo userInfo = bean.getUserInfo();
            if (userInfo != null){
                // Concatenating with an empty string turns the value into text. An int passed
                // straight to setText would be treated as a string resource id.
                tvMyPoint.setText("" + userInfo.getCredits());
                tvGrade.setText("" + userInfo.getGradeName());
            }
            PointsMyBean.UserCreditInfo userCreditInfo = bean.getUserCreditInfo();
            if (userCreditInfo != null){
                dataList.addAll(userCreditInfo.getData());
            }
            // The empty state is shown only when the list has no rows at all. The page advances whenever
            // rows exist, even if this response added none.
            if (dataList.isEmpty()){
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }else {
                page++;
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null response shows the empty state only on the first page. On later pages the
            // rows already loaded stay visible.
            if (page == 1){
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_refresh:
                // Retry re-requests the current page without resetting it.
                getData();
                break;

        }
    }

    @OnClick(R.id.iv_search)
    void search(){
        // The list is cleared and redrawn at once, so stale rows disappear while the filtered
        // request runs.
        page = 1;
        if (dataList!= null){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    @OnClick(R.id.iv_clear)
    void clear(){
        // setText("") fires afterTextChanged, which schedules the delayed page-1 fetch. Clearing
        // the box therefore also reloads the unfiltered list one second later.
        etSearch.setText("");
        page = 1;
    }
    @OnClick(R.id.et_search)
    void et(){
        etSearch.setFocusable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed search, so handleMessage cannot call getData after the views
        // are unbound.
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit cancels the previous pending message and posts a new one 1000 ms later, so
        // only the last edit in a burst triggers a fetch. For example, three characters typed 200
        // ms apart produce one request, one second after the third.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0,1000);
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Message 0 is the delayed search posted by afterTextChanged.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    page = 1;
                    getData();
                    break;
            }
        }
    };


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the press and the release of Enter reach this listener, but only the release hides
        // the keyboard.
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            InputMethodManager manager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivity().
                            getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the key
        // itself.
        return false;
    }
}
