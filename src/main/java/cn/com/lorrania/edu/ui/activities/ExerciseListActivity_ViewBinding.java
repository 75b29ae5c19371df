/*
 * Binds the refresh layout, list and header label of ExerciseListActivity, and sends taps on two
 * views to its sample method. The constructor fills the fields and keeps both clickable views so
 * that unbind can detach their listeners. unbind may run once and throws if called again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ExerciseListActivity_ViewBinding implements Unbinder {
  private ExerciseListActivity target;

  private View view7f0802e2;

  private View view7f080620;

  /**
   * Binds against the decor view, searching the whole window for each id.
   */
  public ExerciseListActivity_ViewBinding(ExerciseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseListActivity_ViewBinding(final ExerciseListActivity target, View source) {
    this.target = target;

    View view;
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    // Both the top sample row and the sample label call sample. Its cache check makes a repeated
    // tap show the dialog again instead of refetching.
    view = Utils.findRequiredView(source, R.id.ll_sample_top, "method 'sample'");
    view7f0802e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sample();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sample, "method 'sample'");
    view7f080620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sample();
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trl = null;
    target.recyclerView = null;
    target.tvExercise = null;

    // Clearing the listeners releases the anonymous instances, which refer to the activity.
    view7f0802e2.setOnClickListener(null);
    view7f0802e2 = null;
    view7f080620.setOnClickListener(null);
    view7f080620 = null;
  }
}
