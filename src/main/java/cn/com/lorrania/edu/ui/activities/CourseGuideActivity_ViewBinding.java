/*
 * Binds CourseGuideActivity's jzvdStd field to the videoplayer view, looked up in the window's
 * decor view unless another root is given, and clears the field on unbind.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.jzvd.JzvdStd;

public class CourseGuideActivity_ViewBinding implements Unbinder {
  private CourseGuideActivity target;

  public CourseGuideActivity_ViewBinding(CourseGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseGuideActivity_ViewBinding(CourseGuideActivity target, View source) {
    this.target = target;

    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzvdStd'", JzvdStd.class);
  }

  @Override
  public void unbind() {
    CourseGuideActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzvdStd = null;
  }
}
