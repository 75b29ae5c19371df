/*
 * Lists terms from the presenter, with the current MyApplication.termNo handed to the adapter as
 * the selection. The title-bar confirm button applies the adapter's chosen id and name app-wide,
 * posts refresh events and returns RESULT_OK. If nothing was chosen it simply closes.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.TermListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.TermListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.TermListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学期：确定后写入 MyApplication.termNo/termName，通知学习页与“我的”页刷新，并回 RESULT_OK。
 */
public class TermListActivity extends BaseActivity<TermListPresenter> implements TermListView {

    /**
     * Shared with the adapter and refilled in place.
     */
    private final List<TermBean.Term> termList = new ArrayList<>();
    private TermListAdapter adapter;

    @Override
    protected TermListPresenter createPresenter() {
        return new TermListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("选择学期");
        setMediumPageTitle("确定");
        RecyclerView rv = findViewById(R.id.rv_list);
        adapter = new TermListAdapter(R.layout.item_screen_term, termList, this,
                MyApplication.termNo == null ? "" : MyApplication.termNo);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        basePresenter.getTermList();
    }

    @Override
    public void getTermListSuccess(List<TermBean.Term> list) {
        termList.clear();
        // A null list leaves the list empty.
        if (list != null) termList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * adapter.name stays null until a row is tapped; then the term did not change.
     */
    @Override
    protected void onMediumTitleClick(View view) {
        // termNo and termName are copied from the adapter together; RESULT_OK is set only in this
        // branch, so with no choice the caller sees a cancelled result.
        if (adapter.name != null) {
            MyApplication.termNo = adapter.id;
            MyApplication.termName = adapter.name;
            RxBus.getInstance().post(new UpdateStudyEvent(true));
            RxBus.getInstance().post(new LoginEvent(true)); // the Me tab (and its pages) reload with the term
            setResult(RESULT_OK);
        }
        // The page finishes whether or not a term was applied.
        finish();
    }
}
