/*
 * Looks up FragmentTeaching's list, refresh layout and state view by id when bound, and nulls them
 * on unbind. A missing id or a view of another type makes the lookup throw.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentTeaching_ViewBinding implements Unbinder {
    private FragmentTeaching target;

    public FragmentTeaching_ViewBinding(FragmentTeaching target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentTeaching target = this.target;
        // target is cleared first, so calling unbind twice throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's reply callbacks test these fields for null to skip work after the view is
        // gone.
        target.recyclerview = null;
        target.trl = null;
        target.mMultiStateView = null;
    }
}
