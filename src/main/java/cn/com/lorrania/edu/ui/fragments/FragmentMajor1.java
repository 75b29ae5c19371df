/*
 * Lists a major's courses in a vertical RecyclerView inside a MultiStateView. initView builds
 * FragmentLessonAdapter over dataList. The host later passes the course list to setData, which
 * refills dataList in place and picks the content or empty state. setData uses the adapter, so
 * initView must run before it.
 */
package cn.com.lorrania.edu.ui.fragments;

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
import cn.com.lorrania.edu.adapter.FragmentLessonAdapter;
import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业详情
 */

public class FragmentMajor1 extends BaseFragment<BasePresenter> implements BaseView {


    private Unbinder unbinder;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    private FragmentLessonAdapter adapter;
    /**
     * Read directly by the adapter, so it is cleared and refilled rather than reassigned.
     */
    private List<MajorDetailBean.CourseInfoList> dataList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the @BindView fields are filled from this root and stay null
        // until it runs.
        View rootView = inflater.inflate(R.layout.fragment_major1, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void initView() {
        adapter = new FragmentLessonAdapter(R.layout.item_fragmentmajor_lesson, dataList, getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setData(List<MajorDetailBean.CourseInfoList> courseInfoList) {
        dataList.clear();
        // Null and empty input are treated alike: both leave dataList empty and show the empty
        // state. A list of three courses shows three rows in the content state.
        if (courseInfoList != null && !courseInfoList.isEmpty()) {
            dataList.addAll(courseInfoList);
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // Runs in both branches, so rows from an earlier call disappear when the new list is
        // empty.
        adapter.notifyDataSetChanged();
    }
}
