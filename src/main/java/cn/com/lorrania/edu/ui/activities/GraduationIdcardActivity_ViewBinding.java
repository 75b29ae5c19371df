/*
 * Looks up the views of GraduationIdcardActivity's layout into its @BindView fields and wires
 * three clicks: both card images to updateIcon1, which receives the clicked view, and tv_confirm2
 * to clickConfirm. The listener views are kept here so that unbind, which is allowed only once,
 * can remove them.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class GraduationIdcardActivity_ViewBinding implements Unbinder {
  private GraduationIdcardActivity target;

  private View idcard1View;

  private View idcard2View;

  private View confirmView;

  public GraduationIdcardActivity_ViewBinding(GraduationIdcardActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GraduationIdcardActivity_ViewBinding(final GraduationIdcardActivity target, View source) {
    this.target = target;

    View view;
    target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_id_card_1, "field 'ivIdcard1' and method 'updateIcon1'");
    target.ivIdcard1 = Utils.castView(view, R.id.iv_id_card_1, "field 'ivIdcard1'", ImageView.class);
    idcard1View = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap calls updateIcon1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIcon1(p0);
      }
    });
    target.ivIdcard1close = Utils.findRequiredViewAsType(source, R.id.iv_id_card_1_close, "field 'ivIdcard1close'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_id_card_2, "field 'ivIdcard2' and method 'updateIcon1'");
    target.ivIdcard2 = Utils.castView(view, R.id.iv_id_card_2, "field 'ivIdcard2'", ImageView.class);
    idcard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateIcon1(p0);
      }
    });
    target.ivIdcard2close = Utils.findRequiredViewAsType(source, R.id.iv_id_card_2_close, "field 'ivIdcard2close'", ImageView.class);
    // tv_confirm2 is looked up only to attach the listener; the activity has no field for it, so
    // nothing is assigned or cast.
    view = Utils.findRequiredView(source, R.id.tv_confirm2, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    GraduationIdcardActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIdcard = null;
    target.ivIdcard1 = null;
    target.ivIdcard1close = null;
    target.ivIdcard2 = null;
    target.ivIdcard2close = null;

    // The listeners capture the activity, so they are removed from the views before the view
    // references are dropped.
    idcard1View.setOnClickListener(null);
    idcard1View = null;
    idcard2View.setOnClickListener(null);
    idcard2View = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
