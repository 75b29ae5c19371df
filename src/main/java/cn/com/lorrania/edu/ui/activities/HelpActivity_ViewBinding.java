/*
 * Binds HelpActivity's two lists, its work-time label and the rl_help container by id, and sends
 * clicks on ll_phone_call to clickCall(). unbind clears the fields and the listener, and a second
 * call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View phoneCallView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // The one-argument form searches the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_help, "field 'recyclerView'", RecyclerView.class);
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_workTime, "field 'tvWorkTime'", TextView.class);
    target.rvBtn = Utils.findRequiredViewAsType(source, R.id.rv_btn, "field 'rvBtn'", RecyclerView.class);
    target.rlHelp = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    // ll_phone_call has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_phone_call, "method 'clickCall'");
    phoneCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Nulling target first marks the binding cleared, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvWorkTime = null;
    target.rvBtn = null;
    target.rlHelp = null;

    phoneCallView.setOnClickListener(null);
    phoneCallView = null;
  }
}
