/*
 * Binds the three password EditTexts, their three ToggleButtons and the confirm TextView onto an
 * UpdatePsdActivity, and routes taps on tv_confirm to confirm. The toggles get no listener here,
 * because UpdatePsdActivity attaches its own. For that reason only tvConfirmView is kept for
 * unbind to detach.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class UpdatePsdActivity_ViewBinding implements Unbinder {
  private UpdatePsdActivity target;

  private View tvConfirmView;

  public UpdatePsdActivity_ViewBinding(UpdatePsdActivity target) {
    // The decor view is the lookup root, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePsdActivity_ViewBinding(final UpdatePsdActivity target, View source) {
    this.target = target;

    View view;
    target.etOldPsd = Utils.findRequiredViewAsType(source, R.id.et_old_psd, "field 'etOldPsd'", EditText.class);
    target.etNewPsd = Utils.findRequiredViewAsType(source, R.id.et_new_psd, "field 'etNewPsd'", EditText.class);
    target.etRepsd = Utils.findRequiredViewAsType(source, R.id.et_re_psd, "field 'etRepsd'", EditText.class);
    target.toggleOld = Utils.findRequiredViewAsType(source, R.id.toggle_old, "field 'toggleOld'", ToggleButton.class);
    target.toggleNew = Utils.findRequiredViewAsType(source, R.id.toggle_new, "field 'toggleNew'", ToggleButton.class);
    target.toggleRe = Utils.findRequiredViewAsType(source, R.id.toggle_re, "field 'toggleRe'", ToggleButton.class);
    // A missing tv_confirm makes findRequiredView throw during construction; castView then checks
    // that the same view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePsdActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPsd = null;
    target.etNewPsd = null;
    target.etRepsd = null;
    target.toggleOld = null;
    target.toggleNew = null;
    target.toggleRe = null;
    target.tvConfirm = null;

    // Detaching the listener releases the view's reference to the activity held through the
    // anonymous class.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
