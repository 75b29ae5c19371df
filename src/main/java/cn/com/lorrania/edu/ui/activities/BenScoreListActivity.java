/*
 * Shows a student's course score list with a filter panel for score type, course type, term and
 * sort order, plus an average-score line. Start-up sets up the list and the four label grids, then
 * asks the presenter for terms. getTermSuccess builds the term choices and, on its first call
 * only, starts the first score and average requests. Label clicks only update the filter fields
 * (isAll, courseNature, termNo, isNow, sort); nothing is fetched until the panel is confirmed or
 * reset, or the list is pulled to refresh. getData picks the current-data or history request from
 * isNow and termNo, and the presenter answers through the ScoreInquiryView callbacks.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.BenScoreCourseAdapter;
import cn.com.lorrania.edu.adapter.LabelAdapter;
import cn.com.lorrania.edu.module.AverageBean;
import cn.com.lorrania.edu.module.BenLabelsBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.RecordBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.ScoreInquiryPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.ScoreInquiryView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BenScoreListActivity extends BaseActivity<ScoreInquiryPresenter> implements ScoreInquiryView, View.OnClickListener {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    @BindView(R.id.rv_score)
    RecyclerView rvScore;

    @BindView(R.id.rv_type)
    RecyclerView rvType;

    @BindView(R.id.rv_term)
    RecyclerView rvTerm;

    @BindView(R.id.rv_sort)
    RecyclerView rvSort;

    @BindView(R.id.tv_screen)
    TextView tvScreen;

    private BenScoreCourseAdapter adapter;
    /**
     * Backing list shared with the course adapter; getDataSuccess replaces its contents in place
     * and then notifies the adapter, so this list object must stay the same one.
     */
    private final List<RecordBean> datas = new ArrayList<>();
    private final List<RecordBean> allDatas = new ArrayList<>();
    private int iAllDatas = 0;
    /**
     * Sort code sent to the presenter; it defaults to "3", the code of the first sort label, and
     * reset restores it.
     */
    String sort = "3";
    /**
     * True sends score filter 0 (all courses), false sends 2 (failed courses only), matching the
     * codes of the two score labels.
     */
    private boolean isAll = true;
    /**
     * An empty string means all courses, the code of the first type label.
     */
    private String courseNature = "";//课程性质：1必修课
    private int page = 1;
    /**
     * Set to false after the first term list arrives, so a later getTermSuccess does not fetch
     * again.
     */
    private boolean isFirst = true;//是否首次进入此页面

    private LabelAdapter scoreAdapter;
    private LabelAdapter typeAdapter;
    private LabelAdapter termAdapter;
    private LabelAdapter sortAdapter;

    private List<BenLabelsBean> scoreList = new ArrayList<>();//成绩筛选列表
    private List<BenLabelsBean> typeList = new ArrayList<>();//课程筛选列表
    private List<TermBean.Term> termsModels = new ArrayList<>();//学期列表
    private List<BenLabelsBean> termList = new ArrayList<>();//学期筛选列表
    private List<BenLabelsBean> sortList = new ArrayList<>();//排序筛选列表

    @BindView(R.id.tv_memo)
    TextView tvMemo;

    @BindView(R.id.tv_average_score)
    TextView tvAverageScore;
    /**
     * Null until a term is chosen or the term list arrives; an empty string means all terms, the
     * code of the first term label.
     */
    private String termNo;//学期编号
    private String isNow;//是否当前学期 1表示是

    @BindView(R.id.ll_status)
    LinearLayout llStatus;//筛选框

    @Override
    protected ScoreInquiryPresenter createPresenter() {
        return new ScoreInquiryPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setPageTitle("成绩报告");
        adapter = new BenScoreCourseAdapter(R.layout.item_ben_score_course_list, datas, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        // Only pull-to-refresh is used; load-more is disabled, so onLoadMore does nothing beyond
        // the superclass.
        trl.setHeaderView(new MyRefreshView(this));
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh reruns the current filters; getDataSuccess and getDataFail end the
                // refresh animation.
                getData();
            }
        });

        // The retry button sits inside the error state's layout, so it is wired by hand here and
        // handled in onClick instead of through ButterKnife.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        scoreList.add(new BenLabelsBean("0", "全部课程成绩"));
        scoreList.add(new BenLabelsBean("2", "未及格课程成绩"));
        scoreAdapter = new LabelAdapter(R.layout.item_label, scoreList, this, new LabelAdapter.OnClickListener() {
            @Override
            public void onClick(int index) {
                // Maps the label code back to the boolean: "0" gives true, "2" gives false.
                isAll = scoreList.get(index).getCode().equals("0");
                scoreAdapter.notifyDataSetChanged();
            }
        });
        rvScore.setLayoutManager(new GridLayoutManager(this, 2));
        rvScore.setAdapter(scoreAdapter);

        typeList.add(new BenLabelsBean("", "全部课程"));
        typeList.add(new BenLabelsBean("1", "仅查看必修课"));
        typeAdapter = new LabelAdapter(R.layout.item_label, typeList, this, new LabelAdapter.OnClickListener() {
            @Override
            public void onClick(int index) {

                courseNature = typeList.get(index).getCode();
                typeAdapter.notifyDataSetChanged();
            }
        });
        rvType.setLayoutManager(new GridLayoutManager(this, 2));
        rvType.setAdapter(typeAdapter);

        // termList is still empty here and is filled later by getTermSuccess; the adapter holds
        // the same list object, which is why that callback refills it in place.
        termAdapter = new LabelAdapter(R.layout.item_label, termList, this, new LabelAdapter.OnClickListener() {
            @Override
            public void onClick(int index) {
                termNo = termList.get(index).getCode() + "";
                isNow = termList.get(index).getIsNowTerm();//记录是否当前学期，用于选择调用的接口
                termAdapter.notifyDataSetChanged();
            }
        });
        rvTerm.setLayoutManager(new GridLayoutManager(this, 3));
        rvTerm.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rvTerm.setAdapter(termAdapter);

        sortList.add(new BenLabelsBean("3", "按系统顺序排列"));
        sortList.add(new BenLabelsBean("2", "成绩由高到低"));
        sortList.add(new BenLabelsBean("1", "成绩由低到高"));
        sortAdapter = new LabelAdapter(R.layout.item_label, sortList, this, new LabelAdapter.OnClickListener() {
            @Override
            public void onClick(int index) {
                sort = sortList.get(index).getCode();
                sortAdapter.notifyDataSetChanged();
            }
        });
        rvSort.setLayoutManager(new GridLayoutManager(this, 1));
        rvSort.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rvSort.setAdapter(sortAdapter);

        //拿到学期列表
        basePresenter.getTerm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                getData();
                break;
        }
    }

    @OnClick({R.id.tv_status_reset, R.id.tv_status_ok, R.id.tv_screen})
    void clickView(View view) {
        // Ignores a repeat tap on the same view inside the interval ButtonUtils uses.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_screen://筛选
                llStatus.setVisibility(View.VISIBLE);
                break;
            // The label listeners have already stored the chosen filters, so confirming only hides
            // the panel and fetches the list and that term's average.
            case R.id.tv_status_ok://确定
                LogUtils.e(termNo);
                llStatus.setVisibility(View.GONE);
                getData();
                //重新获取平均分
                basePresenter.getAverage(termNo);
                break;
            case R.id.tv_status_reset://重置
                // Reset returns every filter to its first label and default value, then fetches
                // again. Because termNo and isNow become empty, getData takes the all-terms branch
                // and the average is requested with an empty term.
                llStatus.setVisibility(View.GONE);
                scoreAdapter.select(0);//成绩类型的reset
                isAll = true;

                typeAdapter.select(0);//课程筛选的reset
                courseNature = "";

                termAdapter.select(0);//学期筛选的reset
                termNo = "";
                isNow = "";

                sortAdapter.select(0);//排序筛选的reset
                sort = "3";

                getData();
                //重新获取平均分
                basePresenter.getAverage(termNo);
        }
    }

    /**
     * Chooses the request from isNow and termNo. With isNow "1" and a term code, getData is called
     * for that term. With isNow not "1" and termNo "", getData is called for all terms. With any
     * other termNo, getHistoryData is called with the stored member's school number. The score
     * filter is 0 when isAll is true, else 2.
     */
    private void getData() {

        if ("1".equals(isNow)) {//当前学期数据调用接口
            basePresenter.getData(sort, isAll ? 0 : 2,
                    termNo,
                    courseNature);
        } else {
            if ("".equals(termNo)) {
                basePresenter.getData(sort, isAll ? 0 : 2,
                        "",
                        courseNature);
            } else {
                // The logged-in member is read from SPUtil under "member"; if none is stored, no
                // request is sent. Before the term list arrives, termNo and isNow are still null,
                // so a refresh at that point also lands in this branch.
                MemberBean bean = SPUtil.getObject("member", MemberBean.class);
                if (bean != null) {
                    //历史数据调用接口
                    basePresenter.getHistoryData(sort, isAll ? 0 : 2,
                            bean.getSchoolNumber(),
                            termNo,
                            courseNature);
                }

            }

        }
    }

    @Override
    public void getDataSuccess(List<RecordBean> list) {
        if (trl != null) {
            trl.finishRefreshing();
        }

        // Cleared even when list is null, so a null result leaves no stale rows in the backing
        // list.
        datas.clear();
        if (list != null) {

            datas.addAll(list);
            if (datas.isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
            adapter.notifyDataSetChanged();
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void getDataFail() {
        if (trl != null) {
            trl.finishRefreshing();
        }
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ben_score_inquiry;
    }

    /**
     * Rebuilds termList in place from the server terms, copying each term's isNowTerm flag, then
     * puts an all-terms label with code "" in front. Example: terms A and B give [全部学期, A, B], so
     * index 0 always means all terms and reset's select(0) lands on it.
     */
    @Override
    public void getTermSuccess(List<TermBean.Term> terms) {
        termList.clear();
        for (int i = 0; i < terms.size(); i++) {//遍历学期列表
            termList.add(i, new BenLabelsBean(terms.get(i).getTermNo(), terms.get(i).getTermName()));
            termList.get(i).setIsNowTerm(terms.get(i).getIsNowTerm());
        }
        termList.add(0, new BenLabelsBean("", "全部学期"));
        termAdapter.notifyDataSetChanged();
        //首次进入时默认选取第一项（全部学期）
        if (isFirst) {//首次进入页面
            // This is the all-terms entry, whose isNowTerm is never set here, so the first getData
            // takes the all-terms branch.
            termNo = termList.get(0).getCode();//序号
            isNow = termList.get(0).getIsNowTerm();//1表示当前学期
            getData();
            basePresenter.getAverage(termNo);
            isFirst = false;
        }
    }

    @Override
    public void getAverageSuccess(AverageBean bean) {
        // Shows "title：score", or "title：暂无平均分" when the score is empty or parses to zero.
        // Example: "0.00" gives the no-average text, while "85.5" is shown as is. Any non-empty
        // avgScore must be numeric text for parseDouble.
        if (bean != null) {
            if (EmptyUtils.isEmpty(bean.getAvgScore()) || Double.parseDouble(bean.getAvgScore()) == 0) {
                tvAverageScore.setText(bean.getTitle() + "：" + "暂无平均分");

            } else {
                tvAverageScore.setText(bean.getTitle() + "：" + bean.getAvgScore());
            }
            tvMemo.setText(bean.getMemo());
        }
    }
}
