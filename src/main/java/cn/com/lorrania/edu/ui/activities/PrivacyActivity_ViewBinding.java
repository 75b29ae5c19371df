/*
 * Wires the two rows of a PrivacyActivity to its clickPrivacy and clickAgreement methods with
 * debouncing listeners. No views are stored on the activity, so unbind only detaches those
 * listeners and releases the binding's own references.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Still set and nulled even though there are no activity fields to bind, so a second unbind is
   * caught by the guard.
   */
  private PrivacyActivity target;

  private View rlPrivacyView;

  private View rlAgreementView;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if rl_privacy is missing, so the layout must contain both rows for binding
    // to succeed.
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'clickPrivacy'");
    rlPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agreement, "method 'clickAgreement'");
    rlAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;
    rlAgreementView.setOnClickListener(null);
    rlAgreementView = null;
  }
}
