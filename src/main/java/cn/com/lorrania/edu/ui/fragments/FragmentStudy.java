/*
 * Drives the study-centre screen: a member header, a term dropdown and three course tabs, each an
 * instance of FragmentStudyChild in a NoScrollViewPager. initView wires the login prompt,
 * subscribes to the RxBus study and member events, builds the pager and then asks
 * HomeStudyPresenter for data with the current termNo. The presenter replies through
 * getDataSuccess or getDataFail, which stop the loading views and push one course package into
 * each child. The term list, the isShow flag and the arrow icon change together, and every path
 * that closes the list resets all three.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.adapter.TermsAdapter;
import cn.com.lorrania.edu.event.UpdateMemberEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.TermsModel;
import cn.com.lorrania.edu.presenter.HomeStudyPresenter;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.HomeStudyView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 学习中心
 */
public class FragmentStudy extends BaseFragment<HomeStudyPresenter> implements HomeStudyView {
    @BindView(R.id.tv_termsName)
    TextView tv_termsName;
    @BindView(R.id.rcy_terms)
    RecyclerView rcy_terms;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_learn_no)
    TextView tvLearnNo;
    @BindView(R.id.tv_learn_score)
    TextView tvLearnScore;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.nvp)
    NoScrollViewPager viewpager;
    @BindView(R.id.iv_tab_1)
    ImageView tvItem0;
    @BindView(R.id.ll_item0)
    LinearLayout llItem0;
    @BindView(R.id.iv_tab_2)
    ImageView tvItem1;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.iv_tab_3)
    ImageView tvItem2;
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;
    @BindView(R.id.rly_spinner_time)
    LinearLayout rly;
    @BindView(R.id.img_terms)
    ImageView img_terms;
    @BindView(R.id.loadingview1)
    LinearLayout loading;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    private Unbinder unbinder;
    private TermsAdapter termsAdapter;
    /**
     * Holds exactly three children, one per tab; getDataSuccess indexes coursePackages by the same
     * positions, so the order here must match the server's package order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MemberBean memberBean;
    private Subscription subscribe, memberSubscribe;
    /**
     * Backing list shared with termsAdapter; getDataSuccess refills it in place so the adapter,
     * created once, sees the new terms on the next open.
     */
    private List<TermsModel> termsModels = new ArrayList<>();
    /**
     * "-1" means no term was picked by the user; it is what the presenter receives on first load
     * and after a non-update UpdateStudyEvent, while picking the "全部学期" row sends an empty string
     * instead.
     */
    private String termNo = "-1";
    /**
     * True while the term dropdown is visible; spinnerTime uses it to decide between opening and
     * closing.
     */
    boolean isShow = false;

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected HomeStudyPresenter createPresenter() {
        return new HomeStudyPresenter(this);
    }

    @Override
    protected void initView() {
        // The member object stored under "member" decides whether the study content or the login
        // prompt is shown.
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            // The content state shows the study content. The error state is the view holding the login buttons wired
            // below.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
        // Both the icon and the text in the error (login) view open LoginActivity.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.iv_gologin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.tv_gologin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        // Reloads the header on each study event and refetches; an event with isUpdate false also
        // drops the selected term, so the label falls back to the first term on the next success,
        // while a pull-to-refresh from a child (isUpdate true) keeps the current term.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class).subscribe(new Action1<UpdateStudyEvent>() {
            @Override
            public void call(UpdateStudyEvent updateStudyEvent) {
                refreshView();
                if (!updateStudyEvent.isUpdate()) {
                    termNo = "-1";
                }
                getData();
            }
        });
        // A member change only refreshes the header and the content/login state, not the course
        // data.
        memberSubscribe = RxBus.getInstance().toObserverable(UpdateMemberEvent.class).subscribe(new Action1<UpdateMemberEvent>() {
            @Override
            public void call(UpdateMemberEvent updateMemberEvent) {
                refreshView();
            }
        });
        fragments.add(new FragmentStudyChild());
        fragments.add(new FragmentStudyChild());
        fragments.add(new FragmentStudyChild());
        MainFragmentAdapter fragmentPagerAdapter = new MainFragmentAdapter(getActivity().getSupportFragmentManager(), fragments, null);
        //设置缓存view到个数 ,避免多次创建与销毁
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(fragmentPagerAdapter);
        //  设置ViewPager的默认项为第一页
        viewpager.setCurrentItem(0);
        // Fetches before the header is filled; the request does not depend on the member check
        // above.
        getData();
        refreshView();
    }

    /**
     * Called each time the dropdown opens; the adapter is built only once, but the layout manager,
     * decoration and click listener are set again on every call.
     */
    public void initTermsData() {
        if (termsAdapter == null) {
            termsAdapter = new TermsAdapter(R.layout.item_terms, termsModels, getActivity());
        }

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_terms.setLayoutManager(layoutmanager);
        rcy_terms.addItemDecoration(new RecyclerView.ItemDecoration() {});

        termsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen row's termNo replaces the sentinel, so the later "-1" check in
                // getDataSuccess leaves the label set here untouched.
                termNo = termsModels.get(position).getTermNo();
                isShow = false;
                rcy_terms.setVisibility(View.GONE);
                img_terms.setBackgroundResource(R.drawable.icon_spinner_down);
                tv_termsName.setText(termsModels.get(position).getTermName());
                // The loading view stays up until getDataSuccess or getDataFail hides it.
                loading.setVisibility(View.VISIBLE);
                getData();
            }
        });

        rcy_terms.setAdapter(termsAdapter);
    }

    public void getData() {
        basePresenter.getData(termNo);
    }

    /**
     * Reads the stored member again rather than trusting the field, so a login or logout done
     * elsewhere is picked up when the member event fires.
     */
    private void refreshView() {
        //判断用户是否存在
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // An empty or missing school number shows "暂无" after the label instead of a blank.
            tvLearnNo.setText(!TextUtils.isEmpty(memberBean.getSchoolNumber()) ? "学号：" + memberBean.getSchoolNumber() : "学号：暂无");
            // The default head image serves both while loading and when the photo URL fails,
            // cropped to a circle like the real photo.
            Glide.with(getActivity())
                    .load(memberBean.getMemberPhotoUrl()).apply(new RequestOptions().error(R.drawable.head_default).placeholder(R.drawable.head_default).circleCrop())
                    .into(ivHead);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields, which is why the callbacks below null-check views such
        // as loading and viewpager.
        unbinder.unbind();
        // Ending both bus subscriptions here stops later events from calling refreshView or
        // getData against unbound views.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (memberSubscribe != null && !memberSubscribe.isUnsubscribed()) {
            memberSubscribe.unsubscribe();
        }
    }

    @Override
    public void getDataSuccess(StudyBean studyBean) {
        // Runs for both the first load and term or refresh reloads; hiding the loading view first
        // means it disappears even when the view has gone and the method returns early.
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (viewpager == null) {
            return;
        }
        // Only the visible child can have started a pull-to-refresh, so only its spinner is
        // stopped.
        FragmentStudyChild studyChild = (FragmentStudyChild) fragments.get(viewpager.getCurrentItem());
        if (studyChild != null) {
            studyChild.dismissRefresh();
        }
        tvLearnScore.setText(studyBean.getStudyScore());
        tvRank.setText(studyBean.getRank());
        // Appended after the server terms with an empty termNo, so "全部学期" is always the last row.
        // For example, server terms [A, B] give [A, B, 全部学期], and with no server terms the list is
        // just [全部学期].
        TermsModel model = new TermsModel();
        model.setTermName("全部学期");
        model.setTermNo("");
        //更新一下学期的列表数据
        termsModels.clear();
        if (studyBean.getTerms() != null && studyBean.getTerms().size() > 0) {
            termsModels.addAll(studyBean.getTerms());
        }
        termsModels.add(model);
        // With no term picked, the label shows the first row: A in the first example above, or
        // 全部学期 when the server sent no terms.
        if ("-1".equals(termNo)) {
            tv_termsName.setText(termsModels.get(0).getTermName());
        }
        // Rebuilds the three children if the list was ever emptied, so the loop below always fills
        // three tabs.
        if (fragments != null && fragments.size() == 0) {
            fragments.add(new FragmentStudyChild());
            fragments.add(new FragmentStudyChild());
            fragments.add(new FragmentStudyChild());
        }
        for (int i = 0; i < fragments.size(); i++) {
            FragmentStudyChild child = (FragmentStudyChild) fragments.get(i);
            // Expects coursePackages to hold at least as many entries as there are children;
            // package i feeds tab i.
            List<StudyBean.Courses> list = studyBean.getCoursePackages().get(i).getCourses();
            child.setData(list);
            // Reattached on every success; a touch-down in any child's list collapses the term
            // dropdown exactly as goneterms does.
            child.setonChildTouch(new FragmentStudyChild.onChildTouch() {
                @Override
                public void studytouch() {

                    isShow = false;
                    rcy_terms.setVisibility(View.GONE);
                    img_terms.setBackgroundResource(R.drawable.icon_spinner_down);

                }
            });
        }

    }

    @Override
    public void getDataFail(String message) {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        FragmentStudyChild studyChild = (FragmentStudyChild) fragments.get(viewpager.getCurrentItem());
        if (studyChild != null) {
            studyChild.dismissRefresh();
        }
    }

    /**
     * Each tab handler highlights its own strip, clears the other two to transparent and shows the
     * matching pager page; tab index and page index are the same.
     */
    @OnClick(R.id.ll_item0)
    void item0() {
        llItem0.setBackgroundResource(R.drawable.study_tab);
        llItem1.setBackgroundColor(getResources().getColor(R.color.transparent));
        llItem2.setBackgroundColor(getResources().getColor(R.color.transparent));

        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.ll_item1)
    void item1() {
        llItem0.setBackgroundColor(getResources().getColor(R.color.transparent));
        llItem1.setBackgroundResource(R.drawable.study_tab);
        llItem2.setBackgroundColor(getResources().getColor(R.color.transparent));

        viewpager.setCurrentItem(1);
    }

    @OnClick(R.id.ll_item2)
    void item2() {
        llItem0.setBackgroundColor(getResources().getColor(R.color.transparent));
        llItem1.setBackgroundColor(getResources().getColor(R.color.transparent));
        llItem2.setBackgroundResource(R.drawable.study_tab);

        viewpager.setCurrentItem(2);
    }

    /**
     * A click anywhere on the root layout closes the dropdown.
     */
    @OnClick(R.id.fragmentstudy)
    void goneterms() {
        isShow = false;
        rcy_terms.setVisibility(View.GONE);
        img_terms.setBackgroundResource(R.drawable.icon_spinner_down);
    }

    /**
     * Toggles the dropdown; opening rebinds the list through initTermsData so the latest
     * termsModels are shown.
     */
    @OnClick(R.id.rly_spinner_time)
    void spinnerTime() {
        if (!isShow) {
            Log.e("是否执行。。。。", "显示");
            isShow = true;
            rcy_terms.setVisibility(View.VISIBLE);
            initTermsData();
            img_terms.setBackgroundResource(R.drawable.icon_spinner_up);
        } else {
            Log.e("是否执行。。。。", "关闭");
            isShow = false;
            rcy_terms.setVisibility(View.GONE);
            img_terms.setBackgroundResource(R.drawable.icon_spinner_down);
        }
    }
}
