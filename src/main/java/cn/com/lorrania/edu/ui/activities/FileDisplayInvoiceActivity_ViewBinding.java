/*
 * Looks up six views of the activity's layout, including an image view and a MyWebView, and
 * assigns them to its fields. Clicks on tv_open go to target.openClick(). The tv_open view is
 * found once, cast into the activity's field, and also held here for its listener. unbind nulls
 * the six fields, removes that listener and rejects a repeated call.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

public class FileDisplayInvoiceActivity_ViewBinding implements Unbinder {
  private FileDisplayInvoiceActivity target;

  /**
   * Holds tv_open so unbind can detach its listener after the field on the activity is cleared.
   */
  private View view7f09092a;

  @UiThread
  public FileDisplayInvoiceActivity_ViewBinding(FileDisplayInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDisplayInvoiceActivity_ViewBinding(final FileDisplayInvoiceActivity target,
      View source) {
    this.target = target;

    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    target.progressBar_download = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'progressBar_download'", ProgressBar.class);
    // The layout id invoice is bound to the field inv; a missing or non-ImageView view fails here.
    target.inv = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'inv'", ImageView.class);
    // Requires the web_pdf view to be a MyWebView; any other type fails the cast check.
    target.webPdf = Utils.findRequiredViewAsType(source, R.id.web_pdf, "field 'webPdf'", MyWebView.class);
    view7f09092a = Utils.findRequiredView(source, R.id.tv_open, "field 'tv_open' and method 'openClick'");
    // Reuses the view found on the line above and only checks that it is a TextView.
    target.tv_open = Utils.castView(view7f09092a, R.id.tv_open, "field 'tv_open'", TextView.class);
    view7f09092a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs through a debouncing listener, so rapid repeated taps do not call openClick over
        // and over.
        target.openClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileDisplayInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_download = null;
    target.rl_tbsView = null;
    target.progressBar_download = null;
    target.inv = null;
    target.webPdf = null;
    target.tv_open = null;

    // Removing the listener releases its captured reference to the activity.
    view7f09092a.setOnClickListener(null);
    view7f09092a = null;
  }
}
