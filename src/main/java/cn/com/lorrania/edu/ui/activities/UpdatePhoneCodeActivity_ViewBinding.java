/*
 * Binds the phone-code screen's views and click handlers onto an UpdatePhoneCodeActivity, and
 * later undoes that binding. The constructor looks up each view by id under a root view and stores
 * it in the activity's fields. It also wires three clickable views to sendCode, confirm and
 * needHelp, and keeps those three here so unbind can remove their listeners. unbind may run only
 * once, and afterwards the activity's view fields are null again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class UpdatePhoneCodeActivity_ViewBinding implements Unbinder {
  private UpdatePhoneCodeActivity target;

  private View tvGetcodeView;

  private View tvGotoView;

  private View tvNeedHelpView;

  public UpdatePhoneCodeActivity_ViewBinding(UpdatePhoneCodeActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneCodeActivity_ViewBinding(final UpdatePhoneCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // findRequiredView throws when the id is missing from the layout, so a layout without
    // tv_getcode stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'sendCode'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    // DebouncingOnClickListener drops repeated taps in quick succession, so a burst of taps calls
    // sendCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_goto, "field 'tvGoto' and method 'confirm'");
    target.tvGoto = Utils.castView(view, R.id.tv_goto, "field 'tvGoto'", TextView.class);
    tvGotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_help, "field 'tvNeedHelp' and method 'needHelp'");
    target.tvNeedHelp = Utils.castView(view, R.id.tv_need_help, "field 'tvNeedHelp'", TextView.class);
    tvNeedHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneCodeActivity target = this.target;
    // A second unbind finds the cleared target and throws instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvGetcode = null;
    target.etVcode = null;
    target.tvGoto = null;
    target.tvNeedHelp = null;

    // Removing the listeners drops the reference to the activity that the views hold through the
    // anonymous listener classes.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    tvGotoView.setOnClickListener(null);
    tvGotoView = null;
    tvNeedHelpView.setOnClickListener(null);
    tvNeedHelpView = null;
  }
}
