/*
 * Connects the error-practice layout to ErrorExerciseActivity by looking up views by id in the
 * source view, which is the decor view by default. It fills seven of the activity's view fields
 * and attaches debouncing click listeners that call next, seeAnswer, star, back and remove; back
 * is reached from both iv_back and tv_title. Each clicked view is held in a field so unbind can
 * detach its listener. unbind also nulls the activity's view fields and throws
 * IllegalStateException if it is called again.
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

public class ErrorExerciseActivity_ViewBinding implements Unbinder {
  private ErrorExerciseActivity target;

  /**
   * Each clicked view is kept here so unbind can detach its listener.
   */
  private View view7f09099c;

  private View view7f0903ef;

  private View view7f090370;

  private View view7f0909f3;

  private View view7f09035d;

  private View view7f090913;

  public ErrorExerciseActivity_ViewBinding(ErrorExerciseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ErrorExerciseActivity_ViewBinding(final ErrorExerciseActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing, and the quoted description names the binding in
    // the error message.
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.nvp, "field 'viewpager'", ViewPager.class);
    target.tvNowCount = Utils.findRequiredViewAsType(source, R.id.tv_now_count, "field 'tvNowCount'", TextView.class);
    target.tvCountLabel = Utils.findRequiredViewAsType(source, R.id.tv_count_label, "field 'tvCountLabel'", TextView.class);
    // One lookup serves both as the tvNext field, after castView checks its type, and as the click
    // source for next().
    view7f090913 = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view7f090913, R.id.tv_next, "field 'tvNext'", TextView.class);
    view7f090913.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view7f09099c = Utils.findRequiredView(source, R.id.tv_see_answer, "field 'tvSeeAnswer' and method 'seeAnswer'");
    target.tvSeeAnswer = Utils.castView(view7f09099c, R.id.tv_see_answer, "field 'tvSeeAnswer'", TextView.class);
    view7f09099c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAnswer();
      }
    });
    view7f0903ef = Utils.findRequiredView(source, R.id.iv_star, "field 'ivStar' and method 'star'");
    target.ivStar = Utils.castView(view7f0903ef, R.id.iv_star, "field 'ivStar'", ImageView.class);
    view7f0903ef.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.star();
      }
    });
    // iv_back and tv_title both call back(), so either view leaves through the same confirmation.
    view7f09035d = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f09035d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view7f0909f3 = Utils.findRequiredView(source, R.id.tv_title, "method 'back'");
    view7f0909f3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // iv_del only gets a listener; the activity holds no field for it.
    view7f090370 = Utils.findRequiredView(source, R.id.iv_del, "method 'remove'");
    view7f090370.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorExerciseActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    // After this the activity's viewpager is null, which setBottomState checks before using it.
    target.viewpager = null;
    target.tvNowCount = null;
    target.tvCountLabel = null;
    target.tvNext = null;
    target.tvSeeAnswer = null;
    target.ivStar = null;

    // Each listener is removed before its view reference is dropped, so these views no longer call
    // into the activity.
    view7f090913.setOnClickListener(null);
    view7f090913 = null;
    view7f09099c.setOnClickListener(null);
    view7f09099c = null;
    view7f0903ef.setOnClickListener(null);
    view7f0903ef = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f0909f3.setOnClickListener(null);
    view7f0909f3 = null;
    view7f090370.setOnClickListener(null);
    view7f090370 = null;
  }
}
