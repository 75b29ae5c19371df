/*
 * Shows a course's exam explanation HTML in a zoomable web view. creat stores the course in the
 * arguments, and onCreateView binds the views and reads the course back. initView then sets up the
 * web view and loads the HTML. onDestroyView releases the view bindings.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class FragmentLessondetailExamInfo extends BaseFragment<BasePresenter> {
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.webview)
    LoadingWebview webview;
    private Unbinder unbinder;
    private CourseDetailBean data;


    public FragmentLessondetailExamInfo() {
    }

    public static FragmentLessondetailExamInfo creat(CourseDetailBean data) {
        FragmentLessondetailExamInfo result = new FragmentLessondetailExamInfo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        result.setArguments(bundle);
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lesson_examinfo, null);
        unbinder = ButterKnife.bind(this, rootView);
        data = (CourseDetailBean) getArguments().getSerializable("data");
        return rootView;
    }
    @Override
    public void onDestroyView() {
        // The superclass runs first, then unbind sets the bound view fields to null so that
        // nothing keeps them after the view is gone.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initView() {
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDefaultTextEncodingName("UTF -8");
        // getDimension returns the dimension in pixels, the cast truncates it, and that number
        // becomes the text zoom percent; a dimension of 56.7 px gives 56, so text draws at 56%.
        webview.getSettings().setTextZoom((int) getContext().getResources().getDimension(R.dimen.sp_28));

        // The HTML comes straight from getExamExplain(), and the base URL is null, so relative
        // links in it have no base to resolve against.
        webview.loadDataWithBaseURL(null,data.getExamExplain(), "text/html", "utf-8", null);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
