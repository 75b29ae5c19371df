/*
 * Shows one tab's course list on the study screen, filled only by the parent through setData. A
 * pull-down refresh posts UpdateStudyEvent(true) on RxBus, and the parent refetches while keeping
 * its term and then calls dismissRefresh to stop the spinner. A touch-down on the list goes to the
 * onChildTouch callback so the parent can close its term dropdown.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.StudyChildListAdapter;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentStudyChild extends BaseFragment<BasePresenter> implements BaseView {
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.msv)
    MultiStateView mMultiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.fff)
    LinearLayout fff;
    private Unbinder unbinder;


    private StudyChildListAdapter adapter;
    onChildTouch monChildTouch;
    /**
     * The adapter wraps this exact list, so setData changes it in place instead of replacing it.
     */
    private List<StudyBean.Courses> dataList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studychild, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // Courses set before this point are already in dataList and appear as soon as the adapter
        // is attached.
        adapter = new StudyChildListAdapter(R.layout.item_home_study, dataList, getActivity());
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerview.setLayoutManager(layoutmanager);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerview.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        trl.setHeaderView(new MyRefreshView(getActivity()));
        trl.setBottomView(new LoadingView(getActivity()));
        // Only pull-down refresh is used; load-more is switched off, and its handler does nothing
        // beyond the default.
        trl.setEnableLoadmore(false);
        trl.setEnableOverScroll(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The parent handles this event by fetching again for all three tabs, not just
                // this one.
                RxBus.getInstance().post(new UpdateStudyEvent(true));

            }
        });

        //按下列表时通知父页面收起学期列表
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (monChildTouch != null) {
                        monChildTouch.studytouch();
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks still work after the parent is notified.
                return false;
            }
        });
    }

    /**
     * Called by the parent after either a success or a failure; the null check covers a child
     * whose views are already unbound.
     */
    public void dismissRefresh() {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * A null or empty list clears the rows and shows the empty state, while any course shows the
     * content state; before the views are bound only dataList is updated.
     */
    public void setData(List<StudyBean.Courses> courses) {
        if (dataList != null) {
            dataList.clear();
            if (courses != null) {
                dataList.addAll(courses);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (courses != null && !courses.isEmpty()) {
            if (mMultiStateView != null) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        } else {
            if (mMultiStateView != null) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }

    }

    public void setonChildTouch(onChildTouch onchildtouch) {
        monChildTouch = onchildtouch;
    }

    /**
     * Implemented by the parent to react to a touch-down on this list.
     */
    interface onChildTouch {
        void studytouch();
    }

}
