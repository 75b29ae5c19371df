/*
 * Wires the exercise screen's views to ExerciseActivity fields and routes taps to its methods. The
 * two-argument constructor looks up each view under the given root and casts it into the
 * activity's field. For each clickable view it attaches a debouncing listener that calls back into
 * the activity, and keeps that view in a private field. unbind reverses this: it nulls the
 * activity's view fields, detaches every stored listener and drops the stored views. Construction
 * must come first, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

public class ExerciseActivity_ViewBinding implements Unbinder {
  private ExerciseActivity target;

  private View view7f080384;

  private View view7f080390;

  private View view7f080383;

  private View view7f08037a;

  private View view7f0801c1;

  private View view7f080825;

  private View view7f080389;

  private View view7f080391;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window
   * content.
   */
  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text only labels that error. These five fields get no listener.
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.nvp, "field 'viewpager'", ViewPager.class);
    target.tvNowCount = Utils.findRequiredViewAsType(source, R.id.tv_now_count, "field 'tvNowCount'", TextView.class);
    target.tvCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_count_label, "field 'tvCountLabel'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    // A clickable view that is also a field is found untyped first. The same instance can then be
    // cast into the field and also kept here, so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view7f080384 = view;
    // The debouncing listener drops a rapid burst of taps, so next runs once per burst rather than
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_answer, "field 'tvSeeAnswer' and method 'seeAnswer'");
    target.tvSeeAnswer = Utils.castView(view, R.id.tv_see_answer, "field 'tvSeeAnswer'", TextView.class);
    view7f080390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star, "field 'ivStar' and method 'star'");
    target.ivStar = Utils.castView(view, R.id.iv_star, "field 'ivStar'", ImageView.class);
    view7f080383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star();
      }
    });
    // Both the star icon and its label call star, so tapping either has the same effect.
    view = Utils.findRequiredView(source, R.id.tv_star, "field 'tvStar' and method 'star'");
    target.tvStar = Utils.castView(view, R.id.tv_star, "field 'tvStar'", TextView.class);
    view7f08037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    view7f0801c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
    // The title-right, back-icon and title views have no activity field. Only the private
    // reference is kept, which is why unbind clears no target field for them.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'showTips'");
    view7f080825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f080389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Tapping the title behaves the same as tapping the back icon.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'back'");
    view7f080391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ExerciseActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.viewpager = null;
    target.tvNowCount = null;
    target.tvCountLabel = null;
    target.tvLabel = null;
    target.tvNext = null;
    target.tvSeeAnswer = null;
    target.ivStar = null;
    target.tvStar = null;
    target.tvGo = null;

    // Clearing the listener releases the anonymous instance, which holds a reference to the
    // activity.
    view7f080384.setOnClickListener(null);
    view7f080384 = null;
    view7f080390.setOnClickListener(null);
    view7f080390 = null;
    view7f080383.setOnClickListener(null);
    view7f080383 = null;
    view7f08037a.setOnClickListener(null);
    view7f08037a = null;
    view7f0801c1.setOnClickListener(null);
    view7f0801c1 = null;
    view7f080825.setOnClickListener(null);
    view7f080825 = null;
    view7f080389.setOnClickListener(null);
    view7f080389 = null;
    view7f080391.setOnClickListener(null);
    view7f080391 = null;
  }
}
