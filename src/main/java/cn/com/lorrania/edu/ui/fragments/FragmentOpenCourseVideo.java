/*
 * Shows a vertical list of course chapters and, on a tap, marks only the tapped chapter as
 * selected and passes its video URL to a listener held in a static field. The chapter list travels
 * through the fragment arguments under "data": creat stores it, onCreateView copies it into
 * dataList, and initView builds the adapter over that same list. Because the listener is static,
 * the one set most recently through setVideoOnItemClick receives taps from every instance.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.FragmentLessondetailAdapter;
import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公开课章节：点一章把它标为选中，并把视频地址交给 setVideoOnItemClick 设的监听（详情页顶部的播放器）。
 */
public class FragmentOpenCourseVideo extends BaseFragment<BasePresenter> implements BaseView {

    private static VideoOnItemClick videoOnItemClick;
    private final List<ChapterBean> dataList = new ArrayList<>();
    private RecyclerView recyclerView;

    public interface VideoOnItemClick {
        void onClick(String videoUrl);
    }

    public static void setVideoOnItemClick(VideoOnItemClick onItemClick) {
        videoOnItemClick = onItemClick;
    }

    public static FragmentOpenCourseVideo creat(List<ChapterBean> list) {
        FragmentOpenCourseVideo fragment = new FragmentOpenCourseVideo();
        Bundle bundle = new Bundle();
        // A null list becomes an empty ArrayList, so onCreateView never reads null back. A
        // non-null list must be Serializable at runtime or this cast throws.
        bundle.putSerializable("data", list == null ? new ArrayList<ChapterBean>() : (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dataList outlives the view, so clearing it first keeps the chapters from doubling when
        // the view is created again for the same instance.
        dataList.clear();
        dataList.addAll((List<ChapterBean>) getArguments().getSerializable("data"));
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_screen_list, container, false);
        return recyclerView;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The adapter is given dataList itself, so the setSelected calls below appear after
        // notifyDataSetChanged without building a new list.
        FragmentLessondetailAdapter adapter = new FragmentLessondetailAdapter(R.layout.item_fragmentmajor_lesson, dataList, getActivity());
        adapter.setOnItemClickListener((a, view, position) -> {
            // Every other chapter is reset, so exactly one stays selected: tapping position 2 of 4
            // sets false, false, true, false.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelected(i == position);
            }
            a.notifyDataSetChanged();
            // With no listener set, a tap only moves the selection.
            if (videoOnItemClick != null) videoOnItemClick.onClick(dataList.get(position).getVideoUrl());
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
