/*
 * Shows the signed-in member's courses in three category tabs, with a login or register prompt for
 * guests. initView checks login state, wires the prompt links and the list, subscribes to
 * UpdateLessonEvent on RxBus and asks the presenter for data. The presenter answers through
 * getDataSuccess or getDataFail. A successful answer stores the packages and selects tab 1. Tab
 * clicks go through onCoursetypeSelectorChange, which sets pageindex, highlights the tab, refills
 * the shared list and switches the MultiStateView between content and empty. onDestroyView
 * releases the view bindings and the event subscription.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentLessonListAdapter;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.module.CoursePackagesBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.FragmentLessonPresenter;
import cn.com.lorrania.edu.ui.activities.LessonDetailActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.RegisterActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.FragmentLessonView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 课程列表，分三类展示
 */
public class FragmentLesson extends BaseFragment<FragmentLessonPresenter> implements FragmentLessonView {


    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView; after that every
     * bound view field is null.
     */
    private Unbinder unbinder;
    /**
     * Kept so onDestroyView can unsubscribe and stop update events from reaching a destroyed view.
     */
    private Subscription subscribe;

    @BindView(R.id.rv_lesson)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @BindView(R.id.tv_coursetype_1)
    TextView coursetype_1;
    @BindView(R.id.tv_coursetype_2)
    TextView coursetype_2;
    @BindView(R.id.tv_coursetype_3)
    TextView coursetype_3;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.ll_tab_1)
    LinearLayout llTab1;
    @BindView(R.id.ll_tab_2)
    LinearLayout llTab2;
    @BindView(R.id.ll_tab_3)
    LinearLayout llTab3;
    @BindView(R.id.iv_tab_1)
    ImageView ivTab1;
    @BindView(R.id.iv_tab_2)
    ImageView ivTab2;
    @BindView(R.id.iv_tab_3)
    ImageView ivTab3;


    /**
     * Last accepted response. It stays null until a load succeeds with three packages, so tab
     * clicks before that only restyle the tabs.
     */
    private CoursePackagesBean data;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled in
     * place, each time followed by notifyDataSetChanged.
     */
    private final List<CoursePackagesBean.Courses> dataList = new ArrayList<>();
    private FragmentLessonListAdapter adapter;
    /**
     * Selected tab, 1 to 3, passed to getCoursesByPage; it starts at 1 to match the first tab.
     */
    private int pageindex = 1;
    private MemberBean memberBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lesson, null);
        //绑定butterknife
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the presenter callbacks check trl and
        // llTab1 before using them.
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected FragmentLessonPresenter createPresenter() {
        return new FragmentLessonPresenter(this);
    }

    @Override
    protected void initView() {
        // Login state is shown before the first request; the error view doubles as a guest prompt
        // whose two links open the login and register screens.
        refreshView();
        //未登录点击跳转到登录页面
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.tv_gologin)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
        //未登录点击跳转到注册页面
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.tv_goregister)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), RegisterActivity.class));
                    }
                });
        //初始化列表
        adapter = new FragmentLessonListAdapter(R.layout.item_lessonlessonlist, dataList, getActivity());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataList directly because the adapter renders that same
                // list.
                goDetail(dataList.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);
        // On an update event, the login state is checked again and everything is reloaded, as on
        // first display.
        subscribe = RxBus.getInstance().toObserverable(UpdateLessonEvent.class).subscribe(new Action1<UpdateLessonEvent>() {
            @Override
            public void call(UpdateLessonEvent updateLessonEvent) {
                refreshView();
                basePresenter.getData();
            }
        });
        // The first load is requested whether or not a member is stored.
        basePresenter.getData();
        //初始化刷新框架
        trl.setHeaderView(new MyRefreshView(getActivity()));
        trl.setBottomView(new LoadingView(getActivity()));
        // With load-more off, only pull-down refresh fires, so onLoadMore just defers to the base
        // adapter.
        trl.setEnableLoadmore(false);
        trl.setEnableOverScroll(false);

        //刷新回调
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh reloads every package; the presenter callbacks then end the refresh
                // animation.
                basePresenter.getData();
            }
        });


    }

    /**
     * Reads the member stored under "member". If present, shows the empty placeholder until data
     * arrives; if absent, shows the error view holding the login and register links.
     */
    private void refreshView() {
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    @Override
    public void getDataSuccess(CoursePackagesBean coursePackagesBean) {
        // trl is null once the view is destroyed, so a late response skips the animation calls.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Only a response with exactly three packages, one per tab, is accepted; any other
        // response leaves the previous list in place.
        if (coursePackagesBean != null && coursePackagesBean.getCoursePackages() != null && coursePackagesBean.getCoursePackages().size() == 3) {
            data = coursePackagesBean;
            dataList.clear();
            // The current tab's courses are loaded here, then replaced by tab 1's. For example, if
            // tab 3 was selected, a refresh shows tab 3 and immediately switches to tab 1.
            dataList.addAll(data.getCoursesByPage(pageindex));
            adapter.notifyDataSetChanged();
            if (llTab1 != null) {
                onCoursetypeSelectorChange(1);
            }
        }
    }


    /**
     * A failure only stops the animations; the list and the view state stay as they were.
     */
    @Override
    public void getDataFail(String message) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    //课程分类点击
    @OnClick(R.id.tv_coursetype_1)
    void coursetype_1() {
        onCoursetypeSelectorChange(1);
    }

    //课程分类点击
    @OnClick(R.id.tv_coursetype_2)
    void coursetype_2() {
        onCoursetypeSelectorChange(2);
    }

    //课程分类点击
    @OnClick(R.id.tv_coursetype_3)
    void coursetype_3() {
        onCoursetypeSelectorChange(3);
    }

    /**
     * Only the course number travels to the detail screen, as the "courseNo" extra.
     */
    private void goDetail(CoursePackagesBean.Courses courses) {
        Intent intent = new Intent(getActivity(), LessonDetailActivity.class);
        intent.putExtra("courseNo", courses.getCourseNo());
        startActivity(intent);

    }

    //课程分类切换
    private void onCoursetypeSelectorChange(int i) {
        // pageindex is set first so that the refill below reads the newly chosen tab.
        pageindex = i;
        // Every tab is reset to gray, then the chosen one gets the tab drawable; a value outside 1
        // to 3 leaves all three gray.
        llTab1.setBackgroundColor(getResources().getColor(R.color.gray_f2));
        llTab2.setBackgroundColor(getResources().getColor(R.color.gray_f2));
        llTab3.setBackgroundColor(getResources().getColor(R.color.gray_f2));
        switch (i) {
            case 1:
                llTab1.setBackgroundResource(R.drawable.lesson_tab_bg);
                break;
            case 2:
                llTab2.setBackgroundResource(R.drawable.lesson_tab_bg);
                break;
            case 3:
                llTab3.setBackgroundResource(R.drawable.lesson_tab_bg);
                break;
            default:
                break;

        }
        // Without data, only the tab styling changes and the adapter is notified of an unchanged
        // list.
        if (data != null) {
            dataList.clear();
            dataList.addAll(data.getCoursesByPage(pageindex));
            //判空
            if (data.getCoursesByPage(pageindex) != null && !data.getCoursesByPage(pageindex).isEmpty()) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else {
                //无数据
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

            }


        }
        adapter.notifyDataSetChanged();


    }


}
