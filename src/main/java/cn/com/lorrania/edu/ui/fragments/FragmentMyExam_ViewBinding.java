/*
 * Connects a FragmentMyExam's view fields and click handlers to its layout. The constructor
 * resolves each id in the source view, stores typed views in the fragment, and routes clicks from
 * eleven views to fragment methods through debouncing listeners. Those eleven views are also kept
 * here so unbind can detach them. Construction and unbind happen once each, in that order. unbind
 * nulls the fragment's fields, removes every listener and throws if repeated.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DYLoadingView;

import com.donkingliang.labels.LabelsView;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentMyExam_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks that unbind has already run.
   */
  private FragmentMyExam target;

  private View tvTab1View;

  private View tvTab2View;

  private View llStatusView;

  private View tvNoLoginBtnView;

  private View llTab3View;

  private View tvStatusResetView;

  private View tvStatusOkView;

  private View ivMsgView;

  private View vClearView;

  private View ivKfView;

  private View ivShaixuanView;

  /**
   * A missing id or a view of the wrong class throws IllegalStateException with the quoted field
   * or method description. A layout change that drops or retypes any of these views therefore
   * breaks fragment creation immediately.
   */
  public FragmentMyExam_ViewBinding(FragmentMyExam target, View source) {
    this.target = target;

    // Fields without a click handler go through findRequiredViewAsType, which does the lookup and
    // the checked cast in one call.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_exam, "field 'recyclerView'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.llExamType = Utils.findRequiredViewAsType(source, R.id.ll_exam_type, "field 'llExamType'", LinearLayout.class);
    // tv_tab_1 and tv_tab_2 call the parameterless coursetype_1 and coursetype_2, while ll_tab_3
    // passes the clicked view to coursetype_3. Changing those method signatures requires matching
    // edits in these blocks.
    View view = Utils.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1' and method 'coursetype_1'");
    target.tvTab1 = Utils.castView(view, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    tvTab1View = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // released on the main thread, so a fast double tap on this tab runs coursetype_1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coursetype_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2' and method 'coursetype_2'");
    target.tvTab2 = Utils.castView(view, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    tvTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coursetype_2();
      }
    });
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_joincount, "field 'tvJoinCount'", TextView.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_allcount, "field 'tvAllCount'", TextView.class);
    target.llCourseType = Utils.findRequiredViewAsType(source, R.id.ll_course_type, "field 'llCourseType'", LinearLayout.class);
    target.tvCourseJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_course_joincount, "field 'tvCourseJoinCount'", TextView.class);
    target.tvCourseAllCount = Utils.findRequiredViewAsType(source, R.id.tv_course_allcount, "field 'tvCourseAllCount'", TextView.class);
    target.tvCourseFinalJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_course_final_joincount, "field 'tvCourseFinalJoinCount'", TextView.class);
    target.tvCourseFinalAllCount = Utils.findRequiredViewAsType(source, R.id.tv_course_final_allcount, "field 'tvCourseFinalAllCount'", TextView.class);
    target.ivShowType = Utils.findRequiredViewAsType(source, R.id.iv_show_type, "field 'ivShowType'", ImageView.class);
    target.labelType = Utils.findRequiredViewAsType(source, R.id.label_type, "field 'labelType'", LabelsView.class);
    target.labelStatus = Utils.findRequiredViewAsType(source, R.id.label_status, "field 'labelStatus'", LabelsView.class);
    target.etMinscore = Utils.findRequiredViewAsType(source, R.id.et_minscore, "field 'etMinscore'", EditText.class);
    target.etMaxscore = Utils.findRequiredViewAsType(source, R.id.et_maxscore, "field 'etMaxscore'", EditText.class);
    // ll_status is both stored as llStatus and wired to clickStatusBg. The same View object is
    // kept in llStatusView so unbind can reach it after the fragment's field is nulled.
    view = Utils.findRequiredView(source, R.id.ll_status, "field 'llStatus' and method 'clickStatusBg'");
    target.llStatus = Utils.castView(view, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    llStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStatusBg();
      }
    });
    target.labelTerm = Utils.findRequiredViewAsType(source, R.id.label_term, "field 'labelTerm'", LabelsView.class);
    target.labelCourse = Utils.findRequiredViewAsType(source, R.id.label_course, "field 'labelCourse'", LabelsView.class);
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'llNoLogin'", LinearLayout.class);
    target.tvNoLoginHint1 = Utils.findRequiredViewAsType(source, R.id.tv_nologin_hint1, "field 'tvNoLoginHint1'", TextView.class);
    target.tvNoLoginHint2 = Utils.findRequiredViewAsType(source, R.id.tv_nologin_hint2, "field 'tvNoLoginHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nologin_btn, "field 'tvNoLoginBtn' and method 'clickNoLoginBtn'");
    target.tvNoLoginBtn = Utils.castView(view, R.id.tv_nologin_btn, "field 'tvNoLoginBtn'", TextView.class);
    tvNoLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoLoginBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_3, "field 'llTab3' and method 'coursetype_3'");
    target.llTab3 = Utils.castView(view, R.id.ll_tab_3, "field 'llTab3'", LinearLayout.class);
    llTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coursetype_3(p0);
      }
    });
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);
    target.loadingView1 = Utils.findRequiredViewAsType(source, R.id.loadingView1, "field 'loadingView1'", DYLoadingView.class);
    // iv_dot is bound as a TextView; if the layout puts a view of another class under this id, the
    // cast throws when the fragment is bound.
    target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);
    target.evSearch = Utils.findRequiredViewAsType(source, R.id.ev_search, "field 'evSearch'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llFragmentTitle = Utils.findRequiredViewAsType(source, R.id.ll_fragment_title, "field 'llFragmentTitle'", LinearLayout.class);
    // The remaining six views only get click handlers, so the fragment has no field for them and
    // this class holds the only references unbind needs.
    view = Utils.findRequiredView(source, R.id.tv_status_reset, "method 'clickReset'");
    tvStatusResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status_ok, "method 'clickOk'");
    tvStatusOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'goMessage'");
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_clear, "method 'clear'");
    vClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kf, "method 'goKf'");
    ivKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goKf();
      }
    });
    // shaixuan is the last binding. A new clickable view needs three things: a private View field,
    // a binding block here and a matching detach in unbind.
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "method 'shaixuan'");
    ivShaixuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shaixuan();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMyExam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else, so a repeated call always stops at the check
    // above without touching views.
    this.target = null;

    // All 33 fields set in the constructor are nulled, so the fragment no longer refers to views
    // of a layout that is being discarded.
    target.recyclerView = null;
    target.mMultiStateView = null;
    target.trl = null;
    target.llExamType = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvJoinCount = null;
    target.tvAllCount = null;
    target.llCourseType = null;
    target.tvCourseJoinCount = null;
    target.tvCourseAllCount = null;
    target.tvCourseFinalJoinCount = null;
    target.tvCourseFinalAllCount = null;
    target.ivShowType = null;
    target.labelType = null;
    target.labelStatus = null;
    target.etMinscore = null;
    target.etMaxscore = null;
    target.llStatus = null;
    target.labelTerm = null;
    target.labelCourse = null;
    target.llNoLogin = null;
    target.tvNoLoginHint1 = null;
    target.tvNoLoginHint2 = null;
    target.tvNoLoginBtn = null;
    target.llTab3 = null;
    target.llLoading = null;
    target.loadingView = null;
    target.loadingView1 = null;
    target.iv_dot = null;
    target.evSearch = null;
    target.tvType = null;
    target.llFragmentTitle = null;

    // Listeners are set to null before the views are dropped because each anonymous listener
    // captures the fragment. Leaving one attached would let a surviving view keep the fragment
    // reachable.
    tvTab1View.setOnClickListener(null);
    tvTab1View = null;
    tvTab2View.setOnClickListener(null);
    tvTab2View = null;
    llStatusView.setOnClickListener(null);
    llStatusView = null;
    tvNoLoginBtnView.setOnClickListener(null);
    tvNoLoginBtnView = null;
    llTab3View.setOnClickListener(null);
    llTab3View = null;
    tvStatusResetView.setOnClickListener(null);
    tvStatusResetView = null;
    tvStatusOkView.setOnClickListener(null);
    tvStatusOkView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    vClearView.setOnClickListener(null);
    vClearView = null;
    ivKfView.setOnClickListener(null);
    ivKfView = null;
    ivShaixuanView.setOnClickListener(null);
    ivShaixuanView = null;
  }
}
