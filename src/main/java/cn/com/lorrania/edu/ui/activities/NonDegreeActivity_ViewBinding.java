/*
 * Binds NonDegreeActivity's fragmentWeb field to the fragment_web container and clears it in
 * unbind. The lookup is required, so a missing id or a view that is not a FrameLayout throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class NonDegreeActivity_ViewBinding implements Unbinder {
  private NonDegreeActivity target;

  @UiThread
  public NonDegreeActivity_ViewBinding(NonDegreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NonDegreeActivity_ViewBinding(NonDegreeActivity target, View source) {
    this.target = target;

    target.fragmentWeb = Utils.findRequiredViewAsType(source, R.id.fragment_web, "field 'fragmentWeb'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NonDegreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes any later unbind call fail the guard.
    this.target = null;

    target.fragmentWeb = null;
  }
}
