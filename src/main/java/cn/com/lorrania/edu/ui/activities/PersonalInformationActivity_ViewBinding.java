/*
 * Connects a PersonalInformationActivity to its inflated layout. The constructor looks up each
 * required view by id, stores fifteen of them in the activity's fields, and hooks six clickable
 * views to activity methods through debouncing listeners. unbind reverses this: it nulls the
 * activity fields, detaches the listeners and drops its own references, and it may run only once
 * per binding. Construction must happen after the layout is in place, because every lookup is
 * required.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; a null here marks the binding as already
   * released.
   */
  private PersonalInformationActivity target;

  /**
   * Click-only views are kept here rather than on the activity, so unbind can still reach them to
   * remove their listeners.
   */
  private View ivBackView;

  private View tvTitleView;

  private View rlStudynumView;

  private View lyUpdateBirthdayView;

  private View lyUpdateSexView;

  private View lyTeachingNameView;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    // Without an explicit root, lookups search the whole window from the decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class; the quoted text names the field in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // pro1 is bound to the rl_profession container, not to a view named after the field.
    target.pro1 = Utils.findRequiredViewAsType(source, R.id.rl_profession, "field 'pro1'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.rlUpdateIdcard = Utils.findRequiredViewAsType(source, R.id.rl_update_idcard, "field 'rlUpdateIdcard'", RelativeLayout.class);
    target.tvTeachingName = Utils.findRequiredViewAsType(source, R.id.tv_teachingName, "field 'tvTeachingName'", TextView.class);
    target.tvDemobilized = Utils.findRequiredViewAsType(source, R.id.tv_demobilized, "field 'tvDemobilized'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStudyStatus = Utils.findRequiredViewAsType(source, R.id.tv_study_status, "field 'tvStudyStatus'", TextView.class);
    target.tvStudyStatusTxt = Utils.findRequiredViewAsType(source, R.id.tv_study_status_txt, "field 'tvStudyStatusTxt'", TextView.class);
    target.llHasSchoolNo = Utils.findRequiredViewAsType(source, R.id.ll_has_school_no, "field 'llHasSchoolNo'", LinearLayout.class);
    // The back icon and the title in the next block both route to clickBack, so tapping either has
    // the same effect.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    ivBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap runs clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'clickBack'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_studynum, "method 'bindStudynum'");
    rlStudynumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindStudynum();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_update_birthday, "method 'updateBirthday'");
    lyUpdateBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_update_sex, "method 'updateSex'");
    lyUpdateSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_teachingName, "method 'teaching_name'");
    lyTeachingNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teaching_name();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second unbind on the same binding fails here rather than touching the fields of an
    // activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the layout be collected while the activity object
    // itself is still referenced.
    target.ivIcon = null;
    target.pro1 = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvIdcard = null;
    target.tvStudynum = null;
    target.tvProfession = null;
    target.rlUpdateIdcard = null;
    target.tvTeachingName = null;
    target.tvDemobilized = null;
    target.tvStartTime = null;
    target.tvStudyStatus = null;
    target.tvStudyStatusTxt = null;
    target.llHasSchoolNo = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // anonymous listeners that capture the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    rlStudynumView.setOnClickListener(null);
    rlStudynumView = null;
    lyUpdateBirthdayView.setOnClickListener(null);
    lyUpdateBirthdayView = null;
    lyUpdateSexView.setOnClickListener(null);
    lyUpdateSexView = null;
    lyTeachingNameView.setOnClickListener(null);
    lyTeachingNameView = null;
  }
}
