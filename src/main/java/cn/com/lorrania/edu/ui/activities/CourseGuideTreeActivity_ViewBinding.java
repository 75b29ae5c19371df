/*
 * Connects CourseGuideTreeActivity's view fields to the layout and routes clicks on the title
 * text, the back icon and the title row to its back method. The three clicked views are kept in
 * fields so that unbind can detach their listeners and drop every reference after clearing the
 * target's fields.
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
import cn.com.lorrania.edu.widget.MyJzvdStd;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CourseGuideTreeActivity_ViewBinding implements Unbinder {
  private CourseGuideTreeActivity target;

  private View view7f0909f3;

  private View view7f09035d;

  private View view7f09050d;

  public CourseGuideTreeActivity_ViewBinding(CourseGuideTreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseGuideTreeActivity_ViewBinding(final CourseGuideTreeActivity target, View source) {
    this.target = target;

    View view;
    // tv_title is looked up once and used both for the tvTitle field and for the click, so the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'back'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view7f0909f3 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a fast double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.ivBgImg = Utils.findRequiredViewAsType(source, R.id.iv_bg_img, "field 'ivBgImg'", ImageView.class);
    target.myJzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'myJzvdStd'", MyJzvdStd.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // iv_back and ll_title are required only for their clicks; no field receives them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'back'");
    view7f09050d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CourseGuideTreeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBgImg = null;
    target.myJzvdStd = null;
    target.multiStateView = null;
    target.trl = null;
    target.rv = null;

    // Removing each listener ends the reference it holds to the activity through the captured
    // target.
    view7f0909f3.setOnClickListener(null);
    view7f0909f3 = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f09050d.setOnClickListener(null);
    view7f09050d = null;
  }
}
