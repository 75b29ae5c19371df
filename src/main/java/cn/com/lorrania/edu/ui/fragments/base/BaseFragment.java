/*
 * Base fragment that ties a presenter, view binding and dialogs to the fragment lifecycle.
 * onViewCreated creates the presenter, binds views, and then calls initView and lazyLoad in that
 * order; onDestroyView unbinds and unsubscribes the presenter. Loading and permission dialogs are
 * built on first use and reused until the hide methods null them. setUserVisibleHint sends
 * visibility changes to onVisible or onInvisible, and onVisible calls lazyLoad again.
 */
package cn.com.lorrania.edu.ui.fragments.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;

import com.blankj.utilcode.util.LogUtils;
import com.hss01248.dialog.StyledDialog;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    /**
     * Type codes for showPermissionDialog; any other value leaves the dialog text unchanged.
     */
    public final int CAMERA = 1;
    public final int STORAGE = 2;
    private String TAG = BaseFragment.class.getSimpleName();
    protected P basePresenter;
    protected boolean isVisible;
    private Unbinder unbinder;
    private Dialog progressDialog;
    private Context mContext;
    private Dialog permissionDialog;

    //创建presenter
    protected abstract P createPresenter();

    //初始化view
    protected abstract void initView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is created before binding and initView, so both initView and lazyLoad can
        // use it.
        basePresenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        lazyLoad();
        StyledDialog.init(getActivity());
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // Further calls while a dialog exists do nothing, so at most one loading dialog is held.
        if (progressDialog == null) {
            View view = View.inflate(getActivity(), R.layout.loading_dialog, null);
            progressDialog = StyledDialog.buildCustom(view, Gravity.CENTER).setHasShadow(false).setTransparentBehind(false).show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // If the dialog exists but is not showing, the field is kept, so the next showLoading call
        // finds it non-null and builds nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    public void showPermissionDialog(int type) {
        LogUtils.e("showPermissionDialog:" + (permissionDialog == null));
        // The first call builds the dialog, and later calls before hidePermissionDialog only
        // change its text. For example, CAMERA followed by STORAGE ends with the storage message.
        if (permissionDialog == null) {
            View view = View.inflate(getContext().getApplicationContext(), R.layout.permission_dialog, null);
            permissionDialog = StyledDialog.buildCustom(view, Gravity.TOP).setHasShadow(false).setTransparentBehind(true).show();
            TextView tv_text = permissionDialog.getWindow().findViewById(R.id.tv_text);
            switch (type) {
                case CAMERA:
                    tv_text.setText(getContext().getApplicationContext().getString(R.string.permission_camera));
                    break;
                case STORAGE:
                    tv_text.setText(getContext().getApplicationContext().getString(R.string.permission_storage));
                    break;
            }
        } else {
            TextView tv_text = permissionDialog.getWindow().findViewById(R.id.tv_text);
            switch (type) {
                case CAMERA:
                    tv_text.setText(getActivity().getString(R.string.permission_camera));
                    break;
                case STORAGE:
                    tv_text.setText(getActivity().getString(R.string.permission_storage));
                    break;
            }
        }

    }

    public void hidePermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog.cancel();
            permissionDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws on a second call, which stays valid because onViewCreated assigns a new
        // Unbinder for each view.
        unbinder.unbind();
        if (basePresenter != null) {
            basePresenter.onUnsubscribe();
        }
    }

    /**
     * 设置展示状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reads back the hint stored by super instead of the argument.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }

    /**
     * lazyLoad runs each time the fragment becomes visible, in addition to the call from
     * onViewCreated, so it may run several times.
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void showToast(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
