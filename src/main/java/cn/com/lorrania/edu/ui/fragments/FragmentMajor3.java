/*
 * Renders an HTML string, given to setData, in an HtmlTextView inside a MultiStateView. The views
 * are bound in onCreateView. initView sets nothing up, so setData alone picks the state and fills
 * the text.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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

import com.kennyc.view.MultiStateView;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 专业详情
 */

public class FragmentMajor3 extends BaseFragment<BasePresenter> implements BaseView {


    private Unbinder unbinder;
    @BindView(R.id.tv_des)
    HtmlTextView tvDes;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_major3, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {

    }

    /**
     * Only the emptiness of strDependency picks the state: null or empty shows the empty view, and
     * anything else shows the content.
     */
    public void setData(String strDependency) {
        if (!TextUtils.isEmpty(strDependency)){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        // The text is set in both cases. The image getter loads remote images with no base URL
        // and, with true, sizes them to the view's width.
        tvDes.setHtml(strDependency, new HtmlHttpImageGetter(tvDes, null, true));
    }
}
