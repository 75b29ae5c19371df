/*
 * Connects a PaperInfoActivity to the views of its content: the constructor finds each required
 * view by id, stores it in the matching activity field, and attaches click listeners that call
 * back into activity methods. unbind undoes both steps. Views that carry a click handler are also
 * kept in private fields of this class, so unbind can detach their listeners later. Several ids
 * share one handler: discuss, tree, fileExpand and fileClose are each reached from three views.
 * The constructor needs the activity's content already in place, and unbind may run only once per
 * instance, because a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.ExpandRichTextView;
import cn.com.lorrania.edu.widget.MyViewPager;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PaperInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled and whose methods the listeners call; unbind sets it to
   * null, which also marks this binding as already cleared.
   */
  private PaperInfoActivity target;

  /**
   * Holds the view found for R.id.tv_defence so unbind can remove its click listener. Each
   * following View field likewise keeps one clickable view, paired with its id by the assignment
   * in the constructor.
   */
  private View view2131298436;

  private View view2131297394;

  private View view2131297553;

  private View view2131297408;

  private View view2131297409;

  private View view2131297406;

  private View view2131298598;

  private View view2131298824;

  private View view2131298609;

  private View view2131298365;

  private View view2131297405;

  private View view2131298471;

  private View view2131297154;

  private View view2131298472;

  private View view2131297155;

  private View view2131298448;

  private View view2131297149;

  private View view2131298820;

  private View view2131297281;

  /**
   * Searches the window's decor view, so every id must be reachable anywhere in the activity's
   * window hierarchy. The activity's content view must be set before this call, or the required
   * lookups below fail.
   */
  public PaperInfoActivity_ViewBinding(PaperInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it and call back into the
   * activity.
   */
  public PaperInfoActivity_ViewBinding(final PaperInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing under
    // source or the view has another type. A layout change that drops or retypes one of these ids
    // therefore fails here, at bind time, rather than later at first use.
    target.rivIcon = Utils.findRequiredViewAsType(source, R.id.riv_icon, "field 'rivIcon'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llPaperContent = Utils.findRequiredViewAsType(source, R.id.ll_paper_content, "field 'llPaperContent'", LinearLayout.class);
    target.tvPaperContent = Utils.findRequiredViewAsType(source, R.id.tv_paper_content, "field 'tvPaperContent'", TextView.class);
    target.expandview = Utils.findRequiredViewAsType(source, R.id.etv_content, "field 'expandview'", ExpandRichTextView.class);
    target.llFlowMemo = Utils.findRequiredViewAsType(source, R.id.ll_flowMemo, "field 'llFlowMemo'", LinearLayout.class);
    target.tvFlowMemo = Utils.findRequiredViewAsType(source, R.id.tv_flowMemo, "field 'tvFlowMemo'", TextView.class);
    target.llSchedules = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'llSchedules'", LinearLayout.class);
    target.rvSchedules = Utils.findRequiredViewAsType(source, R.id.rv_schedules, "field 'rvSchedules'", RecyclerView.class);
    target.llDefence = Utils.findRequiredViewAsType(source, R.id.ll_defence, "field 'llDefence'", LinearLayout.class);
    // Views that are both a field and a click target are found once as a plain View and then cast.
    // That single lookup serves the activity field, the stored reference used by unbind, and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_defence, "field 'tvDefence' and method 'OnDefenceClick'");
    target.tvDefence = Utils.castView(view, R.id.tv_defence, "field 'tvDefence'", TextView.class);
    view2131298436 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it
    // after the previous one. Two quick taps therefore reach OnDefenceClick only once; the other
    // handlers below behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDefenceClick();
      }
    });
    target.llPaperOption = Utils.findRequiredViewAsType(source, R.id.ll_paper_option, "field 'llPaperOption'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_paper, "field 'viewPager'", MyViewPager.class);
    // The ll_discuss row, and later tv_discuss and iv_discuss_arrow, all call discuss, so the row,
    // its label and its arrow respond alike.
    view = Utils.findRequiredView(source, R.id.ll_discuss, "field 'llDiscuss' and method 'discuss'");
    target.llDiscuss = Utils.castView(view, R.id.ll_discuss, "field 'llDiscuss'", LinearLayout.class);
    view2131297394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discuss();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tree, "field 'llTree' and method 'tree'");
    target.llTree = Utils.castView(view, R.id.ll_tree, "field 'llTree'", LinearLayout.class);
    view2131297553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tree();
      }
    });
    // ll_file_close, tv_file_label and iv_file_label all route to fileClose. ll_file_expand, bound
    // further down, becomes a field only and gets no listener.
    view = Utils.findRequiredView(source, R.id.ll_file_label_close, "field 'llFileLabelClose' and method 'fileLabelClose'");
    target.llFileLabelClose = Utils.castView(view, R.id.ll_file_label_close, "field 'llFileLabelClose'", LinearLayout.class);
    view2131297408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileLabelClose();
      }
    });
    // The field name llFileLabeleExpand must match the activity's declaration letter for letter;
    // renaming it on either side breaks this assignment and the one in unbind.
    view = Utils.findRequiredView(source, R.id.ll_file_label_expand, "field 'llFileLabeleExpand' and method 'fileLabelExpand'");
    target.llFileLabeleExpand = Utils.castView(view, R.id.ll_file_label_expand, "field 'llFileLabeleExpand'", LinearLayout.class);
    view2131297409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileLabelExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_file_close, "field 'llFileClose' and method 'fileClose'");
    target.llFileClose = Utils.castView(view, R.id.ll_file_close, "field 'llFileClose'", LinearLayout.class);
    view2131297406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileClose();
      }
    });
    // These views have no click handlers, so each is bound as a field only and unbind just nulls
    // it.
    target.llFileExpand = Utils.findRequiredViewAsType(source, R.id.ll_file_expand, "field 'llFileExpand'", LinearLayout.class);
    target.rvPaperFile = Utils.findRequiredViewAsType(source, R.id.rv_paper_file, "field 'rvPaperFile'", RecyclerView.class);
    target.llPaperTimesRecord = Utils.findRequiredViewAsType(source, R.id.ll_paper_times_record, "field 'llPaperTimesRecord'", LinearLayout.class);
    target.expandPaperRecord = Utils.findRequiredViewAsType(source, R.id.expand_paper_record, "field 'expandPaperRecord'", ExpandableListView.class);
    target.llPaperRecord = Utils.findRequiredViewAsType(source, R.id.ll_paper_record, "field 'llPaperRecord'", LinearLayout.class);
    target.rvPaperRecord = Utils.findRequiredViewAsType(source, R.id.rv_paper_record, "field 'rvPaperRecord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'OnOkClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    view2131298598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up, "field 'tvUp' and method 'OnUpClick'");
    target.tvUp = Utils.castView(view, R.id.tv_up, "field 'tvUp'", TextView.class);
    view2131298824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUpClick();
      }
    });
    // Container, refresh and status views are fields only; the activity drives them itself, and
    // nothing here attaches listeners to them.
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.llPaperStatus = Utils.findRequiredViewAsType(source, R.id.ll_paper_status, "field 'llPaperStatus'", LinearLayout.class);
    target.ivPaperStatus = Utils.findRequiredViewAsType(source, R.id.iv_paper_status, "field 'ivPaperStatus'", ImageView.class);
    target.tvPaperStatus = Utils.findRequiredViewAsType(source, R.id.tv_paper_status, "field 'tvPaperStatus'", TextView.class);
    target.tvPaperStatusDes = Utils.findRequiredViewAsType(source, R.id.tv_paper_status_des, "field 'tvPaperStatusDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_paper_reset, "field 'tvPaperReset' and method 'paperReset'");
    target.tvPaperReset = Utils.castView(view, R.id.tv_paper_reset, "field 'tvPaperReset'", TextView.class);
    view2131298609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paperReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'all'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    view2131298365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.all();
      }
    });
    // From here on, views are bound for clicks only. The activity gets no field for them, but each
    // is still stored privately so unbind can detach its listener. ll_file, tv_file and iv_file
    // all call fileExpand.
    view = Utils.findRequiredView(source, R.id.ll_file, "method 'fileExpand'");
    view2131297405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file, "method 'fileExpand'");
    view2131298471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file, "method 'fileExpand'");
    view2131297154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_label, "method 'fileClose'");
    view2131298472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_label, "method 'fileClose'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discuss, "method 'discuss'");
    view2131298448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discuss();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_discuss_arrow, "method 'discuss'");
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discuss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tree, "method 'tree'");
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tree();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tree_arrow, "method 'tree'");
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tree();
      }
    });
  }

  @Override
  public void unbind() {
    PaperInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent before the teardown below runs.
    this.target = null;

    // Nulling the activity's view fields releases its references to the view tree. Any activity
    // code that reads these fields after unbind sees null.
    target.rivIcon = null;
    target.tvName = null;
    target.tvTeacher = null;
    target.tvCredit = null;
    target.tvTime = null;
    target.llPaperContent = null;
    target.tvPaperContent = null;
    target.expandview = null;
    target.llFlowMemo = null;
    target.tvFlowMemo = null;
    target.llSchedules = null;
    target.rvSchedules = null;
    target.llDefence = null;
    target.tvDefence = null;
    target.llPaperOption = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.llDiscuss = null;
    target.llTree = null;
    target.llFileLabelClose = null;
    target.llFileLabeleExpand = null;
    target.llFileClose = null;
    target.llFileExpand = null;
    target.rvPaperFile = null;
    target.llPaperTimesRecord = null;
    target.expandPaperRecord = null;
    target.llPaperRecord = null;
    target.rvPaperRecord = null;
    target.tvOk = null;
    target.tvUp = null;
    target.multiStateView = null;
    target.trl = null;
    target.llLayout = null;
    target.nsv = null;
    target.llPaperStatus = null;
    target.ivPaperStatus = null;
    target.tvPaperStatus = null;
    target.tvPaperStatusDes = null;
    target.tvPaperReset = null;
    target.tvAll = null;

    // Each stored clickable view has its listener removed, because the anonymous listeners hold
    // the activity. The stored reference is then nulled as well. The order matches the
    // constructor, but any order would do.
    view2131298436.setOnClickListener(null);
    view2131298436 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
    view2131297553.setOnClickListener(null);
    view2131297553 = null;
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
    view2131297409.setOnClickListener(null);
    view2131297409 = null;
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
    view2131298598.setOnClickListener(null);
    view2131298598 = null;
    view2131298824.setOnClickListener(null);
    view2131298824 = null;
    view2131298609.setOnClickListener(null);
    view2131298609 = null;
    view2131298365.setOnClickListener(null);
    view2131298365 = null;
    view2131297405.setOnClickListener(null);
    view2131297405 = null;
    view2131298471.setOnClickListener(null);
    view2131298471 = null;
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
    view2131298472.setOnClickListener(null);
    view2131298472 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131298448.setOnClickListener(null);
    view2131298448 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
  }
}
