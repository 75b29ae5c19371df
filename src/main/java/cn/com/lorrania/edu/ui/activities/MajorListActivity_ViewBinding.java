/*
 * Finds the major-list screen's title, recycler, refresh layout and multi-state view in a source
 * view and assigns them to the activity's fields. When no source is given, it uses the window's
 * decor view. Each lookup is required and type-checked, so a missing or mistyped view throws
 * during binding. No click handlers are wired here. unbind clears the four fields and rejects a
 * second call.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MajorListActivity_ViewBinding implements Unbinder {
  private MajorListActivity target;

  public MajorListActivity_ViewBinding(MajorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MajorListActivity_ViewBinding(MajorListActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    MajorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields marks the binding as spent, which is what the check
    // above relies on.
    this.target = null;

    target.tvTitle = null;
    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
