/*
 * Connects NewTestActivity's view fields to views found under a root view, and wires two click
 * handlers to its methods. The constructor looks up each view by id and stores it in the matching
 * field on the target. It attaches debounced click listeners that call openTeachMore and
 * goMessage. The two clickable views are also kept here, so unbind can later clear the fields and
 * detach those listeners. unbind may run only once per binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.verticalMarqueeView.MarqueeView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewTestActivity_ViewBinding implements Unbinder {
  private NewTestActivity target;

  /**
   * Holds the tv_teach_more view so unbind can remove its click listener after the target
   * reference has been cleared.
   */
  private View view2131298155;

  /**
   * Holds the iv_msg view for the same reason; iv_msg has no field on the target.
   */
  private View view2131297787;

  @UiThread
  public NewTestActivity_ViewBinding(NewTestActivity target) {
    // Searches from the window's decor view, so the activity's content must already be inflated or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTestActivity_ViewBinding(final NewTestActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another class; the quoted
    // text names the field in that error.
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", SmartRefreshLayout.class);
    target.rsv = Utils.findRequiredViewAsType(source, R.id.rsv, "field 'rsv'", NestedScrollView.class);
    target.flNotice = Utils.findRequiredViewAsType(source, R.id.fl_notice, "field 'flNotice'", FrameLayout.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.newnotice, "field 'notice'", MarqueeView.class);
    // tv_teach_more is both a field and a click source, so it is first found as a plain View and
    // then cast separately.
    view = Utils.findRequiredView(source, R.id.tv_teach_more, "field 'tvTeachMore' and method 'openTeachMore'");
    target.tvTeachMore = Utils.castView(view, R.id.tv_teach_more, "field 'tvTeachMore'", TextView.class);
    view2131298155 = view;
    // The debouncing listener ignores rapid repeat clicks and forwards a single click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTeachMore();
      }
    });
    target.rcvIcon = Utils.findRequiredViewAsType(source, R.id.rcv_icon, "field 'rcvIcon'", RecyclerView.class);
    target.rcvIconExtend = Utils.findRequiredViewAsType(source, R.id.rcv_icon_extend, "field 'rcvIconExtend'", RecyclerView.class);
    target.rcvTeach = Utils.findRequiredViewAsType(source, R.id.rcv_teach, "field 'rcvTeach'", RecyclerView.class);
    target.bannerHots = Utils.findRequiredViewAsType(source, R.id.banner_hots, "field 'bannerHots'", ConvenientBanner.class);
    target.llMajor = Utils.findRequiredViewAsType(source, R.id.ll_major, "field 'llMajor'", LinearLayout.class);
    target.rcvMajor = Utils.findRequiredViewAsType(source, R.id.rcv_major, "field 'rcvMajor'", RecyclerView.class);
    target.rlMajorNoData = Utils.findRequiredViewAsType(source, R.id.rl_major_no_data, "field 'rlMajorNoData'", RelativeLayout.class);
    target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // This view only gets a click handler; nothing is stored on the target apart from the local
    // reference.
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'goMessage'");
    view2131297787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind call hit the guard above and
    // throw.
    this.target = null;

    target.trl = null;
    target.rsv = null;
    target.flNotice = null;
    target.notice = null;
    target.tvTeachMore = null;
    target.rcvIcon = null;
    target.rcvIconExtend = null;
    target.rcvTeach = null;
    target.bannerHots = null;
    target.llMajor = null;
    target.rcvMajor = null;
    target.rlMajorNoData = null;
    target.iv_dot = null;
    target.tvIcon = null;
    target.layout = null;

    // Removing the listeners drops the anonymous listener objects, which hold the final target
    // reference.
    view2131298155.setOnClickListener(null);
    view2131298155 = null;
    view2131297787.setOnClickListener(null);
    view2131297787 = null;
  }
}
