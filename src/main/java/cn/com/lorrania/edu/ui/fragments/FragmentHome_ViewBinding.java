/*
 * Binds the FragmentHome layout's refresh layout, nested scroll view, notice marquee, icon,
 * teaching and major lists, hot banner, extension web view and frame containers into the
 * fragment's fields. It also wires two clicks: the teach-more text calls openTeachMore and the
 * message icon calls goMessage. unbind nulls every field, then detaches both listeners through
 * references the binding keeps itself. It may be called only once.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;
import cn.com.lorrania.edu.widget.verticalMarqueeView.MarqueeView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentHome_ViewBinding implements Unbinder {
  /**
   * Non-null until the first unbind, which clears it so that a second call throws.
   */
  private FragmentHome target;

  /**
   * Unbind needs these after it has nulled the fields, and iv_msg has no fragment field at all, so
   * both click targets are held here.
   */
  private View tvTeachMoreView;
  private View ivMsgView;

  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing under source or the view is not the given class, so
    // construction stops at the first bad view.
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", SmartRefreshLayout.class);
    target.rsv = Utils.findRequiredViewAsType(source, R.id.rsv, "field 'rsv'", NestedScrollView.class);
    target.flNotice = Utils.findRequiredViewAsType(source, R.id.fl_notice, "field 'flNotice'", FrameLayout.class);
    target.notice=Utils.findRequiredViewAsType(source, R.id.newnotice, "field 'notice'", MarqueeView.class);
    // Fetched untyped so one instance can be cast into tvTeachMore, kept for unbind and given the
    // listener.
    View view = Utils.findRequiredView(source, R.id.tv_teach_more, "field 'tvTeachMore' and method 'openTeachMore'");
    target.tvTeachMore = Utils.castView(view, R.id.tv_teach_more, "field 'tvTeachMore'", TextView.class);
    tvTeachMoreView = view;
    // The debouncing base class drops taps that arrive before it re-enables clicks after one has
    // run, and the listener holds target until unbind removes it.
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
    // iv_dot is cast to TextView, so whatever sits at that ID must be a TextView or a subclass.
    target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);
    target.tvIcon=Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvIconExtend=Utils.findRequiredViewAsType(source, R.id.tv_icon_extend, "field 'tvIconExtend'", TextView.class);
    // The type here is the MyWebView imported from widget.mywebview, and the view at web_extend
    // must match it.
    target.webExtend=Utils.findRequiredViewAsType(source, R.id.web_extend, "field 'webExtend'", MyWebView.class);
    target.layout=Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.fragmentWeb=Utils.findRequiredViewAsType(source, R.id.fragment_web, "field 'fragmentWeb'", FrameLayout.class);
    target.fragmentLearning=Utils.findRequiredViewAsType(source, R.id.fragment_learning, "field 'fragmentLearning'", FrameLayout.class);
    // The view variable is reused; iv_msg is bound only for its click, so the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'goMessage'");
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trl = null;
    target.rsv = null;
    target.flNotice = null;
    target.notice=null;
    target.tvTeachMore = null;
    target.rcvIcon = null;
    target.rcvIconExtend = null;
    target.rcvTeach = null;
    target.bannerHots = null;
    target.llMajor = null;
    target.rcvMajor = null;
    target.rlMajorNoData = null;
    target.iv_dot=null;
    target.tvIcon=null;
    target.tvIconExtend=null;
    target.webExtend=null;
    target.layout=null;
    target.fragmentWeb=null;
    target.fragmentLearning=null;

    // Both listeners hold the fragment, so both are removed; the icon's listener can be reached
    // only through ivMsgView because no field points to that view.
    tvTeachMoreView.setOnClickListener(null);
    tvTeachMoreView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
  }
}
