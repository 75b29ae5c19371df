/*
 * Drives an enrollment screen. Each time the fragment becomes visible it reads the stored member
 * and asks the presenter for the enrollment batch. It then shows either an ID-card entry form, or
 * the apply, pay and agent actions with a progress list. The button handlers send presenter
 * requests keyed by the batch number held in abListBean, and the success callbacks open follow-up
 * activities. Every return from an activity and every pull-to-refresh reloads the progress list.
 * abListBean and memberBean are the shared state, and nothing that needs the batch number runs
 * until getDataSuccess has stored a batch.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ApplyProgressAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.ApplyProgressListBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.presenter.FragmentEnrollmentPresenter;
import cn.com.lorrania.edu.ui.activities.ApplyActivity;
import cn.com.lorrania.edu.ui.activities.ApplyNoticeListActivity;
import cn.com.lorrania.edu.ui.activities.OnlinePaymentActivity;
import cn.com.lorrania.edu.ui.activities.PayHelpActivity;
import cn.com.lorrania.edu.ui.activities.RegisterAgentActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.FilterUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.FragmentEnrollmentView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.bumptech.glide.Glide;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentEnrollment extends BaseFragment<FragmentEnrollmentPresenter> implements FragmentEnrollmentView {

    @BindView(R.id.tv_err)
    TextView tvErr;
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.ll_idcard)
    LinearLayout llIdcard;
    @BindView(R.id.ev_name)
    EditText evName;
    @BindView(R.id.ev_idcard)
    EditText evIdcard;
    @BindView(R.id.ll_apply)
    LinearLayout llApply;
    @BindView(R.id.ll_agent)
    LinearLayout llAgent;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_ab)
    ImageView ivAb;
    /**
     * The list object is shared with the adapter, so it is only cleared and refilled in place,
     * each time followed by notifyDataSetChanged, and is never replaced.
     */
    private ApplyProgressAdapter applyAdapter;
    private List<ApplyProgressListBean.ApplyProgress> applyDataList = new ArrayList<>();

    private Unbinder unbinder;
    /**
     * Read from SPUtil under the key "member" in initView and again on every visible state. When
     * it is null, setUserVisibleHint shows the login dialog instead of requesting data.
     */
    private MemberBean memberBean;
    /**
     * Set by getDataSuccess. Its abNo keys the progress, registration and payment requests, and
     * each of those is skipped while this is null.
     */
    private AbListBean abListBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enrollment, null);
        // The @BindView fields stay null until this call. The Unbinder is kept so the bindings can
        // be released later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected FragmentEnrollmentPresenter createPresenter() {
        return new FragmentEnrollmentPresenter(this);
    }

    @Override
    protected void initView() {
        applyAdapter = new ApplyProgressAdapter(R.layout.item_apply_progress, applyDataList, getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerview.setAdapter(applyAdapter);
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // Only pull-to-refresh is used. Load-more stays disabled, so the onLoadMore override just
        // defers to the adapter.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads progress only once a batch is known; before the first
                // getDataSuccess it sends nothing.
                if (abListBean != null) {
                    getApplyProgressList(abListBean.getAbNo());
                }
            }
        });
        // Also fetched here, besides on visibility, so memberBean can be set before the first
        // getDataSuccess reads it.
        memberBean = SPUtil.getObject("member", MemberBean.class);
        Glide.with(this).load("https://assets.example/file-server/resource/admission-head.png").into(ivAb);
    }

    private void getApplyProgressList(String abNo) {
        basePresenter.getApplyProgressList(abNo);
    }

    @OnClick(R.id.btn_apply)
    void apply() {
        if (abListBean != null) {
            basePresenter.getRegisterInfo(abListBean.getAbNo());
        }
    }

    @OnClick(R.id.btn_up)
    void up() {
        startActivityForResult(new Intent(getActivity(), ApplyNoticeListActivity.class), 2);
    }

    @OnClick(R.id.btn_pay)
    void pay() {
        if (abListBean != null) {
            basePresenter.getPayInfo(abListBean.getAbNo());
        }
    }

    @OnClick(R.id.ll_agent)
    void agent() {
        startActivityForResult(new Intent(getActivity(), RegisterAgentActivity.class), 2);
    }

    /**
     * Checks stop at the first failure, in this order: empty name, empty ID number, then
     * IdCardUtils.check. Each failure shows its own toast and sends no request.
     */
    @OnClick(R.id.tv_confirm)
    void confirm() {
        if (TextUtils.isEmpty(evName.getText().toString())) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(evIdcard.getText().toString())) {
            showToast("请输入身份证号码");
            return;
        }
        if (!IdCardUtils.check(evIdcard.getText().toString())) {
            showToast("请输入有效身份证号");
            return;
        }
        // regMemberIdAuthSuccess reads these same two EditText fields again, so what it saves is
        // whatever is on screen when the response arrives.
        basePresenter.regMemberIdAuth(evName.getText().toString(), evIdcard.getText().toString());
    }

    @Override
    public void getDataSuccess(AbListBean bean) {
        tvErr.setVisibility(View.GONE);
        abListBean = bean;
        // The ID-card form is chosen when the batch or its number is missing, or when the member
        // is missing or has no ID number. For example, a valid batch paired with a member whose
        // idCard is empty still gets the form.
        if (abListBean == null || TextUtils.isEmpty(abListBean.getAbNo()) || memberBean == null || TextUtils.isEmpty(memberBean.getIdCard())) {
            llIdcard.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
            llAgent.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
            multiStateView.setVisibility(View.GONE);
            // The filter array is replaced each time this branch runs, so ID input is limited by
            // FilterUtils.filterCredentialNo alone.
            evIdcard.setFilters(new InputFilter[]{FilterUtils.filterCredentialNo});
            // Two resource strings are joined as HTML so that the second one renders in a
            // different colour from the first.
            String html = "<font color=\"#818181\">" + getString(R.string.apply_id_card_hint) + "</font>" + "<font color=\"#be002f\">" + getString(R.string.apply_id_card_hint2) + "</font>";
            tvHint.setText(Html.fromHtml(html));
            return;
        }
        llIdcard.setVisibility(View.GONE);
        llApply.setVisibility(View.VISIBLE);
        llAgent.setVisibility(View.VISIBLE);
        multiStateView.setVisibility(View.VISIBLE);
        // Stores the member's ID number in the static Constants.credentialNo before the progress
        // list is requested.
        Constants.credentialNo = memberBean.getIdCard();
        getApplyProgressList(abListBean.getAbNo());
    }

    @Override
    public void getDataFail(String err) {
        // Only reveals the error text. The current layout and any earlier abListBean stay as they
        // were.
        tvErr.setVisibility(View.VISIBLE);
    }

    @Override
    public void getApplyProgressSuccess(ApplyProgressListBean bean) {
        // Stops whichever refresh or load-more indicator is running; the null check covers trl not
        // being bound.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // A null bean, a null result or an empty result all empty the list and hide the label.
        if (bean == null || bean.getResult() == null || bean.getResult().size() <= 0) {
            tvLabel.setVisibility(View.GONE);
            applyDataList.clear();
            applyAdapter.notifyDataSetChanged();
            return;
        }
        tvLabel.setVisibility(View.VISIBLE);
        applyDataList.clear();
        // Each item is given its index in the response before being copied into the adapter list;
        // three results get positions 0, 1 and 2.
        for (int i = 0; i < bean.getResult().size(); i++) {
            bean.getResult().get(i).setPosition(i);
        }
        applyDataList.addAll(bean.getResult());
        applyAdapter.notifyDataSetChanged();
    }

    @Override
    public void getApplyProgressFail(String err) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        tvLabel.setVisibility(View.GONE);
        applyDataList.clear();
        applyAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRegisterInfoSuccess(ApplyResgisterInfoBean bean) {
        // A null bean does nothing. Otherwise the whole bean goes to ApplyActivity through the
        // static Constants.APPLYINFO, and only abNo and abName travel in the intent.
        if (bean != null) {
            Constants.APPLYINFO = bean;
            Intent intent = new Intent(getContext(), ApplyActivity.class);
            if (abListBean != null) {
                intent.putExtra("abNo", abListBean.getAbNo());
                intent.putExtra("abName", abListBean.getAbName());
            }
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void getRegisterInfoFail(String err) {

    }

    @Override
    public void getPayInfoSuccess(OnlinePaymentBean bean) {
        // Only status "2" opens OnlinePaymentActivity with the bean as an extra, waiting for a
        // result. Any other status, including null, opens PayHelpActivity without waiting for a
        // result, so returning from it triggers no reload.
        if ("2".equals(bean.getStatus())) {
            Intent intent = new Intent(getContext(), OnlinePaymentActivity.class);
            intent.putExtra("bean", bean);
            startActivityForResult(intent, 2);
        } else {
            startActivity(new Intent(getContext(), PayHelpActivity.class));
        }
    }

    @Override
    public void getPayInfoFail(String err) {

    }

    @Override
    public void regMemberIdAuthSuccess(Object bean) {
        // Switches to the same layout as the valid branch of getDataSuccess.
        llIdcard.setVisibility(View.GONE);
        llApply.setVisibility(View.VISIBLE);
        llAgent.setVisibility(View.VISIBLE);
        multiStateView.setVisibility(View.VISIBLE);
        // The entered name and ID number are written into the member and persisted under "member".
        // Later visibility reloads then find an ID number and skip the form.
        memberBean.setIdCard(evIdcard.getText().toString());
        memberBean.setMemberName(evName.getText().toString());
        SPUtil.setObject("member", memberBean);
        Constants.credentialNo = memberBean.getIdCard();
        if (abListBean != null) {
            getApplyProgressList(abListBean.getAbNo());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the fragment is marked visible, so the member is re-read and the batch
        // re-requested on every such change.
        if (getUserVisibleHint()) {
            memberBean = SPUtil.getObject("member", MemberBean.class);
            if (memberBean == null) {
                // With no stored member, the login dialog is shown and no request is made.
                DialogUtil.getInstance().showLogin(getActivity());
                return;
            }
            basePresenter.getData(memberBean.getMemberNo());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity triggers a progress reload when a batch is known, whatever its
        // requestCode or resultCode.
        if (abListBean != null) {
            getApplyProgressList(abListBean.getAbNo());
        }
    }
}
