/*
 * Shows a live course's lesson list in a pull-to-refresh RecyclerView and opens LiveActivity for a
 * tapped lesson. onCreateView binds the views. initView builds the adapter over dataList and wires
 * up the refresh layout. The host then pushes lessons in through setData, receives pull-downs
 * through the listener from setOnRefreshListener, and stops the spinner with finishRefreshing.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentLiveCourseListAdapter;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.LiveActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情课程表
 */

public class FragmentLiveCourse extends BaseFragment<BasePresenter> implements BaseView {

    private Unbinder unbinder;
    private FragmentLiveCourseListAdapter adapter;
    /**
     * Backing list handed to the adapter in initView. Its contents change but the reference never
     * does, so notifyDataSetChanged always sees the current data.
     */
    private List<CourseListBean.Course> dataList = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    /**
     * Set by the host through setOnRefreshListener. onRefresh in initView calls it without a null
     * check, so it must be set before the user can pull down.
     */
    private OnRefreshListener onRefreshListener;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. ButterKnife.bind fills the @BindView fields from this root, and
        // they stay null until this runs.
        View rootView = inflater.inflate(R.layout.fragment_list, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        // Must run before setData, which calls notifyDataSetChanged on this adapter.
        adapter = new FragmentLiveCourseListAdapter(R.layout.item_livecourselist, dataList, getContext());
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            if (dataList != null) {
                Intent intent = new Intent(getActivity(), LiveActivity.class);
                // The click position indexes dataList directly, so position 0 sends the first
                // lesson's courseNo as the "courseNo" extra.
                intent.putExtra("courseNo", dataList.get(position).getCourseNo());
                getActivity().startActivity(intent);
            }
        }));
        recyclerview.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        // Only pull-down refresh is active; load-more is switched off, so the LoadingView footer
        // is not used for paging.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Passes the pull to the host with the fixed argument 2. The spinner keeps running
                // until the host calls finishRefreshing.
                onRefreshListener.onRefresh(2);
            }
        });

    }

    public void setData(List<CourseListBean.Course> courseList) {
        // keep the list instance shared with the adapter
        dataList.clear();
        // A null courseList empties the list and the screen instead of failing; the adapter is
        // refreshed either way.
        if (courseList != null) {
            dataList.addAll(courseList);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void finishRefreshing() {

        // unbind in onDestroyView sets trl to null, so a call that arrives after the view is gone
        // is ignored.
        if (trl != null) {
            trl.finishRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }
}
