/*
 * Connects a FragmentMember's view fields and click handlers to its inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id in the source view and casts
 * it into the matching target field. For clickable views it installs a listener that forwards the
 * click to a target method, and it keeps those views in this object's own fields. unbind must
 * follow a single construction: it nulls the target's view fields, detaches every listener it
 * installed and drops its own references. A second call throws.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.github.mikephil.charting.charts.LineChart;

public class FragmentMember_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and held until unbind, which treats a null value here as proof that
   * unbinding already happened.
   */
  private FragmentMember target;

  private View lyLogoutView;

  private View tvGologinView;

  private View ivSaoView;

  private View llNewTestView;

  private View ivMsgView;

  private View ivKfView;

  private View ivSettingView;

  private View rlUserView;

  private View rlQiehuanzhanghaoView;

  private View rlTermView;

  private View tvBeianView;

  /**
   * A lookup that finds no view with the id, or a view of another class, throws
   * IllegalStateException carrying the quoted description. The layout must therefore contain every
   * id used below, and binding fails at once instead of leaving a field null.
   */
  public FragmentMember_ViewBinding(FragmentMember target, View source) {
    this.target = target;

    target.usr_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'usr_icon'", ImageView.class);
    target.usr_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'usr_name'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, then cast into
    // the field. It is also kept in a private field so unbind can remove its listener after the
    // target's field has been nulled.
    View view = Utils.findRequiredView(source, R.id.ly_logout, "field 'ly_logout' and method 'logout'");
    target.ly_logout = Utils.castView(view, R.id.ly_logout, "field 'ly_logout'", LinearLayout.class);
    lyLogoutView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been released on the main thread, so a fast double tap calls logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gologin, "field 'tvGologin' and method 'gologin'");
    target.tvGologin = Utils.castView(view, R.id.tv_gologin, "field 'tvGologin'", TextView.class);
    tvGologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gologin();
      }
    });
    target.chart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'chart'", LineChart.class);
    target.rl_linechart = Utils.findRequiredViewAsType(source, R.id.rl_linechart, "field 'rl_linechart'", RelativeLayout.class);
    target.tvToDayStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_daystudytime, "field 'tvToDayStudyTime'", TextView.class);
    target.tvContinuityStudyDay = Utils.findRequiredViewAsType(source, R.id.tv_continuitystudyday, "field 'tvContinuityStudyDay'", TextView.class);
    target.tvAllStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_allstudytime, "field 'tvAllStudyTime'", TextView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rcv'", RecyclerView.class);
    target.usr_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'usr_number'", TextView.class);
    target.rl_hint = Utils.findRequiredViewAsType(source, R.id.rl_hint, "field 'rl_hint'", RelativeLayout.class);
    target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
    // iv_dot is bound as a TextView despite its prefix; castView checks the actual class found in
    // the layout and throws if it differs.
    target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);
    target.tvStudyNum = Utils.findRequiredViewAsType(source, R.id.tv_study_num, "field 'tvStudyNum'", TextView.class);
    target.llTerm = Utils.findRequiredViewAsType(source, R.id.ll_term, "field 'llTerm'", LinearLayout.class);
    target.rcvMenuBefore = Utils.findRequiredViewAsType(source, R.id.rcv_menu_before, "field 'rcvMenuBefore'", RecyclerView.class);
    target.rcvMenuAfter = Utils.findRequiredViewAsType(source, R.id.rcv_menu_after, "field 'rcvMenuAfter'", RecyclerView.class);
    target.llSelectAccountNumber = Utils.findRequiredViewAsType(source, R.id.ll_select_account_number, "field 'llSelectAccountNumber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sao, "field 'ivSao' and method 'clickSao'");
    target.ivSao = Utils.castView(view, R.id.iv_sao, "field 'ivSao'", ImageView.class);
    ivSaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike logout and gologin, clickSao receives the clicked view, so changing its signature
        // needs a matching edit here.
        target.clickSao(p0);
      }
    });
    // From here on the views only carry a click handler and nothing is stored in the target. The
    // private field is the only reference unbind has for removing the listener.
    view = Utils.findRequiredView(source, R.id.ll_new_test, "method 'clickNewTest'");
    llNewTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewTest(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'clickMsg'");
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMsg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kf, "method 'clickKf'");
    ivKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKf(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'clickSetting'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user, "method 'clickUser'");
    rlUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qiehuanzhanghao, "method 'clickSelectAccountNumber'");
    rlQiehuanzhanghaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectAccountNumber(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_term, "method 'clickTerm'");
    rlTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_beian, "method 'clickBeiAn'");
    tvBeianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeiAn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMember target = this.target;
    // This check and the clear below make unbind single-use: a second call stops here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are nulled; the listener-only views were never
    // written to the target.
    target.usr_icon = null;
    target.usr_name = null;
    target.ly_logout = null;
    target.tvGologin = null;
    target.chart = null;
    target.rl_linechart = null;
    target.tvToDayStudyTime = null;
    target.tvContinuityStudyDay = null;
    target.tvAllStudyTime = null;
    target.rcv = null;
    target.usr_number = null;
    target.rl_hint = null;
    target.tvTerm = null;
    target.iv_dot = null;
    target.tvStudyNum = null;
    target.llTerm = null;
    target.rcvMenuBefore = null;
    target.rcvMenuAfter = null;
    target.llSelectAccountNumber = null;
    target.ivSao = null;

    // Each listener is removed before its view reference is dropped, because every anonymous
    // listener captures the fragment. A view that stays alive with its listener attached would
    // keep the fragment reachable.
    lyLogoutView.setOnClickListener(null);
    lyLogoutView = null;
    tvGologinView.setOnClickListener(null);
    tvGologinView = null;
    ivSaoView.setOnClickListener(null);
    ivSaoView = null;
    llNewTestView.setOnClickListener(null);
    llNewTestView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    ivKfView.setOnClickListener(null);
    ivKfView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    rlUserView.setOnClickListener(null);
    rlUserView = null;
    rlQiehuanzhanghaoView.setOnClickListener(null);
    rlQiehuanzhanghaoView = null;
    rlTermView.setOnClickListener(null);
    rlTermView = null;
    tvBeianView.setOnClickListener(null);
    tvBeianView = null;
  }
}
