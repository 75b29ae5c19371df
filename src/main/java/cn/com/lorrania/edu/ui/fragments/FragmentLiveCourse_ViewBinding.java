/*
 * Connects FragmentLiveCourse's three @BindView fields to views in its inflated layout and nulls
 * them again on unbind. ButterKnife.bind creates it, and the fragment keeps it as its Unbinder.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentLiveCourse_ViewBinding implements Unbinder {
  private FragmentLiveCourse target;

  public FragmentLiveCourse_ViewBinding(FragmentLiveCourse target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // type, so the layout must hold all three.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    FragmentLiveCourse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
