/*
 * Renders an HTML string passed in through the factory inside a web view that sits in a
 * multi-state container. creat puts the string into the arguments bundle. onCreateView inflates
 * the open-course layout, binds the views and restores the string into data. initView, the
 * base-class hook, applies zoom and text-size settings and loads the markup. The ButterKnife
 * Unbinder kept from onCreateView is released in onDestroyView, after which the view fields are
 * null.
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
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class FragmentCourseInfo extends BaseFragment<BasePresenter> implements BaseView {

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.webview)
    LoadingWebview webview;

    private Unbinder unbinder;
    private String data;

    /**
     * Arguments are kept with saved fragment state, so the string is still available after the
     * system recreates the fragment.
     */
    public static FragmentCourseInfo creat(String data){

        FragmentCourseInfo fragment = new FragmentCourseInfo();
        Bundle bundle = new Bundle();
        bundle.putString("data",data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null parent makes the inflater ignore the layout root's own layout params.
        View view = inflater.inflate(R.layout.fragment_open_course_info, null);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Null here whenever creat received null.
        data = bundle.getString("data");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void initView() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Both null and the literal string "null" skip loading, and the content state is shown
        // regardless, leaving the web view empty.
        if (data != null && !"null".equals(data)){
            webview.getSettings().setSupportZoom(true);          //支持缩放
            webview.getSettings().setBuiltInZoomControls(true);  //启用内置缩放装置
            webview.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
            // The dimension comes back in pixels for the current density and is cut to an int to
            // serve as a percentage. For example, 84.0 px gives a text zoom of 84.
            webview.getSettings().setTextZoom((int)getContext().getResources().getDimension(R.dimen.sp_28));//设置字体大小
            // Loaded without a base URL, so any relative links in the markup cannot be resolved
            // against a page address.
            webview.loadDataWithBaseURL(null, data,"text/html", "utf-8", null);
        }else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

}
