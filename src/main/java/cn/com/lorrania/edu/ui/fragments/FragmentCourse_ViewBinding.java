/*
 * Binds the list fragment's recycler view, refresh layout and multi-state view to the views with
 * ids rv, trl and multiStateView. Each lookup throws if the id is missing or the view cannot be
 * cast to the field's type, so the layout must contain all three. unbind clears the stored target
 * before nulling the fragment's fields, so calling it twice throws instead of passing silently.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentCourse_ViewBinding implements Unbinder {
  private FragmentCourse target;

  public FragmentCourse_ViewBinding(FragmentCourse target, View source) {
    this.target = target;

    // The field name recyclerview and the id rv differ, so the description string names the field
    // to make a failed lookup traceable.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    FragmentCourse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so the check above rejects any later call.
    this.target = null;

    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
