/*
 * Connects ErrorExerciseListActivity's view fields and click handlers to views found under a root
 * view, and releases them again. The one-argument constructor uses the window's decor view as that
 * root. Clicks on the sort icon and the go button are wrapped in DebouncingOnClickListener and
 * forward to right() and go(). unbind clears the fields and detaches both listeners, and may run
 * only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ErrorExerciseListActivity_ViewBinding implements Unbinder {
    private ErrorExerciseListActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners after the target's
     * fields are cleared.
     */
    private View view7f0903e4;
    private View view7f0908b3;

    public ErrorExerciseListActivity_ViewBinding(ErrorExerciseListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ErrorExerciseListActivity_ViewBinding(final ErrorExerciseListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field and method when the layout
        // lacks the id, so a layout missing any of these views fails at bind time rather than
        // later.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'right'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        view7f0903e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right();
            }
        });
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        // tv_go has no field on the activity; this binding's own reference is the only one kept.
        view = Utils.findRequiredView(source, R.id.tv_go, "method 'go'");
        view7f0908b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go();
            }
        });
    }

    @Override
    public void unbind() {
        ErrorExerciseListActivity target = this.target;
        // A second call finds target already null and throws, so unbind must be called at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRight = null;
        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;

        // Listeners are removed before the references are dropped so the views no longer call back
        // into the finished activity.
        view7f0903e4.setOnClickListener(null);
        view7f0903e4 = null;
        view7f0908b3.setOnClickListener(null);
        view7f0908b3 = null;
    }
}
