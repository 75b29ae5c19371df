/*
 * Connects the three @BindView fields of YunResourceHomeList2Activity to views in its layout and
 * clears them again on unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument one searches any given root. Each lookup by id also checks the view's
 * type and names the field in its error if the view is absent.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class YunResourceHomeList2Activity_ViewBinding implements Unbinder {
  private YunResourceHomeList2Activity target;

  @UiThread
  public YunResourceHomeList2Activity_ViewBinding(YunResourceHomeList2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunResourceHomeList2Activity_ViewBinding(YunResourceHomeList2Activity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YunResourceHomeList2Activity target = this.target;
    // A second unbind throws instead of doing nothing, and target is cleared before the fields so
    // the binding no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
