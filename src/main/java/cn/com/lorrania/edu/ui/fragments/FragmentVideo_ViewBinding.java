/*
 * Binds a FragmentVideo to its layout from a source view. It puts the ll_login layout and the
 * webview into the fragment's fields, and it gives both ll_login and btn_login a debounced click
 * listener that calls login(). unbind() undoes this once: it clears the fields and listeners, and
 * a second call throws.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

public class FragmentVideo_ViewBinding implements Unbinder {
  private FragmentVideo target;

  private View loginLayoutView;
  private View loginButtonView;

  public FragmentVideo_ViewBinding(FragmentVideo target, View source) {
    this.target = target;

    View view;
    // The description string is what Utils reports if ll_login is absent from source.
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'login'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    // This view is kept so that unbind can remove its listener.
    loginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", MyWebView.class);
    // btn_login gets a click handler but no fragment field, so only this binding holds a reference
    // to it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentVideo target = this.target;
    // A null target marks a binding that is already cleared, so a repeat call throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLogin = null;
    target.mWebView = null;

    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
