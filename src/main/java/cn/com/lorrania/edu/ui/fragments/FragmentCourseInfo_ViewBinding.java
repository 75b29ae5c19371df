/*
 * Assigns the fragment's multi-state view and web view from the inflated layout, and nulls them on
 * unbind. Each lookup throws if the id is absent or the view has the wrong type. Clearing the
 * stored target first makes a repeated unbind throw.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class FragmentCourseInfo_ViewBinding implements Unbinder {
  private FragmentCourseInfo target;

  public FragmentCourseInfo_ViewBinding(FragmentCourseInfo target, View source) {
    this.target = target;

    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", LoadingWebview.class);
  }

  @Override
  public void unbind() {
    FragmentCourseInfo target = this.target;
    // Catches a repeated unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateView = null;
    target.webview = null;
  }
}
