/*
 * Base fragment that creates its presenter of type P once the view exists and drives lazy loading.
 * onViewCreated creates the presenter and then calls initView and lazyLoad in that order.
 * setUserVisibleHint records isVisible and routes to onVisible, which by default calls lazyLoad
 * again, or to onInvisible. onDestroyView unsubscribes the presenter.
 */
package com.tencent.qcloud.tim.uikit.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.app.presenter.BasePresenter;

/**
 * 描述：Fragment的父类，主要实现各个Fragment的Presenter的初始化
 */
public abstract class BaseFragment<P extends BasePresenter> extends com.tencent.qcloud.tim.uikit.base.BaseFragment {
    private Context mContext;
    private String TAG = BaseFragment.class.getSimpleName();
    protected P basePresenter;
    /**
     * Mirrors the latest getUserVisibleHint value.
     */
    protected boolean isVisible;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before initView and the first lazyLoad; a lazyLoad reached through
        // setUserVisibleHint before onViewCreated still sees a null basePresenter.
        basePresenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        initView();
        lazyLoad();
    }

    /**
     * @return 返回 presenter 的实体类
     */
    protected abstract P createPresenter();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 懒加载
     */
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null only if createPresenter returned null.
        if (basePresenter != null) {
            basePresenter.onUnsubscribe();
        }
    }

    /**
     *  setUserVisibleHint()在onCreateView()之前调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    //吐司提示
    protected void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
