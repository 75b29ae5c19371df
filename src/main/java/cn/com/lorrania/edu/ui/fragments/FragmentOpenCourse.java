/*
 * Shows a vertical, pull-to-refresh list of courses and opens a course screen when a row is
 * tapped. onCreateView inflates the layout and binds views, then initView builds the adapter over
 * dataList and wires the taps and the refresh. A pull-down calls the externally supplied
 * OnRefreshListener with page 1. setData and finishRefreshing are the entry points for handing
 * results back.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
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
import cn.com.lorrania.edu.adapter.FragmentOpenCourseListAdapter;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyTreeActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentOpenCourse extends BaseFragment<BasePresenter> implements BaseView {
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    private Unbinder unbinder;
    /**
     * The adapter is built over this exact list, so setData changes it in place. Reassigning the
     * field instead would leave the adapter showing the old list.
     */
    private List<CourseListBean.Course> dataList = new ArrayList<>();
    private FragmentOpenCourseListAdapter adapter;
    private OnRefreshListener onRefreshListener;

    public FragmentOpenCourse() {
    }


    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the inflated root's layout parameters are not resolved against
        // container and the view is not attached; the framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_list,
                null);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initView() {
        adapter = new FragmentOpenCourseListAdapter(R.layout.item_opencourselist, dataList, getContext());
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });

        // Routing depends on isLearning. For example, tapping a row whose course reports
        // isLearning true opens StudyTreeActivity, and a course that is not learning opens
        // StudyInfoActivity. Both intents carry courseNo and courseName read from dataList at the
        // tapped position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CourseListBean.Course course = dataList.get(position);
            if (course != null && course.isLearning()) {
                Intent intent = new Intent(getActivity(), StudyTreeActivity.class);
                intent.putExtra("courseNo", dataList.get(position).getCourseNo());
                intent.putExtra("courseName", dataList.get(position).getCourseName());
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), StudyInfoActivity.class);
                intent.putExtra("courseNo", dataList.get(position).getCourseNo());
                intent.putExtra("courseName", dataList.get(position).getCourseName());
                getActivity().startActivity(intent);
            }
        });

        recyclerview.setAdapter(adapter);

        trl.setHeaderView(new MyRefreshView(getContext()));
        trl.setBottomView(new LoadingView(getContext()));
        trl.setEnableLoadmore(false);//是否启用上拉加载功能
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Always requests page 1, since load-more is disabled. setOnRefreshListener has to
                // be called before the user can pull down.
                onRefreshListener.onRefresh(1);
            }
        });
    }


    /**
     * Uses the adapter created in initView, so initView must have run first. An empty list clears
     * the visible rows.
     */
    public void setData(List<CourseListBean.Course> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }


    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void finishRefreshing() {
        // The null check covers calls made after onDestroyView, because unbind nulls trl.
        if (trl != null) trl.finishRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An Unbinder can be unbound once; this clears the view fields bound in onCreateView.
        unbinder.unbind();
    }

}
