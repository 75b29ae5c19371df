/*
 * Binds SelectAccountNumberActivity's back image, title text and list to their layout views, and
 * sends clicks on the back image to goBack. The back view is kept so unbind can remove its
 * listener after nulling the activity's fields. A second unbind throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class SelectAccountNumberActivity_ViewBinding implements Unbinder {
  private SelectAccountNumberActivity target;

  private View view2131297117;

  public SelectAccountNumberActivity_ViewBinding(SelectAccountNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAccountNumberActivity_ViewBinding(final SelectAccountNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivBack field and the goBack click, so the same view is cast and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Required lookups throw if the layout lacks the id or the view has another type.
    target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectAccountNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.stv = null;
    target.recyclerView = null;

    view2131297117.setOnClickListener(null);
    view2131297117 = null;
  }
}
