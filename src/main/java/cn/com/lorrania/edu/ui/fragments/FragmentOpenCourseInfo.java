/*
 * Shows a course synopsis as HTML. The course number given to creat is stored in the arguments,
 * initView asks OpenCoursePresenter for the course detail, and the callback loads the synopsis
 * into the fragment's WebView root.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.presenter.OpenCoursePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.OpenCourseView;

/**
 * 公开课简介：按课程号取课程详情，显示简介。
 */
public class FragmentOpenCourseInfo extends BaseFragment<OpenCoursePresenter> implements OpenCourseView {

    private WebView webView;

    /**
     * Passing the value through arguments keeps it across fragment recreation, unlike a
     * constructor parameter.
     */
    public static FragmentOpenCourseInfo creat(String courseNo) {
        FragmentOpenCourseInfo fragment = new FragmentOpenCourseInfo();
        Bundle bundle = new Bundle();
        bundle.putString("courseNo", courseNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast straight to WebView, so the layout's root element must be a
        // WebView.
        webView = (WebView) inflater.inflate(R.layout.fragment_screen_web, container, false);
        return webView;
    }

    @Override
    protected OpenCoursePresenter createPresenter() {
        return new OpenCoursePresenter(this);
    }

    @Override
    protected void initView() {
        // getArguments is set only when the fragment was built through creat.
        basePresenter.getData(getArguments().getString("courseNo"));
    }

    @Override
    public void getDataSuccess(CourseDetailBean detailBean) {
        // A missing detail or synopsis leaves the view blank.
        if (detailBean != null && detailBean.getSynopsis() != null) {
            webView.loadDataWithBaseURL(null, detailBean.getSynopsis(), "text/html", "utf-8", null);
        }
    }
}
