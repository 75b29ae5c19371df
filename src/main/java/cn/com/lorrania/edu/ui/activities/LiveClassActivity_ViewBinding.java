/*
 * Connects LiveClassActivity's three view fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor searches the whole window; unbind may
 * run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class LiveClassActivity_ViewBinding implements Unbinder {
    private LiveClassActivity target;

    public LiveClassActivity_ViewBinding(LiveClassActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the entire
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public LiveClassActivity_ViewBinding(LiveClassActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type, and the message names the
        // field that failed.
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LiveClassActivity target = this.target;
        // A second unbind fails here, because the target reference is set to null before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;
    }
}
