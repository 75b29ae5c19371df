/*
 * Binds RequestsActivity's list, state view, refresh layout, button list and information row to
 * views in its layout. Clicks on the back, title and right-title views all go to one handler,
 * Click, which receives the tapped view so it can tell the three sources apart. unbind clears each
 * bound field and removes the three listeners, and it can run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RequestsActivity_ViewBinding implements Unbinder {
    private RequestsActivity target;

    private View view7f09035d;
    private View view7f0909f3;
    private View view7f0909f8;

    public RequestsActivity_ViewBinding(RequestsActivity target) {
        // Looks views up under the window's decor view, which requires the content to be set
        // already.
        this(target, target.getWindow().getDecorView());
    }

    public RequestsActivity_ViewBinding(final RequestsActivity target, View source) {
        this.target = target;

        View view;
        // The rv id maps to the recyclerview field and rv_btn to rvBtn. Any missing or mistyped
        // view throws with the quoted field name.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.rvBtn = Utils.findRequiredViewAsType(source, R.id.rv_btn, "field 'rvBtn'", RecyclerView.class);
        target.llInformation = Utils.findRequiredViewAsType(source, R.id.ll_information, "field 'llInformation'", LinearLayout.class);
        target.tvInformation = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'tvInformation'", TextView.class);
        // These click-only views get no field on the target, so only the local references kept
        // here let unbind reach them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'Click'");
        view7f09035d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view through so Click can branch on its id.
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'Click'");
        view7f0909f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'Click'");
        view7f0909f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RequestsActivity target = this.target;
        // Guards against a second unbind once target has been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.mMultiStateView = null;
        target.trl = null;
        target.rvBtn = null;
        target.llInformation = null;
        target.tvInformation = null;

        // Detaching the listeners releases the closures that hold target.
        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
        view7f0909f3.setOnClickListener(null);
        view7f0909f3 = null;
        view7f0909f8.setOnClickListener(null);
        view7f0909f8 = null;
    }
}
