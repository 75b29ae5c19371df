/*
 * Connects GraduationPointActivity's view fields and click methods to its layout, and undoes that
 * in unbind. Each clickable view is found by id, cast into its field where it has one, and given a
 * DebouncingOnClickListener that forwards to the activity. Each such view is also kept in a field
 * here, so unbind can detach its listener after clearing the activity's fields.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class GraduationPointActivity_ViewBinding implements Unbinder {
  private GraduationPointActivity target;

  private View tvZongView;
  private View ivZongView;
  private View tvZhiView;
  private View ivZhiView;
  private View tvConfirm2View;
  private View backView;

  /**
   * Looks views up under the activity window's decor view.
   */
  public GraduationPointActivity_ViewBinding(GraduationPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GraduationPointActivity_ViewBinding(final GraduationPointActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_zong, "field 'tvZong' and method 'clickPoint'");
    target.tvZong = Utils.castView(view, R.id.tv_zong, "field 'tvZong'", TextView.class);
    tvZongView = view;
    // A debouncing listener drops rapid repeat clicks before they reach clickPoint.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so clickPoint can tell the text and icon rows apart by
        // id.
        target.clickPoint(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zong, "field 'ivZong' and method 'clickPoint'");
    target.ivZong = Utils.castView(view, R.id.iv_zong, "field 'ivZong'", ImageView.class);
    ivZongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhi, "field 'tvZhi' and method 'clickPoint'");
    target.tvZhi = Utils.castView(view, R.id.tv_zhi, "field 'tvZhi'", TextView.class);
    tvZhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zhi, "field 'ivZhi' and method 'clickPoint'");
    target.ivZhi = Utils.castView(view, R.id.iv_zhi, "field 'ivZhi'", ImageView.class);
    ivZhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm2, "field 'tvConfirm2' and method 'clickConfirm2'");
    target.tvConfirm2 = Utils.castView(view, R.id.tv_confirm2, "field 'tvConfirm2'", TextView.class);
    tvConfirm2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm2();
      }
    });
    // The back icon has no field on the activity; backView is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    GraduationPointActivity target = this.target;
    // A second unbind call fails here, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZong = null;
    target.ivZong = null;
    target.tvZhi = null;
    target.ivZhi = null;
    target.tvConfirm2 = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    tvZongView.setOnClickListener(null);
    tvZongView = null;
    ivZongView.setOnClickListener(null);
    ivZongView = null;
    tvZhiView.setOnClickListener(null);
    tvZhiView = null;
    ivZhiView.setOnClickListener(null);
    ivZhiView = null;
    tvConfirm2View.setOnClickListener(null);
    tvConfirm2View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
