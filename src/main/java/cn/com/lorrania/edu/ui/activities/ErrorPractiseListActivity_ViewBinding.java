/*
 * Connects four of ErrorPractiseListActivity's fields to its layout and sends taps on the iv_back
 * and iv_right icons to back() and add(). Those two icons get no field on the activity. They are
 * kept here only so unbind can detach their listeners. unbind nulls the fields, removes both
 * listeners and may be called once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ErrorPractiseListActivity_ViewBinding implements Unbinder {
    private ErrorPractiseListActivity target;

    private View view1257;
    private View view1283;

    public ErrorPractiseListActivity_ViewBinding(ErrorPractiseListActivity target) {
        // Searches the window's decor view, so each required id must be present somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public ErrorPractiseListActivity_ViewBinding(final ErrorPractiseListActivity target, View source) {
        this.target = target;

        View view;
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // No field is bound for this id, so the description names only the method. A missing
        // iv_back makes findRequiredView throw IllegalStateException with this text.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view1257 = view;
        // Debounced: a second tap that arrives before the first tap's re-enable has run is
        // dropped, so one double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'add'");
        view1283 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });
    }

    @Override
    public void unbind() {
        ErrorPractiseListActivity target = this.target;
        // A repeated unbind fails here rather than reaching the view references that were nulled
        // the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;
        target.tvTitle = null;

        // Each listener captures target, so it is removed before the reference is dropped.
        view1257.setOnClickListener(null);
        view1257 = null;
        view1283.setOnClickListener(null);
        view1283 = null;
    }
}
