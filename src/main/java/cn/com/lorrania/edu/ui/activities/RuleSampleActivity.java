/*
 * Shows the question-drawing rules for one course and lets the user choose how many questions of
 * each type to draw before practice. The intent's courseNo and type pick the data source: type
 * exciseError loads rules through getErrorData, and anything else loads them through getData. The
 * adapter reports each per-type choice through callBack, which keeps one entry per question type
 * in ruleList and enables the go button only while the total is above zero. go packs ruleList into
 * a QuestionRule and opens ErrorPractiseActivity or PractiseActivity, using the same type test.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.RuleSampleListAdapter;
import cn.com.lorrania.edu.callback.RuleSampleCallBack;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.presenter.RuleSamplePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.RuleSampleView;

import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽题规则页面
 */
public class RuleSampleActivity extends BaseActivity<RuleSamplePresenter> implements RuleSampleView {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.tv_go)
    TextView tvGo;
    private RuleSampleListAdapter adapter;

    /**
     * dataList backs the adapter and is replaced on each load. ruleList holds only the entries the
     * adapter has reported and is what go sends.
     */
    private List<QuestionRuleBean> dataList = new ArrayList<>();
    private List<QuestionRuleBean> ruleList = new ArrayList<>();
    private String courseNo;
    private QuestionRule questionRule;
    private String examNo;
    private String type; //跳转到练习页面的类型，普通的练习or错题集练习

    @Override
    protected RuleSamplePresenter createPresenter() {
        return new RuleSamplePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule_sample;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("抽题");
        courseNo = getIntent().getStringExtra("courseNo");
        type = getIntent().getStringExtra("type");
        if ("exciseError".equals(type)) {
            tvGo.setText("进入错题集");
        } else {
            tvGo.setText("开始练习");
        }

        // callBack is declared further down, but as an instance field initializer it is already
        // assigned by the time initView runs.
        adapter = new RuleSampleListAdapter(R.layout.item_rule, dataList, callBack, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap under every item.
                outRect.set(0, 0, 0, SizeUtils.dp2px(8));
            }
        });
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both turned off, so the list loads only once, here.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        getData();
    }

    private void getData() {
        if ("exciseError".equals(type)) {
            basePresenter.getErrorData(courseNo);
        } else {
            basePresenter.getData(courseNo);
        }
    }

    private RuleSampleCallBack callBack = new RuleSampleCallBack() {
        @Override
        public void count(QuestionRuleBean bean) {
            // Removes the earlier entry with the same question type, then appends the new one, and
            // sums the question counts across all entries. For example, starting from {type 1: 5},
            // reporting type 1 with 0 leaves {type 1: 0} with a total of 0, so go is disabled.
            // Then reporting type 2 with 3 gives a total of 3 and enables go.
            for (int i = 0; i < ruleList.size(); i++) {
                if (ruleList.get(i).getQuestionType() == bean.getQuestionType()) {
                    ruleList.remove(i);
                    break;
                }
            }

            ruleList.add(bean);
            int count = 0;
            for (int i = 0; i < ruleList.size(); i++) {
                count += ruleList.get(i).getQuestionSum();
            }
            if (count > 0) {
                tvGo.setEnabled(true);
            } else {
                tvGo.setEnabled(false);
            }
        }
    };

    @Override
    public void getDataSuccess(List<QuestionRuleBean> data1) {
        // A null result keeps the previous list but still refreshes the adapter.
        if (data1 != null) {
            dataList.clear();
            dataList.addAll(data1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String data) {
        // On failure the go button is greyed out and disabled.
        tvGo.setBackgroundResource(R.drawable.shape_login_no);
        tvGo.setTextColor(Color.BLACK);
        tvGo.setEnabled(false);
    }

    /**
     * 开始练习
     */
    @OnClick({R.id.tv_go})
    void go() {
        questionRule = new QuestionRule();
        questionRule.setQuestionRule(ruleList);
        questionRule.setCourseNo(courseNo);
        questionRule.setExamNo(examNo);
        // Error practice reads the rules from the questionRule extra and regular practice from the
        // data extra. Both also receive courseNo.
        if ("exciseError".equals(type)) {
            Intent intent = new Intent(this, ErrorPractiseActivity.class);
            intent.putExtra("courseNo", courseNo);
            intent.putExtra("questionRule", questionRule);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PractiseActivity.class);
            intent.putExtra("courseNo", courseNo);
            intent.putExtra("data", questionRule);
            startActivity(intent);
        }
    }
}
