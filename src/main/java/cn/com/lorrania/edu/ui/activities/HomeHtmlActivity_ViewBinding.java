/*
 * Looks up the back icon and the web view, and routes back-icon clicks to goBack. unbind later
 * clears the fields and removes the listener.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

public class HomeHtmlActivity_ViewBinding implements Unbinder {
  private HomeHtmlActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View ivBackView;

  public HomeHtmlActivity_ViewBinding(HomeHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeHtmlActivity_ViewBinding(final HomeHtmlActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives while one just-handled click is still
    // pending, so rapid taps call goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goBack();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", LoadingWebview.class);
  }

  @Override
  public void unbind() {
    HomeHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.webView = null;

    // The listener is cleared after the fields are nulled; the held reference keeps the view
    // reachable for this step.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
