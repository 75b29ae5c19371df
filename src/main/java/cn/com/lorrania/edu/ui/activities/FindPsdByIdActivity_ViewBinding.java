/*
 * Looks up five views of the activity's layout and assigns them to its fields, and attaches three
 * click handlers: iv_back calls goBack, tv_nex calls goNext and tv_need_help calls needHelp. Each
 * clickable view is also kept in a field here so that unbind can detach its listener. unbind nulls
 * the activity's fields, removes all three listeners and throws if it is called twice.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FindPsdByIdActivity_ViewBinding implements Unbinder {
  private FindPsdByIdActivity target;

  private View view7f09035d;

  private View view7f090912;

  private View view7f09090e;

  @UiThread
  public FindPsdByIdActivity_ViewBinding(FindPsdByIdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPsdByIdActivity_ViewBinding(final FindPsdByIdActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view; each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    // castView type-checks the view already found rather than searching the tree again.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f09035d = view;
    // Debouncing suppresses rapid repeated clicks, so goBack is not run several times by one burst
    // of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_nex, "field 'tvNex' and method 'goNext'");
    target.tvNex = Utils.castView(view, R.id.tv_nex, "field 'tvNex'", TextView.class);
    view7f090912 = view;
    // goNext runs the same input checks each time it is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    // tv_need_help has no field on the activity, so only the holder field here keeps it.
    view = Utils.findRequiredView(source, R.id.tv_need_help, "method 'needHelp'");
    view7f09090e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.needHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPsdByIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.ivBack = null;
    target.stv = null;
    target.etName = null;
    target.etCode = null;
    target.tvNex = null;

    // Each listener is removed so none of the three views still refers to the unbound activity.
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f090912.setOnClickListener(null);
    view7f090912 = null;
    view7f09090e.setOnClickListener(null);
    view7f09090e = null;
  }
}
