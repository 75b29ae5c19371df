/*
 * Connects SelectMemberNoActivity's annotated fields to views found in its window and routes
 * clicks on iv_back to goBack; unbind reverses both. Each of the four ids is looked up as
 * required, so a layout lacking any of them fails when binding runs. The back view is kept in
 * view7f090247 so unbind can detach its listener.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class SelectMemberNoActivity_ViewBinding implements Unbinder {
    private SelectMemberNoActivity target;

    private View view7f090247;

    @UiThread
    public SelectMemberNoActivity_ViewBinding(SelectMemberNoActivity target) {
        // Uses the activity's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectMemberNoActivity_ViewBinding(final SelectMemberNoActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method that need this id, for the error
        // raised if it is absent.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f090247 = view;
        // doClick forwards the tap to goBack, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectMemberNoActivity target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.stv = null;
        target.recyclerView = null;
        target.tvText = null;

        view7f090247.setOnClickListener(null);
        view7f090247 = null;
    }
}
