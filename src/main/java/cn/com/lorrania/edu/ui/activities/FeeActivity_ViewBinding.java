/*
 * Binds FeeActivity's invoice and back images and routes taps on the back icon to back, which
 * finishes the activity. unbind nulls both fields and detaches the listener, and it may run only
 * once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FeeActivity_ViewBinding implements Unbinder {
  private FeeActivity target;

  private View view7f080400;

  public FeeActivity_ViewBinding(FeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeeActivity_ViewBinding(final FeeActivity target, View source) {
    this.target = target;

    View view;
    target.inv = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'inv'", ImageView.class);
    // The back icon is found once and used both as the back field and as the click target. The
    // stored reference lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    view7f080400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FeeActivity target = this.target;
    // A repeated unbind throws rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inv = null;
    target.back = null;

    view7f080400.setOnClickListener(null);
    view7f080400 = null;
  }
}
