/*
 * Connects ScoreListActivity's eight view fields to views found by id under a root view and sends
 * taps on ll_sort and ll_term to clickSort and clickTerm; unbind undoes all of it. The
 * one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ScoreListActivity_ViewBinding implements Unbinder {
  private ScoreListActivity target;

  private View view7f0904f2;

  private View view7f09050b;

  @UiThread
  public ScoreListActivity_ViewBinding(ScoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreListActivity_ViewBinding(final ScoreListActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to match the field's type.
    // The quoted text names the field in the failure message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.tab_option, "field 'llOption'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
    // The ll_sort and ll_term views are kept only so unbind can remove their listeners. The
    // debouncing listener drops taps that arrive too soon after one already handled.
    view7f0904f2 = Utils.findRequiredView(source, R.id.ll_sort, "method 'clickSort'");
    view7f0904f2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSort();
      }
    });
    view7f09050b = Utils.findRequiredView(source, R.id.ll_term, "method 'clickTerm'");
    view7f09050b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreListActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMultiStateView = null;
    target.trl = null;
    target.llOption = null;
    target.checkBox = null;
    target.tvOption = null;
    target.ivSort = null;
    target.tvTerm = null;

    // Listeners are detached before the view references are dropped, so these views no longer call
    // into the released activity.
    view7f0904f2.setOnClickListener(null);
    view7f0904f2 = null;
    view7f09050b.setOnClickListener(null);
    view7f09050b = null;
  }
}
