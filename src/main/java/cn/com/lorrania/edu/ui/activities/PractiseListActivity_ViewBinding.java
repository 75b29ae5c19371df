/*
 * Binds a PractiseListActivity's state view, refresh layout, list, title and right icon into its
 * fields. Debouncing listeners route clicks on the right icon to add and clicks on the back icon
 * to back. unbind nulls those fields, detaches both listeners, and fails if the binding was
 * already cleared.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PractiseListActivity_ViewBinding implements Unbinder {
  private PractiseListActivity target;

  /**
   * Kept so unbind can reach this view after iv_right on the activity has been nulled.
   */
  private View ivRightView;

  private View ivBackView;

  @UiThread
  public PractiseListActivity_ViewBinding(PractiseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PractiseListActivity_ViewBinding(final PractiseListActivity target, View source) {
    this.target = target;

    View view;
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The right icon is looked up once and serves as both the iv_right field and the add click
    // target.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'add'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    // The back icon has no activity field, so only the binding holds a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PractiseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.trl = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.iv_right = null;

    // Listeners are removed before the references are dropped, so neither view keeps a listener
    // that captures the activity.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
