/*
 * Binds the enrollment fragment's thirteen view fields and five click handlers to its layout, and
 * unbind undoes both. Each clickable view is kept in its own field so unbind can detach its
 * listener. The constructor must run once, on the UI thread, after the layout is inflated.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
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

public class FragmentEnrollment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. Its null value marks the binding as already cleared.
   */
  private FragmentEnrollment target;

  private View viewF28;

  private View viewF29;

  private View viewF26;

  private View viewF2A;

  private View viewF2B;

  @UiThread
  public FragmentEnrollment_ViewBinding(final FragmentEnrollment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is absent or the view has another type, and names
    // the field in the message.
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tv_err, "field 'tvErr'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.llIdcard = Utils.findRequiredViewAsType(source, R.id.ll_idcard, "field 'llIdcard'", LinearLayout.class);
    target.evName = Utils.findRequiredViewAsType(source, R.id.ev_name, "field 'evName'", EditText.class);
    target.evIdcard = Utils.findRequiredViewAsType(source, R.id.ev_idcard, "field 'evIdcard'", EditText.class);
    target.llApply = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'llApply'", LinearLayout.class);
    // ll_agent is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_agent, "field 'llAgent' and method 'agent'");
    target.llAgent = Utils.castView(view, R.id.ll_agent, "field 'llAgent'", LinearLayout.class);
    viewF28 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single call, so a double tap
    // runs agent() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agent();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.ivAb = Utils.findRequiredViewAsType(source, R.id.iv_ab, "field 'ivAb'", ImageView.class);
    // The four buttons have no fields in the fragment. Only this binding holds them, so that their
    // listeners can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'apply'");
    viewF29 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_up, "method 'up'");
    viewF26 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.up();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    viewF2A = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    viewF2B = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEnrollment target = this.target;
    // A second unbind fails here rather than nulling fields the fragment may have rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErr = null;
    target.recyclerview = null;
    target.multiStateView = null;
    target.trl = null;
    target.tvTitle = null;
    target.tvLabel = null;
    target.llIdcard = null;
    target.evName = null;
    target.evIdcard = null;
    target.llApply = null;
    target.llAgent = null;
    target.tvHint = null;
    target.ivAb = null;

    // The listeners hold the fragment, so each is detached before its view reference is dropped.
    viewF28.setOnClickListener(null);
    viewF28 = null;
    viewF29.setOnClickListener(null);
    viewF29 = null;
    viewF26.setOnClickListener(null);
    viewF26 = null;
    viewF2A.setOnClickListener(null);
    viewF2A = null;
    viewF2B.setOnClickListener(null);
    viewF2B = null;
  }
}
