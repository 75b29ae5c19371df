/*
 * Generated-style binder that wires a PayHelpActivity to its layout: it looks up the title text,
 * the DynamicHeightImageView and the go button under a source view and stores them on the
 * activity. Clicks on the go button are routed to clickOk through a debouncing listener. unbind
 * reverses every step and may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DynamicHeightImageView;

public class PayHelpActivity_ViewBinding implements Unbinder {
  private PayHelpActivity target;

  private View view2131298483;

  /**
   * The one-argument form searches the window's decor view, so the whole activity layout is the
   * lookup root.
   */
  public PayHelpActivity_ViewBinding(PayHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayHelpActivity_ViewBinding(final PayHelpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.div = Utils.findRequiredViewAsType(source, R.id.div, "field 'div'", DynamicHeightImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go, "method 'clickOk'");
    // The button is kept here only so unbind can detach its click listener later.
    view2131298483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    PayHelpActivity target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.div = null;

    view2131298483.setOnClickListener(null);
    view2131298483 = null;
  }
}
