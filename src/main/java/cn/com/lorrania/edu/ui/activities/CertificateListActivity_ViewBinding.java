/*
 * Fills the four view fields of a CertificateListActivity from a view tree, sends taps on the back
 * view to its back() method, and clears all of this again in unbind. Only the back view needs a
 * stored reference, because it is the only view given a listener here. The retry control and list
 * item taps are wired by the activity itself.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

/**
 * Desc 证书列表
 */
public class CertificateListActivity_ViewBinding implements Unbinder {
    private CertificateListActivity target;

    /**
     * Kept so that unbind can detach the back view's listener.
     */
    private View view7f09035d;

    public CertificateListActivity_ViewBinding(CertificateListActivity target) {
        // Searches the activity's decor view, which holds the layout set for the activity.
        this(target, target.getWindow().getDecorView());
    }

    public CertificateListActivity_ViewBinding(final CertificateListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the given description if the id is absent or the view is of
        // another class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
        view7f09035d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    @Override
    public void unbind() {
        CertificateListActivity target = this.target;
        // Throws on a second call, so each instance can be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mMultiStateView = null;
        target.back = null;
        target.tvNum = null;

        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
    }
}
