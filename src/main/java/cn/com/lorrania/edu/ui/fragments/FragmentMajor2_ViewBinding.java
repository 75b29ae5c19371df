/*
 * Connects FragmentMajor2's list and state views to its layout for ButterKnife.bind, and clears
 * them again on unbind.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

public class FragmentMajor2_ViewBinding implements Unbinder {
  private FragmentMajor2 target;

  public FragmentMajor2_ViewBinding(FragmentMajor2 target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type throws while binding, and a
    // second unbind throws IllegalStateException.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    FragmentMajor2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.multiStateView = null;
  }
}
