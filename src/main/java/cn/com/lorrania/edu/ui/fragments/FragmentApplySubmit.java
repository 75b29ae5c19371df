/*
 * Fragment that inflates the fragment_apply_submit layout, binds its views with ButterKnife and
 * builds a BaseApplyPresenter with itself as the view.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

public class FragmentApplySubmit extends BaseFragment<BaseApplyPresenter> implements BaseView {

    private Unbinder mUnbinder;

    @Override
    protected BaseApplyPresenter createPresenter() {
        return new BaseApplyPresenter<>(this);
    }

    @Override
    protected void initView() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_apply_submit,null);
        // The returned Unbinder is kept so the binding made on this view can be released later.
        mUnbinder = ButterKnife.bind(this,view);
        return view;
    }

}
