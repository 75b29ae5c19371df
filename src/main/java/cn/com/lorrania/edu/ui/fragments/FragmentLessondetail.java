/*
 * Shows one course's HTML synopsis above its chapter list. creat places the course bean in the
 * fragment arguments. onCreateView reads it back. initView loads the synopsis into the web view,
 * sets up the list and asks the presenter for the course's chapters. getDataSuccess refills the
 * shared list and chooses the content or empty state. The other presenter callbacks have no effect
 * here.
 */
package cn.com.lorrania.edu.ui.fragments;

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
import cn.com.lorrania.edu.adapter.FragmentLessondetailAdapter;
import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.presenter.VideoStudyPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.VideoStudyView;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程简介与章节列表
 */
public class FragmentLessondetail extends BaseFragment<VideoStudyPresenter> implements VideoStudyView {


    private Unbinder unbinder;
    /**
     * Filled from the arguments in onCreateView; initView and getDataSuccess both read it.
     */
    private CourseDetailBean data;

    /**
     * Fragment arguments are restored when the system recreates the fragment, so the course bean
     * survives that.
     */
    public static FragmentLessondetail creat(CourseDetailBean courseDetailBean) {
        FragmentLessondetail fragmentLessondetail = new FragmentLessondetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", courseDetailBean);
        fragmentLessondetail.setArguments(bundle);
        return fragmentLessondetail;
    }

    @Override
    protected VideoStudyPresenter createPresenter() {
        return new VideoStudyPresenter(this);
    }

    @BindView(R.id.webview)
    LoadingWebview webview;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;


    private final List<ChapterBean> dataList = new ArrayList<>();
    private FragmentLessondetailAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lessondetail, null);
        //绑定butterknife
        unbinder = ButterKnife.bind(this, rootView);
        // Needs the arguments set by creat; without them getArguments() returns null. The bean
        // must be read here because initView uses it.
        data = (CourseDetailBean) getArguments().getSerializable("data");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    protected void initView() {

        //课程简介
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDefaultTextEncodingName("UTF -8");
        // setTextZoom takes a percentage, but getDimension returns pixels scaled by screen
        // density, so the zoom varies from device to device.
        webview.getSettings().setTextZoom((int) getContext().getResources().getDimension(R.dimen.sp_28));
        // With a null base URL, any relative links in the synopsis have nothing to resolve
        // against.
        webview.loadDataWithBaseURL(null, data.getSynopsis(), "text/html", "utf-8", null);
        //初始化列表
        adapter = new FragmentLessondetailAdapter(R.layout.item_fragmentmajor_lesson, dataList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);
        //获取数据
        basePresenter.getData(data.getCourseNo(), "");
    }

    @Override
    public void getTreeDataSuccess(List<ChapterTreeBean> chapterBeanList) {

    }

    @Override
    public void getDataSuccess(List<ChapterBean> chapterBeanList) {
        // A null list counts as no chapters: the list is cleared and nothing is added.
        dataList.clear();
        if (chapterBeanList != null) {
            dataList.addAll(chapterBeanList);
        }
        adapter.notifyDataSetChanged();
        // A synopsis alone keeps the content state, because the web view sits in the content area
        // even when there are no chapters.
        if ((chapterBeanList != null && !chapterBeanList.isEmpty()) || EmptyUtils.isNotEmpty(data.getSynopsis())) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void updateSuccess(Object data) {

    }

    @Override
    public void updateFail(String msg) {

    }

    @Override
    public void updateVideoCurrentSuccess(Object data) {

    }

    @Override
    public void updateVideoCurrentFail(Object data) {

    }
}
