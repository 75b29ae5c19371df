/*
 * Wires ApplyNoticeActivity to its layout with ButterKnife. Both the go and download views get
 * debounced listeners that call the same go(View), passing the clicked view, so go tells the two
 * apart by the view's id. unbind clears both fields and listeners, and a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class ApplyNoticeActivity_ViewBinding implements Unbinder {
  private ApplyNoticeActivity target;

  private View goView;

  private View downloadImgView;

  public ApplyNoticeActivity_ViewBinding(ApplyNoticeActivity target) {
    // With the one-argument constructor the root is the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyNoticeActivity_ViewBinding(final ApplyNoticeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'goTextView' and method 'go'");
    target.goTextView = Utils.castView(view, R.id.tv_go, "field 'goTextView'", TextView.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so go(View) can switch on its id.
        target.go(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download_img, "field 'tvDownloadImg' and method 'go'");
    target.tvDownloadImg = Utils.castView(view, R.id.tv_download_img, "field 'tvDownloadImg'", TextView.class);
    downloadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goTextView = null;
    target.tvDownloadImg = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    goView.setOnClickListener(null);
    goView = null;
    downloadImgView.setOnClickListener(null);
    downloadImgView = null;
  }
}
