/*
 * Binds MainActivity's pager, tab container, five tabs and play bar with ButterKnife, sending
 * clicks on the tabs and the play bar to one shared handler. The constructor looks up each view by
 * id, assigns the activity's fields, and keeps the six clickable views so unbind() can remove
 * their listeners. unbind() must follow construction and may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.NoScrollViewPager;
import cn.com.lorrania.edu.widget.TabView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null value means the binding was already released.
   */
  private MainActivity target;

  /**
   * The six clickable views are kept solely so their listeners can be detached in unbind().
   */
  private View tabStudyView;

  private View tabExamView;

  private View tabExciseView;

  private View tabVideoView;

  private View tabMyView;

  private View rlPlayBarView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Looks up views under the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // viewPager and llTab are bound as fields only and get no click listener.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    // All six listeners call onClickTab and pass it the clicked view. That view is the only thing
    // that tells a tap on tab_exam apart from a tap on rl_play_bar.
    view = Utils.findRequiredView(source, R.id.tab_study, "field 'tabStudy' and method 'onClickTab'");
    target.tabStudy = Utils.castView(view, R.id.tab_study, "field 'tabStudy'", TabView.class);
    tabStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_exam, "field 'tabExam' and method 'onClickTab'");
    target.tabExam = Utils.castView(view, R.id.tab_exam, "field 'tabExam'", TabView.class);
    tabExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_excise, "field 'tabExcise' and method 'onClickTab'");
    target.tabExcise = Utils.castView(view, R.id.tab_excise, "field 'tabExcise'", TabView.class);
    tabExciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_video, "field 'tabVideo' and method 'onClickTab'");
    target.tabVideo = Utils.castView(view, R.id.tab_video, "field 'tabVideo'", TabView.class);
    tabVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my, "field 'tabMy' and method 'onClickTab'");
    target.tabMy = Utils.castView(view, R.id.tab_my, "field 'tabMy'", TabView.class);
    tabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    // rl_play_bar is cast to RelativeLayout, not TabView, yet it goes to the same handler as the
    // tabs.
    view = Utils.findRequiredView(source, R.id.rl_play_bar, "field 'rlPlayBar' and method 'onClickTab'");
    target.rlPlayBar = Utils.castView(view, R.id.rl_play_bar, "field 'rlPlayBar'", RelativeLayout.class);
    rlPlayBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // this.target is nulled right after this check, so calling unbind() twice throws
    // IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabStudy = null;
    target.tabExam = null;
    target.tabExcise = null;
    target.tabVideo = null;
    target.tabMy = null;
    target.rlPlayBar = null;
    target.llTab = null;

    // Each detached listener held the activity, so removing them stops these views from reaching
    // it.
    tabStudyView.setOnClickListener(null);
    tabStudyView = null;
    tabExamView.setOnClickListener(null);
    tabExamView = null;
    tabExciseView.setOnClickListener(null);
    tabExciseView = null;
    tabVideoView.setOnClickListener(null);
    tabVideoView = null;
    tabMyView.setOnClickListener(null);
    tabMyView = null;
    rlPlayBarView.setOnClickListener(null);
    rlPlayBarView = null;
  }
}
