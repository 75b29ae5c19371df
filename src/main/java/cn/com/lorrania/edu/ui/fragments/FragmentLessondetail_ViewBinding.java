/*
 * Attaches FragmentLessondetail's RecyclerView, MultiStateView and web view from an inflated
 * layout, and sets all three back to null on unbind. All three ids are required, so a layout
 * without one of them makes the constructor throw.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class FragmentLessondetail_ViewBinding implements Unbinder {
    private FragmentLessondetail target;

    @UiThread
    public FragmentLessondetail_ViewBinding(FragmentLessondetail target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call fails with an exception naming the field if its view is
        // absent or has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", LoadingWebview.class);
    }

    @Override
    public void unbind() {
        FragmentLessondetail target = this.target;
        // target is cleared on the first unbind, so a second unbind throws instead of clearing
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mMultiStateView = null;
        target.webview = null;
    }
}
