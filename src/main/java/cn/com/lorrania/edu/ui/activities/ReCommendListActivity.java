/*
 * Lists recommendations for the ad position in the intent's "advertPosition", using 4 when it is
 * absent, and loads page 1 once in initView. Tapping a row records a click with code "30" for the
 * stored member. It then opens RecommendWebViewActivity with the row's name, link and attached
 * documents.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ReCommendListAdapter;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.presenter.RecommendListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.RecommendListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表（广告位 "advertPosition"）；点一条与 FragmentImportantNotice 一样记点击并打开 RecommendWebViewActivity。
 */
public class ReCommendListActivity extends BaseActivity<RecommendListPresenter> implements RecommendListView {

    /**
     * The adapter holds this same list, so it is refilled in place rather than reassigned.
     */
    private final List<RecommendBean> dataList = new ArrayList<>();
    private ReCommendListAdapter adapter;

    @Override
    protected RecommendListPresenter createPresenter() {
        return new RecommendListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("推荐");
        RecyclerView rv = findViewById(R.id.rv_list);
        adapter = new ReCommendListAdapter(R.layout.item_commendlist, dataList, this);
        adapter.setOnItemClickListener((a, view, position) -> {
            MemberBean member = SPUtil.getObject("member", MemberBean.class);
            // The click is counted only when a member number is stored; the page opens either way.
            if (member != null && !TextUtils.isEmpty(member.getMemberNo())) {
                basePresenter.clickCount("30", member.getMemberNo());
            }
            // position indexes dataList directly, which is valid because the adapter shows this
            // same list.
            RecommendBean bean = dataList.get(position);
            Intent intent = new Intent(this, RecommendWebViewActivity.class);
            intent.putExtra("title", bean.getAdvertName());
            intent.putExtra("url", bean.getLinkUrl());
            // Cast to Serializable so the list is put as a serializable extra;
            // RecommendWebViewActivity reads it back as a list of RecommendBean.document.
            intent.putExtra("bookName", (Serializable) bean.getDocument());
            startActivity(intent);
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Only page 1 is requested; no later pages are loaded.
        basePresenter.getData(1, getIntent().getIntExtra("advertPosition", 4));
    }

    @Override
    public void getDataSuccess(List<RecommendBean> beans) {
        dataList.clear();
        // A null result leaves the list empty.
        if (beans != null) dataList.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        showToast(msg);
    }
}
