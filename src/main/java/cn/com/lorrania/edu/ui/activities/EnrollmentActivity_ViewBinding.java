/*
 * Looks up the enrollment screen's views by id inside a source view, or inside the window's decor
 * view when only the activity is given. It stores six of them in the activity's fields and sends
 * clicks on the back and confirm views to the activity's onClick through debouncing listeners.
 * unbind undoes all of this and can succeed only once per binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyWebView;

public class EnrollmentActivity_ViewBinding implements Unbinder {
  private EnrollmentActivity target;

  /**
   * Kept so unbind can detach the back view's listener.
   */
  private View view7f09035d;

  /**
   * Kept so unbind can detach the confirm view's listener.
   */
  private View view7f090862;

  public EnrollmentActivity_ViewBinding(EnrollmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnrollmentActivity_ViewBinding(final EnrollmentActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", MyWebView.class);
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tv_err, "field 'tvErr'", TextView.class);
    target.llIdcard = Utils.findRequiredViewAsType(source, R.id.ll_idcard, "field 'llIdcard'", LinearLayout.class);
    target.evName = Utils.findRequiredViewAsType(source, R.id.ev_name, "field 'evName'", EditText.class);
    target.evIdcard = Utils.findRequiredViewAsType(source, R.id.ev_idcard, "field 'evIdcard'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The quoted description names this binding in the error raised when no view has this id.
    view7f09035d = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f09035d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick with the clicked view, so onClick receives either
        // the back view or the confirm view.
        target.onClick(p0);
      }
    });
    view7f090862 = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view7f090862.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EnrollmentActivity target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.tvErr = null;
    target.llIdcard = null;
    target.evName = null;
    target.evIdcard = null;
    target.tvHint = null;

    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f090862.setOnClickListener(null);
    view7f090862 = null;
  }
}
