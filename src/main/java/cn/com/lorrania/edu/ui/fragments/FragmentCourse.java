/*
 * Displays a course list in a RecyclerView inside a pull-to-refresh layout and a multi-state view,
 * and loads nothing itself. The hosting code pushes courses in through setData, learns of pulls
 * through the OnRefreshListener it registers, and ends the spinner with finishRefreshing. Tapping
 * a row opens either the paper page or the study page for that course.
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
import cn.com.lorrania.edu.adapter.FragmentCourseListAdapter;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCourse extends BaseFragment<BasePresenter> implements BaseView {

    @BindView(R.id.rv)
    RecyclerView recyclerview;

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    private Unbinder unbinder;
    private FragmentCourseListAdapter adapter;
    private OnRefreshListener onRefreshListener;

    /**
     * The same instance that the adapter renders and the click handler indexes by position, so a
     * click position always matches the row shown.
     */
    private List<CourseListBean.Course> dataList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        adapter = new FragmentCourseListAdapter(R.layout.item_courselist, dataList, getContext());
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Papers open PaperInfoActivity with the course number, name and type. Other courses
            // open StudyInfoActivity with only the number and name.
            if (dataList.get(position).isPaper()) {
                Intent intent = new Intent(getActivity(), PaperInfoActivity.class);
                intent.putExtra("courseNo", dataList.get(position).getCourseNo());
                intent.putExtra("courseName", dataList.get(position).getCourseName());
                intent.putExtra("courseType", dataList.get(position).getCourseType());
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
        // Only pull-down refresh is active; the bottom loading view is set, but load-more is
        // switched off.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Always asks the listener to refresh with 0. The listener must be registered
                // through setOnRefreshListener before the user can pull, since it is called here
                // without a null check.
                onRefreshListener.onRefresh(0);
            }
        });
    }

    /**
     * Must run after initView, because it notifies the adapter created there. A null argument
     * leaves the list empty and the view shows no rows.
     */
    public void setData(List<CourseListBean.Course> dataList) {
        // keep the list instance shared with the adapter
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void finishRefreshing() {
        // ButterKnife's unbind in onDestroyView sets the bound fields to null, so this check lets
        // the owner call it after the view is gone without crashing.
        if (null != trl) {
            trl.finishRefreshing();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
