/*
 * Wires UpdatePhoneActivity's two input fields and send-code button to views under a root view,
 * and routes clicks on the send-code and submit views to sendCode and confirm. The submit view is
 * only found for its click and is not stored in the activity. unbind clears the fields and
 * detaches both listeners.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  private UpdatePhoneActivity target;

  private View view2131298482;

  private View view2131298489;

  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // Found once and used for both the tvGetcode field and the sendCode click.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'sendCode'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    view2131298482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
    // Only a click target, so it is stored here for unbind but assigned to no activity field.
    view = Utils.findRequiredView(source, R.id.tv_goto, "method 'confirm'");
    view2131298489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneActivity target = this.target;
    // Calling unbind twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvGetcode = null;
    target.etVcode = null;

    // Removes the listeners that keep the activity reachable, then drops the view references.
    view2131298482.setOnClickListener(null);
    view2131298482 = null;
    view2131298489.setOnClickListener(null);
    view2131298489 = null;
  }
}
