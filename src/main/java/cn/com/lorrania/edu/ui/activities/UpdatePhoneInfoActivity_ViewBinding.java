/*
 * Binds the name and card EditTexts and the tvGoto button onto an UpdatePhoneInfoActivity, and
 * routes taps on tvGoto to its confirm method. Only tvGoto gets a listener, so it is the only view
 * kept here for unbind to detach.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class UpdatePhoneInfoActivity_ViewBinding implements Unbinder {
  private UpdatePhoneInfoActivity target;

  private View tvGotoView;

  public UpdatePhoneInfoActivity_ViewBinding(UpdatePhoneInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneInfoActivity_ViewBinding(final UpdatePhoneInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    // A missing tv_goto id makes findRequiredView throw, so binding fails during construction
    // rather than leaving tvGoto null.
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'tvGoto' and method 'confirm'");
    target.tvGoto = Utils.castView(view, R.id.tv_goto, "field 'tvGoto'", TextView.class);
    tvGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneInfoActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCard = null;
    target.tvGoto = null;

    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
  }
}
