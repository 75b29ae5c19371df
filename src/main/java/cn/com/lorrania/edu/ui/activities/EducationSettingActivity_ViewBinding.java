/*
 * Connects EducationSettingActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the matching activity field, and gives rl_term a click listener that calls
 * clickTerm. unbind nulls those fields and removes the listener. It works once per binding.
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

public class EducationSettingActivity_ViewBinding implements Unbinder {
  private EducationSettingActivity target;

  private View view7f0906e2;

  public EducationSettingActivity_ViewBinding(EducationSettingActivity target) {
    // The window's decor view serves as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EducationSettingActivity_ViewBinding(final EducationSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.rcvMenuBefore = Utils.findRequiredViewAsType(source, R.id.rcv_menu_before, "field 'rcvMenuBefore'", RecyclerView.class);
    target.llTerm = Utils.findRequiredViewAsType(source, R.id.ll_term, "field 'llTerm'", LinearLayout.class);
    target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
    target.rcvMenuOther = Utils.findRequiredViewAsType(source, R.id.rcv_menu_other, "field 'rcvMenuOther'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_term, "method 'clickTerm'");
    // Kept so unbind can detach the listener.
    view7f0906e2 = view;
    // Filters rapid repeat clicks before clickTerm applies its own ButtonUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTerm(v);
      }
    });
  }

  @Override
  public void unbind() {
    EducationSettingActivity target = this.target;
    // target is nulled first, so a second call fails here instead of clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvMenuBefore = null;
    target.llTerm = null;
    target.tvTerm = null;
    target.rcvMenuOther = null;

    view7f0906e2.setOnClickListener(null);
    view7f0906e2 = null;
  }
}
