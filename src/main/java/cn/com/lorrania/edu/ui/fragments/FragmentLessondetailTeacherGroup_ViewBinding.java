/*
 * Attaches FragmentLessondetailTeacherGroup's state view and web view from the layout the fragment
 * inflates, and sets them back to null when the fragment calls unbind.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class FragmentLessondetailTeacherGroup_ViewBinding implements Unbinder {
    private FragmentLessondetailTeacherGroup target;

    @UiThread
    public FragmentLessondetailTeacherGroup_ViewBinding(FragmentLessondetailTeacherGroup target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view found there is of another type.
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", LoadingWebview.class);
    }

    @Override
    public void unbind() {
        FragmentLessondetailTeacherGroup target = this.target;
        // Clearing target on the first unbind makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMultiStateView = null;
        target.webview = null;
    }
}
