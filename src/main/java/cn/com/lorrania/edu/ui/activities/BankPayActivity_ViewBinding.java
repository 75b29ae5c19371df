/*
 * Binds BankPayActivity's mWebView field to the webview in the given root and clears it again on
 * unbind. The one-argument constructor uses the window's decor view as that root.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

/**
 * Binds only the webview (the layout activity_non_degree_old it shares with NonDegreeActivityOld).
 */
public class BankPayActivity_ViewBinding implements Unbinder {
  private BankPayActivity target;

  @UiThread
  public BankPayActivity_ViewBinding(BankPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankPayActivity_ViewBinding(BankPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.webview is missing or is not a MyWebView, so binding
    // never finishes with the field unset.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankPayActivity target = this.target;
    // Calling unbind twice throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so any later call hits the check above.
    this.target = null;

    target.mWebView = null;
  }
}
