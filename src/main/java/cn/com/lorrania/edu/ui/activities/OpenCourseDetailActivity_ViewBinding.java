/*
 * Wires the detail activity's annotated fields to views looked up under a root view, and sends
 * taps on the back arrow to back(). unbind reverses this: it nulls the fields, detaches the click
 * listener and marks the binding as used, so it cannot be unbound twice.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyJzvdStd;

import com.kennyc.view.MultiStateView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OpenCourseDetailActivity_ViewBinding implements Unbinder {
  private OpenCourseDetailActivity target;

  private View ivBackView;

  public OpenCourseDetailActivity_ViewBinding(OpenCourseDetailActivity target) {
    // With no root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OpenCourseDetailActivity_ViewBinding(final OpenCourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if iv_back is missing. The description names both the field and the method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backImg' and method 'back'");
    target.backImg = Utils.castView(view, R.id.iv_back, "field 'backImg'", ImageView.class);
    // The view is kept so that unbind can remove its click listener afterwards.
    ivBackView = view;
    // DebouncingOnClickListener drops a second tap that arrives within the same debounce window,
    // so one quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", MyJzvdStd.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    OpenCourseDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.videoplayer = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.mMultiStateView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
