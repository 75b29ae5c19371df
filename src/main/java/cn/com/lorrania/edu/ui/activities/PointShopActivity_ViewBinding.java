/*
 * Binds the single tv_title TextView of a PointShopActivity on construction and clears it in
 * unbind, which throws if called a second time on the same binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PointShopActivity_ViewBinding implements Unbinder {
  private PointShopActivity target;

  @UiThread
  public PointShopActivity_ViewBinding(PointShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointShopActivity_ViewBinding(PointShopActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no tv_title view of type TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
