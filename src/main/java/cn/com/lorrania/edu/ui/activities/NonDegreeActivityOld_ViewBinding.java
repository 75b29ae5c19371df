/*
 * Finds the required webview view under the root and stores it in NonDegreeActivityOld's mWebView.
 * unbind clears that field and the stored target. The one-argument constructor searches from the
 * activity's decor view.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

public class NonDegreeActivityOld_ViewBinding implements Unbinder {
  private NonDegreeActivityOld target;

  @UiThread
  public NonDegreeActivityOld_ViewBinding(NonDegreeActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NonDegreeActivityOld_ViewBinding(NonDegreeActivityOld target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NonDegreeActivityOld target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
