/*
 * Fills FragmentImportantNotice's list, refresh layout and state view fields from the inflated
 * layout, and clears them again on unbind. Each lookup checks both the id and the type, and fails
 * if the view is missing. Once unbind has set trl to null, the fragment's null checks treat the
 * view as gone.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentImportantNotice_ViewBinding implements Unbinder {
  private FragmentImportantNotice target;

  public FragmentImportantNotice_ViewBinding(FragmentImportantNotice target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    FragmentImportantNotice target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
