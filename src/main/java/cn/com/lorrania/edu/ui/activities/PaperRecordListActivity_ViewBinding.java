/*
 * Connects a PaperRecordListActivity to its list, refresh layout and multi-state view by id, and
 * sets those fields back to null on unbind. The constructor fails if any of these views is absent.
 * Unbind works once; a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PaperRecordListActivity_ViewBinding implements Unbinder {
  private PaperRecordListActivity target;

  public PaperRecordListActivity_ViewBinding(PaperRecordListActivity target) {
    // Searches the activity window's decor view, so any view in the inflated layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PaperRecordListActivity_ViewBinding(PaperRecordListActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    PaperRecordListActivity target = this.target;
    // Setting the target to null first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
