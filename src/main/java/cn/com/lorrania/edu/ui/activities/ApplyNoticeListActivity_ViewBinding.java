/*
 * Wires ApplyNoticeListActivity's three view fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. A view that is missing or of the wrong type fails during lookup, and the error message
 * names the field.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ApplyNoticeListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses that null to detect a second call.
     */
    private ApplyNoticeListActivity target;

    @UiThread
    public ApplyNoticeListActivity_ViewBinding(ApplyNoticeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyNoticeListActivity_ViewBinding(ApplyNoticeListActivity target, View source) {
        this.target = target;

        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyNoticeListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;
    }
}
