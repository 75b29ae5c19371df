/*
 * Connects YunResourceChildListActivity's three annotated view fields to views found by id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, and
 * each lookup throws if its view is missing or has another type.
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

public class YunResourceChildListActivity_ViewBinding implements Unbinder {
    private YunResourceChildListActivity target;

    @UiThread
    public YunResourceChildListActivity_ViewBinding(YunResourceChildListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YunResourceChildListActivity_ViewBinding(YunResourceChildListActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        YunResourceChildListActivity target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is why the activity checks trl for null before using it.
        target.recyclerview = null;
        target.trl = null;
        target.mMultiStateView = null;
    }
}
