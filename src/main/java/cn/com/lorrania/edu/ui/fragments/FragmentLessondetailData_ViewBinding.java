/*
 * Attaches FragmentLessondetailData's list and state views from an inflated layout, and detaches
 * them again on unbind; ButterKnife.bind builds this object for the fragment.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

public class FragmentLessondetailData_ViewBinding implements Unbinder {
    private FragmentLessondetailData target;

    @UiThread
    public FragmentLessondetailData_ViewBinding(FragmentLessondetailData target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, so the
        // layout must contain both ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    }

    @Override
    public void unbind() {
        FragmentLessondetailData target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mMultiStateView = null;
    }
}
