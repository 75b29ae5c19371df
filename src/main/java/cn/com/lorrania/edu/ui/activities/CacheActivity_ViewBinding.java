/*
 * Binds CacheActivity's size text view and routes clicks on the ll_education row to goEducation.
 * The row is kept only so unbind can remove its listener; unbind also nulls the field and throws
 * if called a second time.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class CacheActivity_ViewBinding implements Unbinder {
  private CacheActivity target;

  private View llEducationView;

  public CacheActivity_ViewBinding(CacheActivity target) {
    // The root is the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CacheActivity_ViewBinding(final CacheActivity target, View source) {
    this.target = target;

    target.tvEducationSize = Utils.findRequiredViewAsType(source, R.id.tv_education_size, "field 'tvEducationSize'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_education, "method 'goEducation'");
    llEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEducation();
      }
    });
  }

  @Override
  public void unbind() {
    CacheActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEducationSize = null;

    llEducationView.setOnClickListener(null);
    llEducationView = null;
  }
}
