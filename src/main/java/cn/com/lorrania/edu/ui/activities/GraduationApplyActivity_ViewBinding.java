/*
 * Connects GraduationApplyActivity's fields to views found under a root view and attaches
 * debounced click listeners to eleven views. All eleven forward to the activity's single
 * Click(View) method. Some views are bound as fields only, some as both field and click source,
 * and iv_back, tv_title and ll_all_info as click sources only. unbind reverses everything: it
 * nulls each field, detaches each listener, and clears the target, so calling it twice throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class GraduationApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind nulls it to mark the bindings cleared.
   */
  private GraduationApplyActivity target;

  /**
   * Each of these eleven view fields holds one clickable view only so that unbind can detach its
   * listener afterwards.
   */
  private View view7f090473;

  private View view7f090404;

  private View view7f09040a;

  private View view7f090474;

  private View view7f090405;

  private View view7f09040b;

  private View view7f090861;

  private View view7f09092a;

  private View view7f09035d;

  private View view7f0909f3;

  private View view7f090453;

  public GraduationApplyActivity_ViewBinding(GraduationApplyActivity target) {
    // Uses the window's decor view as the root, so the activity's content must contain every id
    // looked up below.
    this(target, target.getWindow().getDecorView());
  }

  public GraduationApplyActivity_ViewBinding(final GraduationApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has the wrong
    // class. The quoted text names the field in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvApplyNo = Utils.findRequiredViewAsType(source, R.id.tv_apply_no, "field 'tvApplyNo'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvStudentNo = Utils.findRequiredViewAsType(source, R.id.tv_student_no, "field 'tvStudentNo'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvMinzu = Utils.findRequiredViewAsType(source, R.id.tv_minzu, "field 'tvMinzu'", TextView.class);
    target.tvZhuanye = Utils.findRequiredViewAsType(source, R.id.tv_zhuanye, "field 'tvZhuanye'", TextView.class);
    target.tvCengci = Utils.findRequiredViewAsType(source, R.id.tv_cengci, "field 'tvCengci'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tvPhone2'", TextView.class);
    // The radio group and its buttons get no listener here, so their checked state is only set or
    // read by the activity itself.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    target.llUpImg = Utils.findRequiredViewAsType(source, R.id.ll_up_img, "field 'llUpImg'", LinearLayout.class);
    // A view that is both a field and a click source is found once and then passed through
    // castView. That checks its type before the assignment, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'Click'");
    target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    // Stored so that unbind can later remove this listener.
    view7f090473 = view;
    // The clicked view is the only argument Click receives, so the activity must tell the eleven
    // sources apart from that view alone.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // tvDownloadWord and flUp are plain fields without listeners. They only carry display state
    // for the first download and upload group.
    target.tvDownloadWord = Utils.findRequiredViewAsType(source, R.id.tv_download_word, "field 'tvDownloadWord'", TextView.class);
    target.flUp = Utils.findRequiredViewAsType(source, R.id.fl_up, "field 'flUp'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_up, "field 'ivUp' and method 'Click'");
    target.ivUp = Utils.castView(view, R.id.iv_up, "field 'ivUp'", ImageView.class);
    view7f090404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The preview image has no listener. Only its close icon below is clickable.
    target.ivUpImg = Utils.findRequiredViewAsType(source, R.id.iv_up_img, "field 'ivUpImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_up_img_close, "field 'ivUpImgClose' and method 'Click'");
    target.ivUpImgClose = Utils.castView(view, R.id.iv_up_img_close, "field 'ivUpImgClose'", ImageView.class);
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // This second group of download, upload, preview and close views repeats the first group's
    // wiring under ids ending in 2.
    view = Utils.findRequiredView(source, R.id.ll_download2, "field 'llDownload2' and method 'Click'");
    target.llDownload2 = Utils.castView(view, R.id.ll_download2, "field 'llDownload2'", LinearLayout.class);
    view7f090474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.tvDownloadWord2 = Utils.findRequiredViewAsType(source, R.id.tv_download_word2, "field 'tvDownloadWord2'", TextView.class);
    target.flUp2 = Utils.findRequiredViewAsType(source, R.id.fl_up2, "field 'flUp2'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_up2, "field 'ivUp2' and method 'Click'");
    target.ivUp2 = Utils.castView(view, R.id.iv_up2, "field 'ivUp2'", ImageView.class);
    view7f090405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.ivUpImg2 = Utils.findRequiredViewAsType(source, R.id.iv_up_img2, "field 'ivUpImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_up_img_close2, "field 'ivUpImgClose2' and method 'Click'");
    target.ivUpImgClose2 = Utils.castView(view, R.id.iv_up_img_close2, "field 'ivUpImgClose2'", ImageView.class);
    view7f09040b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The field name differs from the layout id, which is rv.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    // These are third-party view classes. If the layout declares another class at these ids, the
    // type check throws.
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    // tvCommit is both a field and a click source, so it also forwards to Click.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'Click'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view7f090861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // Bound as a field only, with no listener, unlike tvOpen just below.
    target.tvOnlyDownload = Utils.findRequiredViewAsType(source, R.id.tv_only_download, "field 'tvOnlyDownload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'Click'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view7f09092a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // The second radio group and its two buttons, like the first, are bound without listeners.
    target.llDemobilized = Utils.findRequiredViewAsType(source, R.id.ll_demobilized, "field 'llDemobilized'", LinearLayout.class);
    target.radiogroupDemobilized = Utils.findRequiredViewAsType(source, R.id.radiogroup_demobilized, "field 'radiogroupDemobilized'", RadioGroup.class);
    target.radioButton1Demobilized = Utils.findRequiredViewAsType(source, R.id.radioButton1_demobilized, "field 'radioButton1Demobilized'", RadioButton.class);
    target.radioButton2Demobilized = Utils.findRequiredViewAsType(source, R.id.radioButton2_demobilized, "field 'radioButton2Demobilized'", RadioButton.class);
    // This and the next two views get a listener without a field. The activity reaches them only
    // through the view passed to Click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The title text is also clickable and goes to the same Click handler.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'Click'");
    view7f0909f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // ll_all_info is a click source with no field, so Click must recognise it from the view
    // argument.
    view = Utils.findRequiredView(source, R.id.ll_all_info, "method 'Click'");
    view7f090453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GraduationApplyActivity target = this.target;
    // A repeated unbind throws here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer holds the view tree after unbinding.
    target.ivIcon = null;
    target.tvName = null;
    target.tvApplyNo = null;
    target.tvSex = null;
    target.tvStudentNo = null;
    target.tvIdCard = null;
    target.tvMinzu = null;
    target.tvZhuanye = null;
    target.tvCengci = null;
    target.tvPoint = null;
    target.tvPhone = null;
    target.tvPhone2 = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.llUpImg = null;
    target.llDownload = null;
    target.tvDownloadWord = null;
    target.flUp = null;
    target.ivUp = null;
    target.ivUpImg = null;
    target.ivUpImgClose = null;
    target.llDownload2 = null;
    target.tvDownloadWord2 = null;
    target.flUp2 = null;
    target.ivUp2 = null;
    target.ivUpImg2 = null;
    target.ivUpImgClose2 = null;
    target.recyclerview = null;
    target.multiStateView = null;
    target.trl = null;
    target.tvCommit = null;
    target.tvOnlyDownload = null;
    target.tvOpen = null;
    target.llContent = null;
    target.llDemobilized = null;
    target.radiogroupDemobilized = null;
    target.radioButton1Demobilized = null;
    target.radioButton2Demobilized = null;

    // Each listener is detached before its holder is nulled, so no view keeps the target alive
    // through Click. The order follows the order in which the listeners were bound.
    view7f090473.setOnClickListener(null);
    view7f090473 = null;
    view7f090404.setOnClickListener(null);
    view7f090404 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
    view7f090474.setOnClickListener(null);
    view7f090474 = null;
    view7f090405.setOnClickListener(null);
    view7f090405 = null;
    view7f09040b.setOnClickListener(null);
    view7f09040b = null;
    view7f090861.setOnClickListener(null);
    view7f090861 = null;
    view7f09092a.setOnClickListener(null);
    view7f09092a = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
    view7f0909f3.setOnClickListener(null);
    view7f0909f3 = null;
    view7f090453.setOnClickListener(null);
    view7f090453 = null;
  }
}
