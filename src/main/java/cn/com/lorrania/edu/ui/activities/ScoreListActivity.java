/*
 * Shows the course score list with pull-to-refresh, a sort toggle, an all/filtered toggle and a
 * term picker, all feeding one request routine. initView asks the presenter for terms, and the
 * first term result inserts an "all terms" entry, selects it and starts the first score request.
 * Each control updates one of the shared fields sort, isAll, termNo or isNow and calls getData,
 * which chooses the presenter call from those fields. Presenter callbacks then replace the list
 * contents and switch the multi-state view between content and empty.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ScoreCourseAdapter;
import cn.com.lorrania.edu.adapter.TermAdapter;
import cn.com.lorrania.edu.module.AverageBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.RecordBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.ScoreInquiryPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.ScoreInquiryView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends BaseActivity<ScoreInquiryPresenter> implements ScoreInquiryView, View.OnClickListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    private ScoreCourseAdapter adapter;
    /**
     * This is the list instance handed to the adapter, so results are copied into it in place
     * rather than assigned as a new list.
     */
    private final List<RecordBean> datas = new ArrayList<>();
    private final List<RecordBean> allDatas = new ArrayList<>();
    private int iAllDatas = 0;
    @BindView(R.id.tab_option)
    LinearLayout llOption;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_option)
    TextView tvOption;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    /**
     * Sort order, sent as a string. 1 goes with the down arrow icon and 2 with the up arrow, and
     * clickSort flips between them.
     */
    int sort = 1;
    /**
     * true sends filter value 0 and false sends 2. The checkbox and the option row keep it in
     * step.
     */
    private boolean isAll = true;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    private List<TermBean.Term> termsModels = new ArrayList<>();
    private int page = 1;
    private TermAdapter termAdapter;
    private int type;
    /**
     * termNo and isNow hold the selected term's number and its isNowTerm flag, and getData
     * branches on both.
     */
    String termNo;
    String isNow;
    /**
     * Only the first term result picks a term and starts loading. Later results, such as those
     * requested by clickTerm, just refill the list so the user's choice stays.
     */
    private boolean isFirst = true;

    @Override
    protected ScoreInquiryPresenter createPresenter() {
        return new ScoreInquiryPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_inquiry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and click methods to this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("成绩查询");
        adapter = new ScoreCourseAdapter(R.layout.item_score_course_list, datas, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        // Only pull-down refresh is active, and each refresh re-requests the whole list through
        // getData.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });
        // The retry control inside the error-state layout reaches onClick below, which reloads.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means filtered (isAll false, value 2) and unchecked means all (value 0).
                // Both branches reload.
                if (isChecked) {
                    isAll = false;
                    getData();
                } else {
                    isAll = true;
                    getData();
                }
            }
        });
        llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole option row flips the checkbox and isAll together, so the row
                // behaves like the checkbox itself.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    isAll = true;
                    getData();
                } else {
                    checkBox.setChecked(true);
                    isAll = false;
                    getData();
                }

            }
        });
        // Terms load first, and getTermSuccess then starts the first score request.
        basePresenter.getTerm();
    }

    /**
     * There are three branches. When the selected term is current (isNow "1"), getData receives
     * termNo. Otherwise an empty termNo (the "all terms" entry) requests everything with an empty
     * term. Any other term goes to getHistoryData with the school number of the member stored
     * under "member", and nothing is requested when that lookup returns null. Example: sort 2,
     * checkbox checked, past term T gives getHistoryData("2", 2, schoolNumber, T, "").
     */
    private void getData() {
        if ("1".equals(isNow)) {
            basePresenter.getData(sort + "", isAll ? 0 : 2, termNo, "");
        } else {
            if ("".equals(termNo)) {
                basePresenter.getData(sort + "", isAll ? 0 : 2, "", "");
            } else {
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if (memberBean != null) {
                    basePresenter.getHistoryData(sort + "", isAll ? 0 : 2, memberBean.getSchoolNumber(), termNo, "");
                }
            }
        }
    }

    //排序
    @OnClick(R.id.ll_sort)
    void clickSort() {
        if (sort == 1) {
            sort = 2;
            ivSort.setImageResource(R.drawable.icon_spinner_up);
        } else {
            sort = 1;
            ivSort.setImageResource(R.drawable.icon_spinner_down);
        }
        getData();
    }

    @Override
    public void getAverageSuccess(AverageBean averageBean) {

    }

    @Override
    public void getDataSuccess(List<RecordBean> datas) {
        // Ends the pull-to-refresh animation if a refresh started this load.
        if (trl != null) {
            trl.finishRefreshing();
        }
        // Old rows are cleared before copying, so each response replaces the list. A null response
        // and an empty one both end in the empty state.
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
            if (this.datas.isEmpty()) {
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
        // A failure shows the same empty state as an empty result.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void getTermSuccess(List<TermBean.Term> termsModels) {
        // The list is refilled in place because the term dialog's adapter holds this same
        // instance. Index 0 then becomes a placeholder named 全部学期 with an empty termNo, which
        // getData sends as no term filter.
        this.termsModels.clear();
        this.termsModels.addAll(termsModels);
        this.termsModels.add(0, new TermBean.Term());
        this.termsModels.get(0).setTermNo("");
        this.termsModels.get(0).setTermName("全部学期");
        if (isFirst) {
            tvTerm.setText(this.termsModels.get(0).getTermName());
            termNo = this.termsModels.get(0).getTermNo();
            isNow = this.termsModels.get(0).getIsNowTerm();
            getData();
            isFirst = false;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_refresh) {
            getData();
        }
    }

    //选择学期
    @OnClick(R.id.ll_term)
    void clickTerm() {
        // Terms are re-requested each time the picker opens. The dialog shows whatever termsModels
        // holds now, and a later result refills that same list.
        basePresenter.getTerm();
        final Dialog dialog = new Dialog(this);
        dialog.show();
        View dialogView = View.inflate(this, R.layout.dialog_term, null);
        dialog.getWindow().setContentView(dialogView);
        // Styles the dialog as a full-width sheet at the bottom of the screen, with no padding, a
        // white background, a slide animation and a light dim.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        dialog.getWindow().setWindowAnimations(R.style.picker_view_slide_anim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setDimAmount(0.1f);
        RecyclerView rcyTerms = dialogView.findViewById(R.id.rcy_terms);
        // A new TermAdapter over the shared termsModels is created each time the picker opens, so
        // a clicked position indexes termsModels directly.
        termAdapter = new TermAdapter(R.layout.item_terms, termsModels, this);
        rcyTerms.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rcyTerms.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        termAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a term stores its number, name and isNowTerm flag, then reloads. For
                // example, position 0 is the placeholder with an empty termNo, so it requests all
                // terms.
                dialog.dismiss();
                termNo = termsModels.get(position).getTermNo();
                tvTerm.setText(termsModels.get(position).getTermName());
                isNow = termsModels.get(position).getIsNowTerm();
                page = 1;
                getData();
            }
        });
        rcyTerms.setAdapter(termAdapter);
        termAdapter.notifyDataSetChanged();
    }
}
