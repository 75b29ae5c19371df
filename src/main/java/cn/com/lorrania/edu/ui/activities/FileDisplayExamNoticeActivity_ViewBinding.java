/*
 * Looks up five views of the activity's layout and assigns them to its fields, and sends clicks on
 * tv_open to target.openClick(). tv_open is both a field and a click target, so the same view is
 * found once, stored on the activity and also held here. unbind nulls every field, removes the
 * listener and throws if called twice.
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

public class FileDisplayExamNoticeActivity_ViewBinding implements Unbinder {
  private FileDisplayExamNoticeActivity target;

  /**
   * The tv_open view, held so unbind can remove its click listener after the activity's own field
   * is nulled.
   */
  private View view7f09092a;

  @UiThread
  public FileDisplayExamNoticeActivity_ViewBinding(FileDisplayExamNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDisplayExamNoticeActivity_ViewBinding(final FileDisplayExamNoticeActivity target,
      View source) {
    this.target = target;

    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rl_tbsView = Utils.findRequiredViewAsType(source, R.id.rl_tbsView, "field 'rl_tbsView'", RelativeLayout.class);
    target.progressBar_download = Utils.findRequiredViewAsType(source, R.id.progressBar_download, "field 'progressBar_download'", ProgressBar.class);
    view7f09092a = Utils.findRequiredView(source, R.id.tv_open, "field 'tv_open' and method 'openClick'");
    // castView type-checks the view found on the line above instead of looking it up a second
    // time.
    target.tv_open = Utils.castView(view7f09092a, R.id.tv_open, "field 'tv_open'", TextView.class);
    // The debouncing listener suppresses rapid repeated clicks before openClick runs.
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
    FileDisplayExamNoticeActivity target = this.target;
    // target is set to null first, so the second of two unbind calls throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_download = null;
    target.tv_tips = null;
    target.rl_tbsView = null;
    target.progressBar_download = null;
    target.tv_open = null;

    // Detaching the listener drops its captured reference to the activity.
    view7f09092a.setOnClickListener(null);
    view7f09092a = null;
  }
}
