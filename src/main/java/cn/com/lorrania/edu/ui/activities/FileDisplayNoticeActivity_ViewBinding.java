/*
 * Looks up four views of the activity's layout and assigns them to its fields, and sends clicks on
 * tv_open to target.openClick(). tv_open is found once, cast into the activity's field and kept
 * here so its listener can be removed later. unbind nulls the fields, detaches the listener and
 * throws if the bindings were already cleared.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FileDisplayNoticeActivity_ViewBinding implements Unbinder {
  private FileDisplayNoticeActivity target;

  /**
   * Holds the tv_open view for unbind, which must remove its click listener.
   */
  private View view7f09092a;

  @UiThread
  public FileDisplayNoticeActivity_ViewBinding(FileDisplayNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDisplayNoticeActivity_ViewBinding(final FileDisplayNoticeActivity target, View source) {
    this.target = target;

    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    target.progressBar_download = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'progressBar_download'", ProgressBar.class);
    view7f09092a = Utils.findRequiredView(source, R.id.tv_open, "field 'tv_open' and method 'openClick'");
    // castView checks the type of the view already found rather than searching the tree again.
    target.tv_open = Utils.castView(view7f09092a, R.id.tv_open, "field 'tv_open'", TextView.class);
    // Debouncing suppresses rapid repeated clicks before openClick is called.
    view7f09092a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileDisplayNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with the exception above.
    this.target = null;

    target.tv_download = null;
    target.rl_tbsView = null;
    target.progressBar_download = null;
    target.tv_open = null;

    // Detaching the listener drops its reference to the activity.
    view7f09092a.setOnClickListener(null);
    view7f09092a = null;
  }
}
