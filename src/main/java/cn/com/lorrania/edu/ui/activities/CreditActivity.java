/*
 * Shows a term's points ranking with the member's own point summary above it. The term list is
 * fetched first; its first arrival fills in the app-wide current term and triggers getData, which
 * requests a ranking page and the member's point info through CreditPresenter. Ranking pages
 * accumulate in dataList by the page counter, which pull-down refresh, the major checkbox and a
 * term choice reset to 1, while load-more reuses the advanced value. Results come back through the
 * three success callbacks and getDataFail.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentCreditRankingAdapter;
import cn.com.lorrania.edu.adapter.TermAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.CreditBean;
import cn.com.lorrania.edu.module.CreditMyBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.presenter.CreditPresenter;
import cn.com.lorrania.edu.presenter.TextDataPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.CreditView;
import cn.com.lorrania.edu.view.TextDataView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class CreditActivity extends BaseActivity<CreditPresenter> implements CreditView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tab_option)
    LinearLayout llOption;
    @BindView(R.id.tv_option)
    TextView tvOption;
    @BindView(R.id.tv_rankingno)
    TextView rankingno;
    @BindView(R.id.tv_my_point)
    TextView tvMyPoint;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_today_credit)
    TextView tvTodayCredit;
    @BindView(R.id.iv_today_credit)
    ImageView ivTodayCredit;
    @BindView(R.id.tv_yesterday_credit)
    TextView tvYesterdayCredit;
    @BindView(R.id.iv_yesterday_credit)
    ImageView ivYesterdayCredit;
    @BindView(R.id.tv_term)
    TextView tvTerm;

    private FragmentCreditRankingAdapter adapter;

    /**
     * Backs the ranking adapter; cleared when a page-1 response or failure arrives, appended to
     * for later pages.
     */
    private List<CreditBean.Data> dataList = new ArrayList<>();
    /**
     * Page to request next. Example: refresh sets 1, a response with 20 rows makes the list
     * non-empty so page becomes 2, and the next load-more asks for page 2.
     */
    private int page = 1;
    /**
     * When true, ranking requests send an empty major instead of the member's majorNo; changed
     * through the checkbox.
     */
    private boolean isOwnMajor = false;
    private TermAdapter termAdapter;
    private List<TermBean.Term> termsModels = new ArrayList<>();
    /**
     * Null until the first term list arrives, then set from MyApplication.termNo, and later by a
     * choice in the term dialog.
     */
    private String termNo;
    /**
     * Makes only the first term-list response set the default term and load data; later responses,
     * such as the one clickTerm requests, just refill termsModels.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    protected CreditPresenter createPresenter() {
        return new CreditPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("我的积分");

        adapter = new FragmentCreditRankingAdapter(R.layout.item_credit_ranking, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        // 刷新
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Load-more calls getData with the page value left by the last successful response, unlike
        // refresh, which first resets it to 1.
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                getData();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getData();
            }
        });

        // Both branches reset to page 1 and refetch; the notifyDataSetChanged here redraws the
        // current rows, and the list is replaced when the page-1 response clears it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isOwnMajor = true;
                page = 1;
                getData();
                adapter.notifyDataSetChanged();
            } else {
                isOwnMajor = false;
                page = 1;
                getData();
                adapter.notifyDataSetChanged();
            }
        });

        // setChecked fires the checkbox's change listener above, which does the reload; the
        // assignments in this block repeat what that listener sets.
        llOption.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                isOwnMajor = false;
                page = 1;

            } else {
                checkBox.setChecked(true);
                isOwnMajor = true;
                page = 1;
            }
        });

        // Fetches terms first; the ranking is loaded only after getDataSuccess(List) has set
        // termNo.
        getTerm();
    }

    @OnClick(R.id.iv_title_left)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_title_right)
    void clickTitleRight() {
        // A one-off presenter with an inline view: only success is acted on, opening the returned
        // title and link in RecommendWebViewActivity, while loading and failure callbacks do
        // nothing.
        new TextDataPresenter(new TextDataView() {
            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void getDataSuccess(TextDataBean bean) {
                Intent intent = new Intent(CreditActivity.this, RecommendWebViewActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getLinkUrl());
                startActivity(intent);
            }

            @Override
            public void getDataFail(String msg) {

            }
        }).getAppMyVariousTextData(2);
    }

    @OnClick(R.id.tab_term)
    void clickTerm() {
        // Refetches the term list while the dialog opens; the dialog's adapter wraps the same
        // termsModels list that the term callback refills.
        basePresenter.getData();
        //选择学期
        Dialog dialog = new Dialog(this);
        // The dialog is shown before its content and window attributes are set, then styled as a
        // full-width white sheet at the bottom with a slide animation and a light dim.
        dialog.show();
        View inflate = View.inflate(this, R.layout.dialog_term, null);
        dialog.getWindow().setContentView(inflate);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0,0,0,0);

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0f;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        dialog.getWindow().setWindowAnimations(R.style.picker_view_slide_anim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setDimAmount(0.1f);

        RecyclerView rcyTerms = inflate.findViewById(R.id.rcy_terms);
        termAdapter = new TermAdapter(R.layout.item_terms, termsModels, this);
        rcyTerms.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        rcyTerms.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        termAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // Choosing a term stores its number and name, restarts at page 1 and reloads both
                // the ranking and the point summary.
                CreditActivity.this.termNo = termsModels.get(position).getTermNo();
                tvTerm.setText(termsModels.get(position).getTermName());
                page = 1;
                getData();
            }
        });

        rcyTerms.setAdapter(termAdapter);
        termAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tab_credit_my)
    void clickCreditMy(){
        startActivity(new Intent(this,CreditMyActivity.class));
    }

    @Override
    public void getDataSuccess(CreditBean bean) {
        rankingno.setText("我的排名：" + bean.getCommonMap().getMySort());

        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        // A page-1 response replaces the list; any later page is appended.
        if (page == 1) {
            dataList.clear();
        }

        if (bean != null && bean.getData() != null) {
            dataList.addAll(bean.getData());
            // The page advances whenever the combined list is non-empty, so an empty first page
            // leaves page at 1.
            if (!dataList.isEmpty()) {
                page++;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDataSuccess(List<TermBean.Term> data) {
        termsModels.clear();
        termsModels.addAll(data);
        // Only the first arrival uses the app-wide current term as the default and starts the
        // first ranking load.
        if (isFirst){
            tvTerm.setText(MyApplication.termName);
            termNo = MyApplication.termNo;
            getData();
            isFirst = false;
        }
    }

    public void getData() {
        // Without a stored member nothing is requested. Each call sends the ranking request and
        // the point-summary request together, so every refresh, load-more or filter change also
        // refetches the summary.
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            if (isOwnMajor) {
                basePresenter.getData(page, termNo, "");
            } else {
                basePresenter.getData(page, termNo, member.getMajorNo());
            }
            basePresenter.getMyIntegralInfo(termNo,member.getMemberNo());
        }
    }

    @Override
    public void getDataFail(String msg) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        // On page 1 the list is emptied and the ranking line shows a waiting notice; failures on
        // later pages keep the rows already loaded.
        if (page == 1) {
            rankingno.setText("当前学期积分排行制作中，请耐心等待");
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getMyIntegralInfoSuccess(CreditMyBean bean) {
        if (bean != null){
            /*头部数据*/
            tvMyPoint.setText(""+bean.getAllIntegral());
            tvGrade.setText(""+bean.getIntegralGrandeName());
            tvTodayCredit.setText("+"+bean.getTodayIntegral());
            // Counts always get a leading plus; the arrow is icon_up only for a positive count, so
            // 0 shows "+0" with icon_no_up.
            if (bean.getTodayIntegral() > 0){
                ivTodayCredit.setImageResource(R.drawable.icon_up);
            }else{
                ivTodayCredit.setImageResource(R.drawable.icon_no_up);
            }
            tvYesterdayCredit.setText("+"+bean.getYsetedayIntegral());
            if (bean.getYsetedayIntegral() > 0){
                ivYesterdayCredit.setImageResource(R.drawable.icon_up);
            }else{
                ivYesterdayCredit.setImageResource(R.drawable.icon_no_up);
            }
        }
    }

    public void getTerm() {
        // The no-argument getData is the term-list request used by initView and clickTerm.
        basePresenter.getData();
    }

}
