/*
 * Shows a points ranking list for a chosen term, with the current member's own rank,
 * pull-to-refresh, automatic load-more paging, a term picker dialog and a checkbox that limits the
 * ranking to the member's own major. Term requests and ranking requests both go through the
 * presenter, which answers through one of the two getDataSuccess overloads. The first term result
 * selects the first term and starts the first ranking load; later term results only refresh the
 * picker. Paging state lives in page: it is reset to 1 before any fresh query and advanced after
 * rows arrive.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentCreditMyAdapter;
import cn.com.lorrania.edu.adapter.TermAdapter;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.PointsMyBean;
import cn.com.lorrania.edu.module.PointsRankingBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.PointsRankingPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.PointsRankingView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排名
 */
public class FragmentCreditRanking extends BaseFragment<PointsRankingPresenter> implements PointsRankingView, View.OnClickListener {
    private Unbinder unbinder;
    @BindView(R.id.rv_view)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.tv_term)
    TextView tvterm;
    @BindView(R.id.ll_tab_4)
    LinearLayout ll_tab_4;
    @BindView(R.id.tv_rankingno)
    TextView rankingno;
    @BindView(R.id.rank_checkbox)
    AppCompatCheckBox checkBox;


    /**
     * Backing list shared with the ranking adapter; it is cleared and refilled in place so the
     * adapter keeps the same list reference.
     */
    private List<PointsMyBean.PointsInfo> dataList = new ArrayList<>();
    private FragmentCreditMyAdapter adapter;
    private TermAdapter termAdapter;
    private String week;
    /**
     * Next page to request; 1 means a fresh query whose result replaces dataList instead of being
     * appended.
     */
    private int page = 1;
    private String type = "year";
    /**
     * Date range sent with each ranking request; choosing a term resets both to empty.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Selected term code; null until the first term list arrives, which is what makes
     * getDataSuccess(TermBean) select the first term and start loading.
     */
    private String termNo;
    private String weekTemp;
    /**
     * Own-major filter sent as a string flag: "1" while the checkbox is ticked, "0" otherwise.
     */
    private String isOwnMajor = "0";
    private String memberNo;
    /**
     * Terms shown in the picker; shared by reference with termAdapter, so it is cleared and
     * refilled rather than replaced.
     */
    private List<TermBean.Term> termsModels = new ArrayList<>();

    @Override
    protected PointsRankingPresenter createPresenter() {
        return new PointsRankingPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_ranking, null);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void initView() {
        adapter = new FragmentCreditMyAdapter(R.layout.item_credit_my, dataList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        trl.setAutoLoadMore(true);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            // Load-more requests the current page value, which already points past the last page
            // loaded.
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1 so the result replaces the list.
                page = 1;
                getData();

            }

        });
        // Taps on the retry area of the error state view reach onClick below.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Either state restarts from page 1 so the filtered ranking replaces the old rows.
                if (isChecked) {
                    isOwnMajor = "1";
                    page = 1;
                    getData();
                    adapter.notifyDataSetChanged();
                } else {
                    isOwnMajor = "0";
                    page = 1;
                    getData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Terms are requested first; the ranking load waits for them because it needs a termNo.
        getTerm();

    }

    /**
     * Requests one ranking page for the current term, dates and filter; when no member is stored
     * under "member", nothing is sent and the list stays as it was.
     */
    public void getData() {

        MemberBean user = SPUtil.getObject("member", MemberBean.class);
        if (user != null) {
            basePresenter.getData(page, startDate, endDate, termNo, isOwnMajor,user.getMemberNo());
        }

    }

    public void getTerm() {
        basePresenter.getData();
    }

    @Override
    public void getDataSuccess(TermBean term) {
        // Example: on the first call termNo is null, so term 0's name is shown, its code stored
        // and page 1 requested; once termNo is set, a repeat call from the picker only refreshes
        // the dialog's list.
        termsModels.clear();
        termsModels.addAll(term.getTermList());
        if (termNo == null) {
            // Relies on a non-empty term list; get(0) throws on an empty one.
            tvterm.setText(termsModels.get(0).getTermName());
            termNo = termsModels.get(0).getTermNo();
            getData();
        } else if (termAdapter != null) {
            termAdapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.ll_tab_4)
    void term() {
        // Refetches terms; they reach the dialog through the shared termsModels list when
        // getDataSuccess(TermBean) notifies termAdapter.
        basePresenter.getData();
        final Dialog dialog = new Dialog(getContext());
        dialog.show();
        View view = View.inflate(getContext(), R.layout.dialog_term, null);
        // The window is configured after show(): content, bottom gravity, full width, no padding,
        // white background, slide animation and light dim.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        dialog.getWindow().setWindowAnimations(R.style.picker_view_slide_anim);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setDimAmount(0.1f);

        RecyclerView termsRecyclerView = (RecyclerView) view.findViewById(R.id.rcy_terms);
        // Each opening creates a new adapter over the same termsModels list and stores it in the
        // field, so later term results notify this dialog's adapter.
        termAdapter = new TermAdapter(R.layout.item_terms, termsModels, getActivity());
        termsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        termsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        termAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // Choosing a term clears the date range and restarts at page 1, so the new term's
                // ranking replaces the list.
                termNo = termsModels.get(position).getTermNo();
                startDate = "";
                endDate = "";
                tvterm.setText(termsModels.get(position).getTermName());
                page = 1;
                getData();
            }
        });
        termsRecyclerView.setAdapter(termAdapter);
        termAdapter.notifyDataSetChanged();
    }


    @Override
    public void getDataSuccess(PointsRankingBean pointsRankingBeans) {
        // Returns early once the views are unbound after onDestroyView, since every step below
        // touches them.
        if (rankingno == null) {
            return;
        }
        if (pointsRankingBeans != null) {
            rankingno.setText(pointsRankingBeans.getOwnRank());
        }
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // A page-1 result replaces the list; later pages are appended.
        if (page == 1) {
            dataList.clear();
        }
        if (pointsRankingBeans != null && pointsRankingBeans.getBankInfo() !=null && pointsRankingBeans.getBankInfo().getData() != null) {

            dataList.addAll(pointsRankingBeans.getBankInfo().getData());
            if (dataList.isEmpty()) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                // page advances whenever the combined list is non-empty after the append; e.g. a
                // page-1 result with rows moves it to 2, so the next load-more asks for page 2.
                page++;
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A missing result on a later page keeps the rows already shown; only page 1 switches
            // to the empty state.
            if (page==1){
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so presenter callbacks arriving later see null views.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Only the error view's retry area is registered here; it retries the current page without
        // resetting it.
        switch (view.getId()) {
            case R.id.ll_refresh:
                getData();
                break;
        }
    }
}
