/*
 * Connects OrcIdActivity's annotated fields to views in its layout and its click handlers to those
 * views, and undoes all of it in unbind. The one-argument constructor uses the activity's decor
 * view as the search root. Each required lookup fails with an exception naming the field and
 * method if the id is missing or has the wrong type. Views that have handlers are kept in fields
 * of their own so unbind can detach the listeners.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class OrcIdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private OrcIdActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View ivBackView;

  private View tvNexView;

  private View ivIdUpView;

  private View llRecheckView;

  private View rlShowView;

  private View tvKnowView;

  @UiThread
  public OrcIdActivity_ViewBinding(OrcIdActivity target) {
    // Searches the whole window, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrcIdActivity_ViewBinding(final OrcIdActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Views without a click handler are looked up and cast in one step and are not kept in this
    // class.
    target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nex, "field 'tvNex' and method 'goNex'");
    target.tvNex = Utils.castView(view, R.id.tv_nex, "field 'tvNex'", TextView.class);
    tvNexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNex();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_up, "field 'ivIdUp' and method 'upImg'");
    target.ivIdUp = Utils.castView(view, R.id.iv_id_up, "field 'ivIdUp'", ImageView.class);
    ivIdUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recheck, "field 'llRecheck' and method 'recheck'");
    target.llRecheck = Utils.castView(view, R.id.ll_recheck, "field 'llRecheck'", LinearLayout.class);
    llRecheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recheck();
      }
    });
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_show, "field 'rlShow' and method 'clickShowBg'");
    target.rlShow = Utils.castView(view, R.id.rl_show, "field 'rlShow'", RelativeLayout.class);
    rlShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'know'");
    target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
    tvKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.know();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrcIdActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and the listeners below drops the references between the
    // views and the activity.
    target.ivBack = null;
    target.stv = null;
    target.tvNex = null;
    target.ivIdUp = null;
    target.llRecheck = null;
    target.llInfo = null;
    target.tvName = null;
    target.tvIdCard = null;
    target.progressBar = null;
    target.rlShow = null;
    target.tvKnow = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvNexView.setOnClickListener(null);
    tvNexView = null;
    ivIdUpView.setOnClickListener(null);
    ivIdUpView = null;
    llRecheckView.setOnClickListener(null);
    llRecheckView = null;
    rlShowView.setOnClickListener(null);
    rlShowView = null;
    tvKnowView.setOnClickListener(null);
    tvKnowView = null;
  }
}
