/*
 * Binds RuleSampleActivity's view fields to views found by id under a root view and sends taps on
 * tv_go to the activity's go method; unbind reverses both. The one-argument constructor uses the
 * window's decor view as the root, so the activity's content view must already be set.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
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

public class RuleSampleActivity_ViewBinding implements Unbinder {
  private RuleSampleActivity target;

  private View view7f0908b3;

  @UiThread
  public RuleSampleActivity_ViewBinding(RuleSampleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleSampleActivity_ViewBinding(final RuleSampleActivity target, View source) {
    this.target = target;

    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // The tv_go view is looked up once as a plain View and kept in view7f0908b3 so unbind can
    // remove its listener. It is then cast for tvGo. The debouncing listener drops taps that
    // arrive too soon after one already handled.
    view7f0908b3 = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view7f0908b3, R.id.tv_go, "field 'tvGo'", TextView.class);
    view7f0908b3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RuleSampleActivity target = this.target;
    // Clearing target marks the binding as spent, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.trl = null;
    target.recyclerView = null;
    target.tvGo = null;

    view7f0908b3.setOnClickListener(null);
    view7f0908b3 = null;
  }
}
