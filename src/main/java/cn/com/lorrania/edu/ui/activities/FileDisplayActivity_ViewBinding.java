/*
 * Looks up four views of the activity's layout and assigns them to its fields, and sends clicks on
 * the back icon to target.back(). The back icon is kept in a field here so that unbind can remove
 * its listener. unbind nulls the activity's fields, detaches the listener and rejects a second
 * call.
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

public class FileDisplayActivity_ViewBinding implements Unbinder {
  private FileDisplayActivity target;

  /**
   * Holds the back icon only so unbind can detach its click listener; the activity has no field
   * for this view.
   */
  private View view7f09035d;

  @UiThread
  public FileDisplayActivity_ViewBinding(FileDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDisplayActivity_ViewBinding(final FileDisplayActivity target, View source) {
    this.target = target;

    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    target.progressBar_download = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'progressBar_download'", ProgressBar.class);
    // The description string is only used in the error raised when the id is not found.
    view7f09035d = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so back() is not run several
    // times by one burst of taps.
    view7f09035d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_download = null;
    target.tv_tips = null;
    target.rl_tbsView = null;
    target.progressBar_download = null;

    // Removing the listener drops its reference to target, so the icon can no longer call into the
    // unbound activity.
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
  }
}
