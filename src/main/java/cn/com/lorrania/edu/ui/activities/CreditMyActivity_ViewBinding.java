/*
 * Binds CreditMyActivity's ViewPager and its back button with ButterKnife, and undoes both in
 * unbind. The pager is stored on the activity. The back view is kept here so its debounced
 * listener, which calls the activity's back method, can be removed again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class CreditMyActivity_ViewBinding implements Unbinder {
  private CreditMyActivity target;

  private View view2131296349;

  public CreditMyActivity_ViewBinding(CreditMyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws at bind time if view_pager or iv_back is missing from source or has the wrong type.
   */
  public CreditMyActivity_ViewBinding(final CreditMyActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CreditMyActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
