/*
 * Lets the user pick one paper of an exam, or opens the exam directly when there is nothing to
 * pick. initView reads the exam's parameters from the launching Intent, sets up the list adapter
 * and pull-to-refresh, then calls getData, which asks the presenter for the exam's papers with
 * this activity as the callback. getDataSuccess stores the timing fields from the reply, then
 * either fills the list or starts ExamActivity and closes itself. The item callbacks forward the
 * same extras plus the chosen paper number to ExamActivity or ExamPreviewActivity, and a failed
 * load closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ExamPaperListAdapter;
import cn.com.lorrania.edu.module.ExamPaperBean;
import cn.com.lorrania.edu.presenter.ExamPaperPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.ExamPaperView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择试卷
 */
public class ExamPaperListActivity extends BaseActivity<ExamPaperPresenter> implements ExamPaperView, View.OnClickListener {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * The adapter is built on this list; getDataSuccess clears and refills this same object and
     * then notifies the adapter, and the field is never reassigned.
     */
    private List<ExamPaperBean.ExamPaper> dataList = new ArrayList<>();
    private ExamPaperListAdapter adapter;
    @BindView(R.id.tv_paper_size)
    TextView tvPaperSize;
    /**
     * These stay null until getDataSuccess gets a non-null reply; the item callbacks and the
     * direct launch forward whatever they hold at that moment.
     */
    private String duration, startTime, endTime, hideEnd;
    //考试编号
    private String examNo;
    //考试名称
    private String examName;
    //剩余考试次数
    private String surplusNum;
    //提示信息
    private String prompting;
    //是否已作答过
    private boolean isHaveSave;
    //是否阶段考试
    private boolean stageExam;
    //上次交卷时间
    private long lastSubmitTime;
    //交卷次数
    private long commitNum;
    //继续考试
    private String continueExam = "";

    @Override
    protected ExamPaperPresenter createPresenter() {
        return new ExamPaperPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_paper_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming or locking while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills the @BindView fields through ExamPaperListActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        examNo = getIntent().getStringExtra("examNo");
        examName = getIntent().getStringExtra("examName");
        surplusNum = getIntent().getStringExtra("surplusNum");
        prompting = getIntent().getStringExtra("prompting");
        // Missing extras fall back to false here and to 0 for the two long values below.
        isHaveSave = getIntent().getBooleanExtra("isHaveSave", false);
        stageExam = getIntent().getBooleanExtra("stageExam", false);
        commitNum = getIntent().getLongExtra("commitNum", 0);
        lastSubmitTime = getIntent().getLongExtra("lastSubmitTime", 0);
        LogUtils.e(lastSubmitTime);
        // getStringExtra returns null when the extra is absent, which replaces the "" default;
        // getDataSuccess only tests this value through EmptyUtils.isEmpty.
        continueExam = getIntent().getStringExtra("continueExam");
        setPageTitle("选择试卷");

        adapter = new ExamPaperListAdapter(R.layout.item_exam_paper_size_list, dataList, this, new ExamPaperListAdapter.OnItemListener() {
            @Override
            public void onItemStartClick(ExamPaperBean.ExamPaper info) {
                // Request code 2 lets onActivityResult close this list when the exam returns
                // result code 10.
                Intent intent = new Intent(ExamPaperListActivity.this, ExamActivity.class);
                intent.putExtra("surplusNum", surplusNum);
                intent.putExtra("prompting", prompting);
                intent.putExtra("examNo", examNo);
                intent.putExtra("choice", true);
                intent.putExtra("examPaperNo", info.getExamPaperNo());
                // isShowView travels as the String "true", not as a boolean like isHaveSave.
                intent.putExtra("isShowView", "true");
                intent.putExtra("isHaveSave", isHaveSave);
                intent.putExtra("stageExam", stageExam);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("duration", duration);
                intent.putExtra("commitNum", commitNum);
                intent.putExtra("hideEnd", hideEnd);
                intent.putExtra("lastSubmitTime", lastSubmitTime);
                intent.putExtra("continueExam", continueExam);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onItemRreviewClick(ExamPaperBean.ExamPaper info) {
                // Unlike the start path, the preview gets no "choice" or "continueExam" extra.
                Intent intent = new Intent(ExamPaperListActivity.this, ExamPreviewActivity.class);
                intent.putExtra("surplusNum", surplusNum);
                intent.putExtra("prompting", prompting);
                intent.putExtra("examNo", examNo);
                intent.putExtra("examPaperNo", info.getExamPaperNo());
                intent.putExtra("isShowView", "true");
                intent.putExtra("isHaveSave", isHaveSave);
                intent.putExtra("stageExam", stageExam);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("duration", duration);
                intent.putExtra("commitNum", commitNum);
                intent.putExtra("hideEnd", hideEnd);
                intent.putExtra("lastSubmitTime", lastSubmitTime);
                startActivityForResult(intent, 2);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // getDataSuccess replaces the whole list in one step, so paging is off and onLoadMore does
        // nothing beyond the base call.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads everything; getDataSuccess stops both the refresh and load-more
                // animations.
                getData();
            }
        });

        // The error layout's ll_refresh button is routed to onClick, which calls getData again.
        View view = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        view.findViewById(R.id.ll_refresh).setOnClickListener(this);

        getData();
    }

    private void getData() {
        // The reply comes back through getDataSuccess or getDataFail, since this activity is
        // passed as the callback.
        basePresenter.getExamPaperSize(examNo, this);
    }

    @Override
    public void getDataSuccess(ExamPaperBean data) {
        // trl is null once the bindings are cleared, so a late reply skips stopping the
        // animations.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        // The list is cleared before the null check, so a null reply also leaves it empty.
        dataList.clear();
        if (data != null) {
            duration = data.getDuration();
            startTime = data.getStartTime();
            endTime = data.getFinishTime();
            hideEnd = data.getHideEnd();
            if (data.getPapers() != null) {
                // The label shows the paper count; for example, 3 papers fill the exam_paper_size
                // format with "3", and a missing list fills it with "0".
                tvPaperSize.setText(getResources().getString(R.string.exam_paper_size, String.valueOf(data.getPapers().size())));
            } else {
                tvPaperSize.setText(getResources().getString(R.string.exam_paper_size, "0"));
            }

            // A non-empty continueExam forces choice to "true", so a resumed exam skips the list
            // and goes straight to ExamActivity.
            if (!EmptyUtils.isEmpty(continueExam)) {
                data.setChoice("true");
            }
            // The list is shown only when choice is not "true" and there are at least two papers;
            // for example, 3 papers with a null choice give the list, while 1 paper or choice
            // "true" start the exam with the reply's own paper number and sort.
            if (!"true".equals(data.getChoice()) && data.getPapers() != null && data.getPapers().size() > 1) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                dataList.addAll(data.getPapers());
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(this, ExamActivity.class);
                intent.putExtra("surplusNum", surplusNum);
                intent.putExtra("prompting", prompting);
                intent.putExtra("examNo", examNo);
                intent.putExtra("choice", true);
                intent.putExtra("isHaveSave", isHaveSave);
                intent.putExtra("stageExam", stageExam);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("duration", duration);
                intent.putExtra("commitNum", commitNum);
                intent.putExtra("hideEnd", hideEnd);
                intent.putExtra("examPaperNo", data.getExamPaperNo());
                intent.putExtra("sort", data.getSort());
                intent.putExtra("lastSubmitTime", lastSubmitTime);
                intent.putExtra("continueExam", continueExam);
                startActivity(intent);
                // Closing here keeps the back button from returning to a list that was never
                // shown.
                finish();
            }
        } else {
            // A null reply shows the empty state instead of launching anything.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // Any load failure closes the screen; msg is not shown.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                getData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 from the exam or preview screen (request 2) closes this list as well.
        if (requestCode == 2 && resultCode == 10) {
            finish();
        }
    }
}
