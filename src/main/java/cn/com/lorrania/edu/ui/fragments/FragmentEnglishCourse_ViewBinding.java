/*
 * Wires three views of the FragmentEnglishCourse layout into the fragment's fields and later
 * clears them again. The constructor must run once, on the UI thread, after the layout exists, and
 * unbind may run at most once.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentEnglishCourse_ViewBinding implements Unbinder {
  private FragmentEnglishCourse target;

  @UiThread
  public FragmentEnglishCourse_ViewBinding(FragmentEnglishCourse target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEnglishCourse target = this.target;
    // A second unbind call fails here rather than silently nulling fields of a fragment that may
    // already have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
