/*
 * Connects CourseVoListActivity's annotated fields and its tv_title_right click to views in the
 * activity's layout, and undoes that in unbind. Both constructors look views up under a root view,
 * the one-argument form using the window's decor view, and fail with a message naming the field or
 * method when a required id is absent.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CourseVoListActivity_ViewBinding implements Unbinder {
  private CourseVoListActivity target;

  private View tvTitleRightView;

  public CourseVoListActivity_ViewBinding(CourseVoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseVoListActivity_ViewBinding(final CourseVoListActivity target, View source) {
    this.target = target;

    View view;
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'error'");
    tvTitleRightView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap starts
    // CourseErrorExerciseListActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.error();
      }
    });
  }

  @Override
  public void unbind() {
    CourseVoListActivity target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.trl = null;
    target.recyclerView = null;

    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
  }
}
