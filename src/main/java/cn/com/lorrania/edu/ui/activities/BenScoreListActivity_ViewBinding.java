/*
 * Binds BenScoreListActivity's annotated fields to views found by id under a root view and routes
 * three clicks to clickView. The lookups use ButterKnife's required variants, so a missing id or a
 * wrong view type fails in the constructor with a message naming the field. The three clickable
 * views are kept so unbind can detach their listeners, and unbind also nulls the activity's
 * fields; it may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class BenScoreListActivity_ViewBinding implements Unbinder {
  private BenScoreListActivity target;

  private View tvScreenView;

  private View tvStatusOkView;

  private View tvStatusResetView;

  public BenScoreListActivity_ViewBinding(BenScoreListActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public BenScoreListActivity_ViewBinding(final BenScoreListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.rvScore = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'rvScore'", RecyclerView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvTerm = Utils.findRequiredViewAsType(source, R.id.rv_term, "field 'rvTerm'", RecyclerView.class);
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
    // tv_screen is both a bound field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'clickView'");
    target.tvScreen = Utils.castView(view, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to clickView,
    // in addition to the ButtonUtils check inside clickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.tvAverageScore = Utils.findRequiredViewAsType(source, R.id.tv_average_score, "field 'tvAverageScore'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    // tv_status_ok and tv_status_reset have no field, so only the view reference needed by unbind
    // is kept.
    view = Utils.findRequiredView(source, R.id.tv_status_ok, "method 'clickView'");
    tvStatusOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status_reset, "method 'clickView'");
    tvStatusResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BenScoreListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMultiStateView = null;
    target.trl = null;
    target.rvScore = null;
    target.rvType = null;
    target.rvTerm = null;
    target.rvSort = null;
    target.tvScreen = null;
    target.llStatus = null;
    target.tvAverageScore = null;
    target.tvMemo = null;

    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
    tvStatusOkView.setOnClickListener(null);
    tvStatusOkView = null;
    tvStatusResetView.setOnClickListener(null);
    tvStatusResetView = null;
  }
}
