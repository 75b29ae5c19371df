/*
 * Assigns the list activity's title, RecyclerView, refresh layout and state view from a root view.
 * There are no click bindings, so unbind only nulls the four fields and blocks a second unbind.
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

public class OpenCourseListActivity_ViewBinding implements Unbinder {
  private OpenCourseListActivity target;

  public OpenCourseListActivity_ViewBinding(OpenCourseListActivity target) {
    // By default the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OpenCourseListActivity_ViewBinding(OpenCourseListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has a different type. The description
    // names the field involved.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    OpenCourseListActivity target = this.target;
    // Calling unbind again after the target is cleared throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
