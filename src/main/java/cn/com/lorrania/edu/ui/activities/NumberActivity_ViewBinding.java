package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

/**
 * Wires NumberActivity's three row views to its click methods: rl_password to clickPassword,
 * rl_phone to clickPhone and rl_delete to clickDelete. No fields are set on the activity; the
 * three views are kept here so unbind can detach their listeners. The one-argument constructor
 * searches from the decor view, and each lookup throws if its id is missing.
 */
public class NumberActivity_ViewBinding implements Unbinder {
  private NumberActivity target;

  /**
   * Each of these three fields keeps one row view for unbind; the pairing comes from the
   * assignments in the constructor.
   */
  private View view2131297972;

  private View view2131297975;

  private View view2131297947;

  @UiThread
  public NumberActivity_ViewBinding(NumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberActivity_ViewBinding(final NumberActivity target, View source) {
    this.target = target;

    // One local variable is reused for each row, and its value is copied into the matching field
    // before the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_password, "method 'clickPassword'");
    view2131297972 = view;
    // The debouncing listener drops rapid repeat taps and calls the activity's method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'clickPhone'");
    view2131297975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete, "method 'clickDelete'");
    view2131297947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This clears the field directly; a second unbind hits the null check and throws.
    target = null;

    // Detaching the listeners releases the anonymous listeners, which capture the activity.
    view2131297972.setOnClickListener(null);
    view2131297972 = null;
    view2131297975.setOnClickListener(null);
    view2131297975 = null;
    view2131297947.setOnClickListener(null);
    view2131297947 = null;
  }
}
