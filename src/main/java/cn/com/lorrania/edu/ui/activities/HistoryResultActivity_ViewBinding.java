/*
 * Attaches the activity's three views by id when constructed and detaches them on unbind.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HistoryResultActivity_ViewBinding implements Unbinder {
  private HistoryResultActivity target;

  public HistoryResultActivity_ViewBinding(HistoryResultActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryResultActivity_ViewBinding(HistoryResultActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or has the wrong
    // type.
    target.rcvHistoryResult = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvHistoryResult'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HistoryResultActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvHistoryResult = null;
    target.mMultiStateView = null;
    target.trl = null;
  }
}
