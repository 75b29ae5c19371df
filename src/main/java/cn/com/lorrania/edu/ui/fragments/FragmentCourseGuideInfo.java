/*
 * Shows an HTML string supplied at creation in a web view inside a multi-state container. The
 * static factory stores the string in the fragment arguments. onCreateView inflates the layout,
 * binds the views through ButterKnife and reads the string back into data. The initView override
 * then sets zoom and text options and loads the markup. The Unbinder from onCreateView is released
 * in onDestroyView, so the bound view fields hold views only between those two calls.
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

public class FragmentCourseGuideInfo extends BaseFragment<BasePresenter> implements BaseView {

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.webview)
    LoadingWebview webview;

    private Unbinder unbinder;
    private String data;

    /**
     * Putting the string in the arguments bundle rather than a field lets it come back when the
     * system recreates the fragment, because arguments are saved with fragment state.
     */
    public static FragmentCourseGuideInfo creat(String data){

        FragmentCourseGuideInfo fragment = new FragmentCourseGuideInfo();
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

        // Inflating with a null parent means layout params declared on the layout root are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_course_guide_info, null);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Reads back what creat stored, so data is null when creat was given null.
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
        // A real null and the literal text "null" both count as no content. The content state is
        // set in either branch, so a blank page is shown rather than an empty or error view.
        if (data != null && !"null".equals(data)){
            webview.getSettings().setSupportZoom(true);          //支持缩放
            webview.getSettings().setBuiltInZoomControls(true);  //启用内置缩放装置
            webview.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
            // The sp_28 dimension is resolved to pixels for the device and truncated to an int,
            // which becomes the text zoom percentage. For example, a value of 84.0 pixels gives a
            // zoom of 84.
            webview.getSettings().setTextZoom((int)getContext().getResources().getDimension(R.dimen.sp_28));//设置字体大小
            // No base or history URL is passed, so relative references inside the HTML have no
            // page address to resolve against.
            webview.loadDataWithBaseURL(null, data,"text/html", "utf-8", null);
        }else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }

    }

}
