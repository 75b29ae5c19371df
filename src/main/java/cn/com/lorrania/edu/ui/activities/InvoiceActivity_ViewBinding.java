/*
 * Binds InvoiceActivity to its views. The invoice image is stored in a field, and the back arrow
 * is both stored and given a debounced listener that calls back(). unbind clears both fields and
 * the listener, and it throws IllegalStateException if called twice.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  private InvoiceActivity target;

  private View view7f09035d;

  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    target.inv = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'inv'", ImageView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // found view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inv = null;
    target.back = null;

    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
  }
}
