/*
 * Links a DeleteActivity to its phone text view and attaches clickYes and clickNo to the yes and
 * no buttons. unbind clears the field and both listeners, and it can run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class DeleteActivity_ViewBinding implements Unbinder {
  private DeleteActivity target;

  /**
   * Kept only so that unbind can remove their listeners, since the buttons have no field on the
   * activity.
   */
  private View viewYes;
  private View viewNo;

  public DeleteActivity_ViewBinding(DeleteActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeleteActivity_ViewBinding(final DeleteActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yes, "method 'clickYes'");
    viewYes = view;
    // Debounced, so a quick repeat tap does not open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "method 'clickNo'");
    viewNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNo();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteActivity target = this.target;
    // Fails on a second call because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;

    viewYes.setOnClickListener(null);
    viewYes = null;
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
