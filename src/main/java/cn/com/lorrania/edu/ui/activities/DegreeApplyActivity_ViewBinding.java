/*
 * Connects DegreeApplyActivity's annotated fields to views looked up by id in a source view, which
 * is the window's decor view by default. It also routes clicks on five views to the activity's
 * Click method. Views that also need a listener are kept in fields so unbind can remove it. unbind
 * clears every field and listener and can succeed only once per instance.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DegreeApplyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private DegreeApplyActivity target;

  /**
   * This field and the next four hold the clickable views so their listeners can be removed in
   * unbind.
   */
  private View view2131298401;

  private View view2131298602;

  private View view2131298450;

  private View view2131297363;

  private View view2131297117;

  public DegreeApplyActivity_ViewBinding(DegreeApplyActivity target) {
    // Searches the whole window by using the decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  public DegreeApplyActivity_ViewBinding(final DegreeApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // a different type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvApplyNo = Utils.findRequiredViewAsType(source, R.id.tv_apply_no, "field 'tvApplyNo'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudentNo = Utils.findRequiredViewAsType(source, R.id.tv_student_no, "field 'tvStudentNo'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvZhuanye = Utils.findRequiredViewAsType(source, R.id.tv_zhuanye, "field 'tvZhuanye'", TextView.class);
    target.tvCengci = Utils.findRequiredViewAsType(source, R.id.tv_cengci, "field 'tvCengci'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    // Views that have both a field and a click handler are found once, cast for the field and kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'Click'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131298401 = view;
    // Repeated rapid clicks are filtered here before reaching Click; commit also has the
    // activity's own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'Click'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view2131298602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'Click'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    view2131298450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // The back button and the all-info row have no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_info, "method 'Click'");
    view2131297363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DegreeApplyActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity must not touch these view fields.
    target.ivIcon = null;
    target.tvName = null;
    target.tvApplyNo = null;
    target.tvSex = null;
    target.tvStudentNo = null;
    target.tvIdCard = null;
    target.tvZhuanye = null;
    target.tvCengci = null;
    target.recyclerview = null;
    target.multiStateView = null;
    target.trl = null;
    target.tvCommit = null;
    target.tvTerm = null;
    target.tvOpen = null;
    target.tvAddress = null;
    target.tvDownload = null;
    target.llDownload = null;
    target.tvBirthday = null;
    target.llContent = null;

    // Removing the listeners means the views no longer reference the activity through Click.
    view2131298401.setOnClickListener(null);
    view2131298401 = null;
    view2131298602.setOnClickListener(null);
    view2131298602 = null;
    view2131298450.setOnClickListener(null);
    view2131298450 = null;
    view2131297117.setOnClickListener(null);
    view2131297117 = null;
    view2131297363.setOnClickListener(null);
    view2131297363 = null;
  }
}
