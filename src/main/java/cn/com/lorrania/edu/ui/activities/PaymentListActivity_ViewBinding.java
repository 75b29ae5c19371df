/*
 * Generated-style binder that assigns the list screen's RecyclerView, MultiStateView, back icon,
 * two radio buttons and radio group from a source view. It routes debounced clicks on the back
 * icon to the activity's back method. unbind clears every field it set and detaches that one
 * listener, and it can be called only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

public class PaymentListActivity_ViewBinding implements Unbinder {
  private PaymentListActivity target;

  private View view2131297117;

  public PaymentListActivity_ViewBinding(PaymentListActivity target) {
    // Without an explicit source, the window's decor view is searched, so every id must be
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentListActivity_ViewBinding(final PaymentListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    // iv_back is looked up once and used twice: castView checks that it is an ImageView before
    // storing it in back, and the same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    // Kept so unbind can remove the click listener from exactly this view.
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.inpay = Utils.findRequiredViewAsType(source, R.id.inpay, "field 'inpay'", RadioButton.class);
    target.onpay = Utils.findRequiredViewAsType(source, R.id.onpay, "field 'onpay'", RadioButton.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'group'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PaymentListActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call throws rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMultiStateView = null;
    target.back = null;
    target.inpay = null;
    target.onpay = null;
    target.group = null;

    view2131297117.setOnClickListener(null);
    view2131297117 = null;
  }
}
