/*
 * Looks up FindPwdTypeActivity's views from a root view and stores ivBack and stv on the activity.
 * It wires four click handlers that call goBack, findPsdByPhone, findPsdById and needHelp. The
 * binding keeps its own references to the four clicked views so unbind can detach their listeners;
 * unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

/**
 * Binds the back icon and the help text, and the four taps of the screen.
 */
public class FindPwdTypeActivity_ViewBinding implements Unbinder {
  private FindPwdTypeActivity target;

  /**
   * Held only so unbind can remove the listeners; the activity itself keeps none of these except
   * ivBack.
   */
  private View ivBackView;
  private View tvPhoneView;
  private View tvIdView;
  private View tvNeedHelpView;

  @UiThread
  public FindPwdTypeActivity_ViewBinding(FindPwdTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdTypeActivity_ViewBinding(final FindPwdTypeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivBack field and the goBack click; the description names both in
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first has been handled,
    // so a quick double tap does not run goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // stv is only stored as a field; it gets no click handler.
    target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'findPsdByPhone'");
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPsdByPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id, "method 'findPsdById'");
    tvIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPsdById();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_help, "method 'needHelp'");
    tvNeedHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdTypeActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.stv = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // activity through their handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvIdView.setOnClickListener(null);
    tvIdView = null;
    tvNeedHelpView.setOnClickListener(null);
    tvNeedHelpView = null;
  }
}
