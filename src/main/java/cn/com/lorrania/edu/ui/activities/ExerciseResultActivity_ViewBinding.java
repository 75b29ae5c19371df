/*
 * Connects ExerciseResultActivity's result views to its fields, and its go and finish views to go
 * and done. The constructor looks up and casts each view, throwing if one is missing or of the
 * wrong type, and keeps the two clickable views. unbind, allowed once, nulls the fields and
 * removes both listeners.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class ExerciseResultActivity_ViewBinding implements Unbinder {
  private ExerciseResultActivity target;

  private View view7f0801c1;

  private View view7f080624;

  /**
   * Uses the window's decor view as the search root.
   */
  public ExerciseResultActivity_ViewBinding(ExerciseResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseResultActivity_ViewBinding(final ExerciseResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvRightRate = Utils.findRequiredViewAsType(source, R.id.tv_right_rate, "field 'tvRightRate'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvWrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'tvWrong'", TextView.class);
    target.tvRime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvRime'", TextView.class);
    target.llRightRate = Utils.findRequiredViewAsType(source, R.id.ll_right_rate, "field 'llRightRate'", LinearLayout.class);
    // tv_go is both a field and a click target. The activity hides it when nothing was wrong, and
    // a hidden view receives no taps.
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    view7f0801c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
    // tv_finish has only a method, so no activity field is set or cleared for it.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'done'");
    view7f080624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseResultActivity target = this.target;
    // Throws on a second call because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightRate = null;
    target.tvRight = null;
    target.tvWrong = null;
    target.tvRime = null;
    target.llRightRate = null;
    target.tvGo = null;

    view7f0801c1.setOnClickListener(null);
    view7f0801c1 = null;
    view7f080624.setOnClickListener(null);
    view7f080624 = null;
  }
}
