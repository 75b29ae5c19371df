/*
 * Finds the detail screen's views in a source view and assigns them to the target activity's
 * fields. It also wires three views to the activity's back method through debouncing click
 * listeners. The one-argument constructor uses the window's decor view as the source. Each
 * clickable view is kept in a field of its own so unbind can later remove its listener. unbind
 * clears the target's fields and those listeners, and a second call throws IllegalStateException.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyJzvdStd;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MajorDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private MajorDetailActivity target;

  /**
   * Kept only so unbind can detach the back-arrow listener; the next two view fields play the same
   * role for the title text and the title bar.
   */
  private View view7f09035d;

  private View view7f0909f3;

  private View view7f09050d;

  public MajorDetailActivity_ViewBinding(MajorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing or mistyped view makes the Utils call throw, and the
   * quoted text names the field or method involved.
   */
  public MajorDetailActivity_ViewBinding(final MajorDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fetched first as a plain View because it serves both a field and a click handler; castView
    // then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f09035d = view;
    // The debouncing listener filters out taps that arrive in quick succession, so back() is not
    // run several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    // The title text also goes back, so tapping the arrow, the title or the title bar all have the
    // same effect.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'back'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view7f0909f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.rcvVideo = Utils.findRequiredViewAsType(source, R.id.rcv_video, "field 'rcvVideo'", RecyclerView.class);
    target.myJzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'myJzvdStd'", MyJzvdStd.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.llRcvVideo = Utils.findRequiredViewAsType(source, R.id.ll_rcv_video, "field 'llRcvVideo'", LinearLayout.class);
    // The title bar is bound only for its click, so no target field receives it.
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'back'");
    view7f09050d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is taken into a local and nulled before anything is cleared, so a second unbind
    // fails at the check instead of clearing again.
    MajorDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivTop = null;
    target.tvCourse = null;
    target.tvTitle = null;
    target.tvNum = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.rcvVideo = null;
    target.myJzvdStd = null;
    target.llVideo = null;
    target.llRcvVideo = null;

    // Removing the listeners means these views stop holding the anonymous listeners, which
    // reference the activity.
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f0909f3.setOnClickListener(null);
    view7f0909f3 = null;
    view7f09050d.setOnClickListener(null);
    view7f09050d = null;
  }
}
