// Stands in for the TUIKit fragment base (platform fragment); it shows a plain progress dialog while loading.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;
import android.app.ProgressDialog;

public class BaseFragment extends Fragment {
    private ProgressDialog mLoading;

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (mLoading == null) mLoading = new ProgressDialog(getActivity());
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) mLoading.dismiss();
    }
}
