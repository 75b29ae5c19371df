/*
 * Assigns the eight view fields of a ChartActivity from a view tree and nulls them again in
 * unbind. No listeners are attached here, so this binding keeps no view references of its own; the
 * activity wires its refresh and retry listeners itself. The binding holds the target only until
 * unbind, and any later unbind call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 时间轴
 */
public class ChartActivity_ViewBinding implements Unbinder {

    private ChartActivity target;

    public ChartActivity_ViewBinding(ChartActivity target) {
        // Uses the activity window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    public ChartActivity_ViewBinding(ChartActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted description if the id is missing or the view
        // is not of the given class, so a layout lacking any of these ids cannot be bound.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerview'", RecyclerView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
        target.tvTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_today_time, "field 'tvTodayTime'", TextView.class);
        target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'tvAllTime'", TextView.class);
        target.tvAllDay = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail at the check above.
        this.target = null;

        target.recyclerview = null;
        target.trl = null;
        target.mMultiStateView = null;
        target.tvTodayTime = null;
        target.tvAllTime = null;
        target.tvAllDay = null;
        target.tvAll = null;
        target.rlHead = null;
    }
}
