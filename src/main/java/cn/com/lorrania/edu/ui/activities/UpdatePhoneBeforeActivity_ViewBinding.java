/*
 * Connects UpdatePhoneBeforeActivity's phone label and continue button to views under a root view.
 * It attaches debounced listeners so continue runs confirm and two separate help views both run
 * needHelp. The three clickable views are held so that unbind can remove their listeners after
 * clearing the activity fields.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class UpdatePhoneBeforeActivity_ViewBinding implements Unbinder {
  private UpdatePhoneBeforeActivity target;

  private View view2131298489;

  private View view2131298574;

  private View view2131297462;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public UpdatePhoneBeforeActivity_ViewBinding(UpdatePhoneBeforeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneBeforeActivity_ViewBinding(final UpdatePhoneBeforeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The continue view is both a field and the confirm click target.
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'tvGoto' and method 'confirm'");
    target.tvGoto = Utils.castView(view, R.id.tv_goto, "field 'tvGoto'", TextView.class);
    view2131298489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // Two distinct views, a text view and a layout, are bound to the same needHelp method.
    view = Utils.findRequiredView(source, R.id.tv_need_help, "method 'needHelp'");
    view2131298574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_need_help, "method 'needHelp'");
    view2131297462 = view;
    // Each help view gets its own listener instance, and each is stored so unbind can remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneBeforeActivity target = this.target;
    // A second unbind call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvGoto = null;

    // Detaches every listener before dropping the view references, since the listeners capture the
    // activity.
    view2131298489.setOnClickListener(null);
    view2131298489 = null;
    view2131298574.setOnClickListener(null);
    view2131298574 = null;
    view2131297462.setOnClickListener(null);
    view2131297462 = null;
  }
}
