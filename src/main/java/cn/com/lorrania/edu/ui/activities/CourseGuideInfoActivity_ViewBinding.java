/*
 * Binds CourseGuideInfoActivity's multi-state view and web view fields from the window's decor
 * view, or from a given root, and releases both on unbind.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class CourseGuideInfoActivity_ViewBinding implements Unbinder {
  private CourseGuideInfoActivity target;

  public CourseGuideInfoActivity_ViewBinding(CourseGuideInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseGuideInfoActivity_ViewBinding(CourseGuideInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or the view has
    // another type, so a layout mismatch fails at bind time rather than later.
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", LoadingWebview.class);
  }

  @Override
  public void unbind() {
    CourseGuideInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateView = null;
    target.webview = null;
  }
}
