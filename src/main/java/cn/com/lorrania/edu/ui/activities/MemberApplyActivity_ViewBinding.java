/*
 * Connects a MemberApplyActivity to the widgets of its inflated layout and routes their taps back
 * to it. The constructor looks up each required widget by resource id and assigns it to a field on
 * the activity. For 23 of these widgets it also installs a debouncing click listener. Nineteen of
 * those listeners forward to the activity's single Click method and four forward to
 * clickSpinnerQuit. A second reference to each clickable widget is kept here so that unbind can
 * detach every listener and then null out every activity field. The binding holds the activity
 * from construction until unbind, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * Each instance serves one activity object, and one instance should be created per layout
 * inflation; after unbind the instance cannot be reused.
 */
public class MemberApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and it uses that null to
   * detect a second call.
   */
  private MemberApplyActivity target;

  /**
   * These private references exist only so unbind can remove the listeners; the activity's own
   * fields are nulled separately, and ivBack has no activity field at all, so these fields are the
   * only way to reach that view later.
   */
  private View tvCommitView;
  private View tvZongView;
  private View ivZongView;
  private View tvZhiView;
  private View ivZhiView;
  private View ivUpView;
  private View ivUpImgCloseView;
  private View tvDateView;
  private View ivDateView;
  private View ivUp2View;
  private View ivUpImgClose2View;
  private View tvWhereView;
  private View ivWhereView;
  private View tvTermView;
  private View tvDownloadView;
  private View tvMianView;
  private View ivMianView;
  private View tvDownloadWordView;
  private View checkSpinner1QuitView;
  private View checkSpinner2QuitView;
  private View llSpinner1QuitView;
  private View llSpinner2QuitView;
  /**
   * Holds the back button, which is bound only for its click and never assigned to a field on the
   * activity.
   */
  private View ivBackView;

  /**
   * Uses the window's decor view as the search root, so every id below must be found somewhere in
   * the activity's whole view hierarchy; this requires that setContentView has already run,
   * otherwise the lookups fail.
   */
  public MemberApplyActivity_ViewBinding(MemberApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order, and any failure throws part-way through, leaving earlier fields
   * assigned and earlier listeners installed while no binding object is returned to unbind them.
   */
  public MemberApplyActivity_ViewBinding(final MemberApplyActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable widget, because each is stored into its
    // own private field right after the lookup.
    View view;
    // Butter Knife's helper throws IllegalStateException when the id is absent from the source
    // tree or the view is not of the requested class; the quoted description only feeds that error
    // message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSchoolNo = Utils.findRequiredViewAsType(source, R.id.tv_school_no, "field 'tvSchoolNo'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvSpecialty = Utils.findRequiredViewAsType(source, R.id.tv_specialty, "field 'tvSpecialty'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    // The layout id rv feeds the activity field named recyclerview, so renaming either side means
    // editing both the id here and the field name.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    // Views that need both a field and a click handler are fetched untyped first, then cast
    // separately, so that the same View object can be kept for the listener even though the cast
    // result goes to the activity.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'Click'");
    // castView throws IllegalStateException if the found view is not a TextView, naming the field
    // in the message.
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // Butter Knife's debouncing listener drops a click that arrives before a re-enable posted
    // after the previous click has run, and that enabled flag is shared by all such listeners, so
    // two fast taps on different widgets here also yield just one callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through, and since nineteen different widgets all land in this
        // one method, the activity can tell them apart only by inspecting that view, typically its
        // id.
        target.Click(v);
      }
    });
    target.tvTextName = Utils.findRequiredViewAsType(source, R.id.tv_text_name, "field 'tvTextName'", TextView.class);
    target.llSpinner = Utils.findRequiredViewAsType(source, R.id.ll_spinner, "field 'llSpinner'", LinearLayout.class);
    target.llStudy = Utils.findRequiredViewAsType(source, R.id.ll_study, "field 'llStudy'", LinearLayout.class);
    target.llZongZhi = Utils.findRequiredViewAsType(source, R.id.ll_zong_zhi, "field 'llZongZhi'", LinearLayout.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.llUpImg = Utils.findRequiredViewAsType(source, R.id.ll_up_img, "field 'llUpImg'", LinearLayout.class);
    // The text label and its icon at tv_zong and iv_zong both call Click. Each has its own
    // listener object, so tapping either one gives the same handler a different view to dispatch
    // on.
    view = Utils.findRequiredView(source, R.id.tv_zong, "field 'tvZong' and method 'Click'");
    target.tvZong = Utils.castView(view, R.id.tv_zong, "field 'tvZong'", TextView.class);
    tvZongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zong, "field 'ivZong' and method 'Click'");
    target.ivZong = Utils.castView(view, R.id.iv_zong, "field 'ivZong'", ImageView.class);
    ivZongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhi, "field 'tvZhi' and method 'Click'");
    target.tvZhi = Utils.castView(view, R.id.tv_zhi, "field 'tvZhi'", TextView.class);
    tvZhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zhi, "field 'ivZhi' and method 'Click'");
    target.ivZhi = Utils.castView(view, R.id.iv_zhi, "field 'ivZhi'", ImageView.class);
    ivZhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // The upload trigger is clickable, while the preview image fetched just below at iv_up_img
    // gets no listener; only its close icon reacts to taps.
    view = Utils.findRequiredView(source, R.id.iv_up, "field 'ivUp' and method 'Click'");
    target.ivUp = Utils.castView(view, R.id.iv_up, "field 'ivUp'", ImageView.class);
    ivUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Bound as a plain field with no click handling, so tapping the preview itself does nothing
    // through this binding.
    target.ivUpImg = Utils.findRequiredViewAsType(source, R.id.iv_up_img, "field 'ivUpImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_up_img_close, "field 'ivUpImgClose' and method 'Click'");
    target.ivUpImgClose = Utils.castView(view, R.id.iv_up_img_close, "field 'ivUpImgClose'", ImageView.class);
    ivUpImgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.llRetire = Utils.findRequiredViewAsType(source, R.id.ll_retire, "field 'llRetire'", LinearLayout.class);
    // Date text and date icon follow the same paired pattern as the other label-plus-arrow rows,
    // both ending in Click.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'Click'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date, "field 'ivDate' and method 'Click'");
    target.ivDate = Utils.castView(view, R.id.iv_date, "field 'ivDate'", ImageView.class);
    ivDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // These three are display-only fields; no listener is attached, so no private reference is
    // kept for them.
    target.tvTermName = Utils.findRequiredViewAsType(source, R.id.tv_term_name, "field 'tvTermName'", TextView.class);
    target.llTerm = Utils.findRequiredViewAsType(source, R.id.ll_term, "field 'llTerm'", LinearLayout.class);
    target.tvApplyNo = Utils.findRequiredViewAsType(source, R.id.tv_apply_no, "field 'tvApplyNo'", TextView.class);
    // Second upload slot, mirroring the first: trigger, container, preview and close icon, where
    // only the trigger and close icon are clickable.
    view = Utils.findRequiredView(source, R.id.iv_up_2, "field 'ivUp2' and method 'Click'");
    target.ivUp2 = Utils.castView(view, R.id.iv_up_2, "field 'ivUp2'", ImageView.class);
    ivUp2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.llUpImg2 = Utils.findRequiredViewAsType(source, R.id.ll_up_img_2, "field 'llUpImg2'", LinearLayout.class);
    target.ivUpImg2 = Utils.findRequiredViewAsType(source, R.id.iv_up_img_2, "field 'ivUpImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_up_img_close_2, "field 'ivUpImgClose2' and method 'Click'");
    target.ivUpImgClose2 = Utils.castView(view, R.id.iv_up_img_close_2, "field 'ivUpImgClose2'", ImageView.class);
    ivUpImgClose2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Location row: text and icon both forward to Click with their own view.
    view = Utils.findRequiredView(source, R.id.tv_where, "field 'tvWhere' and method 'Click'");
    target.tvWhere = Utils.castView(view, R.id.tv_where, "field 'tvWhere'", TextView.class);
    tvWhereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_where, "field 'ivWhere' and method 'Click'");
    target.ivWhere = Utils.castView(view, R.id.iv_where, "field 'ivWhere'", ImageView.class);
    ivWhereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // The three editable fields are bound without listeners; any text handling must be set up by
    // the activity itself after binding.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // Both the term selector and the two download actions below share the general Click handler.
    view = Utils.findRequiredView(source, R.id.tv_term, "field 'tvTerm' and method 'Click'");
    target.tvTerm = Utils.castView(view, R.id.tv_term, "field 'tvTerm'", TextView.class);
    tvTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'Click'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.llMian = Utils.findRequiredViewAsType(source, R.id.ll_mian, "field 'llMian'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_mian, "field 'tvMian' and method 'Click'");
    target.tvMian = Utils.castView(view, R.id.tv_mian, "field 'tvMian'", TextView.class);
    tvMianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mian, "field 'ivMian' and method 'Click'");
    target.ivMian = Utils.castView(view, R.id.iv_mian, "field 'ivMian'", ImageView.class);
    ivMianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    // Second RecyclerView on the screen, separate from the one at rv; each needs its own adapter
    // set by the activity.
    target.rvUpImage = Utils.findRequiredViewAsType(source, R.id.rv_up_image, "field 'rvUpImage'", RecyclerView.class);
    target.llUpImgs = Utils.findRequiredViewAsType(source, R.id.ll_up_imgs, "field 'llUpImgs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_download_word, "field 'tvDownloadWord' and method 'Click'");
    target.tvDownloadWord = Utils.castView(view, R.id.tv_download_word, "field 'tvDownloadWord'", TextView.class);
    tvDownloadWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
    target.llDownloadWord = Utils.findRequiredViewAsType(source, R.id.ll_download_word, "field 'llDownloadWord'", LinearLayout.class);
    // These non-quit checkboxes are bound as fields only, so their checked state changes through
    // the platform's own toggle with no callback routed here.
    target.checkSpinner1 = Utils.findRequiredViewAsType(source, R.id.check_spinner1, "field 'checkSpinner1'", CheckBox.class);
    target.checkSpinner2 = Utils.findRequiredViewAsType(source, R.id.check_spinner2, "field 'checkSpinner2'", CheckBox.class);
    target.tvSpinnerName1 = Utils.findRequiredViewAsType(source, R.id.tv_spinner_name1, "field 'tvSpinnerName1'", TextView.class);
    target.tvSpinnerName2 = Utils.findRequiredViewAsType(source, R.id.tv_spinner_name2, "field 'tvSpinnerName2'", TextView.class);
    target.llSpinner1 = Utils.findRequiredViewAsType(source, R.id.ll_spinner1, "field 'llSpinner1'", LinearLayout.class);
    target.llSpinner2 = Utils.findRequiredViewAsType(source, R.id.ll_spinner2, "field 'llSpinner2'", LinearLayout.class);
    target.flUp2 = Utils.findRequiredViewAsType(source, R.id.fl_up2, "field 'flUp2'", FrameLayout.class);
    target.llSpinnerQuit = Utils.findRequiredViewAsType(source, R.id.ll_spinner_quit, "field 'llSpinnerQuit'", LinearLayout.class);
    // On a CheckBox the platform toggles the checked state before running the click listener, so
    // clickSpinnerQuit already sees the new state when the box itself is tapped.
    view = Utils.findRequiredView(source, R.id.check_spinner1_quit, "field 'checkSpinner1Quit' and method 'clickSpinnerQuit'");
    target.checkSpinner1Quit = Utils.castView(view, R.id.check_spinner1_quit, "field 'checkSpinner1Quit'", CheckBox.class);
    checkSpinner1QuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpinnerQuit(v);
      }
    });
    // Second quit checkbox, routed to the same clickSpinnerQuit method as the first; the passed
    // view is what separates them.
    view = Utils.findRequiredView(source, R.id.check_spinner2_quit, "field 'checkSpinner2Quit' and method 'clickSpinnerQuit'");
    target.checkSpinner2Quit = Utils.castView(view, R.id.check_spinner2_quit, "field 'checkSpinner2Quit'", CheckBox.class);
    checkSpinner2QuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpinnerQuit(v);
      }
    });
    target.tvSpinnerName1Quit = Utils.findRequiredViewAsType(source, R.id.tv_spinner_name1_quit, "field 'tvSpinnerName1Quit'", TextView.class);
    target.tvSpinnerName2Quit = Utils.findRequiredViewAsType(source, R.id.tv_spinner_name2_quit, "field 'tvSpinnerName2Quit'", TextView.class);
    // The rows holding the quit checkboxes also call clickSpinnerQuit, but tapping a LinearLayout
    // toggles nothing, so that method receives either a checkbox or a row and must handle both
    // kinds.
    view = Utils.findRequiredView(source, R.id.ll_spinner1_quit, "field 'llSpinner1Quit' and method 'clickSpinnerQuit'");
    target.llSpinner1Quit = Utils.castView(view, R.id.ll_spinner1_quit, "field 'llSpinner1Quit'", LinearLayout.class);
    llSpinner1QuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpinnerQuit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_spinner2_quit, "field 'llSpinner2Quit' and method 'clickSpinnerQuit'");
    target.llSpinner2Quit = Utils.castView(view, R.id.ll_spinner2_quit, "field 'llSpinner2Quit'", LinearLayout.class);
    llSpinner2QuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpinnerQuit(v);
      }
    });
    // The remaining fields are display containers and their contents, bound without listeners.
    target.llApplyTerm = Utils.findRequiredViewAsType(source, R.id.ll_apply_term, "field 'llApplyTerm'", LinearLayout.class);
    target.tvApplyTerm = Utils.findRequiredViewAsType(source, R.id.tv_apply_term, "field 'tvApplyTerm'", TextView.class);
    target.llApplyContent = Utils.findRequiredViewAsType(source, R.id.ll_apply_content, "field 'llApplyContent'", LinearLayout.class);
    target.rvApplyContent = Utils.findRequiredViewAsType(source, R.id.rv_apply_content, "field 'rvApplyContent'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llMoreText = Utils.findRequiredViewAsType(source, R.id.ll_more_text, "field 'llMoreText'", LinearLayout.class);
    target.llSecedeToArea = Utils.findRequiredViewAsType(source, R.id.ll_secedeToArea, "field 'llSecedeToArea'", LinearLayout.class);
    // Bound only for its click, so the activity has no field for this view and the description
    // string names just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'Click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  /**
   * Detaches the activity from its views; call it once when the activity is being torn down.
   */
  @Override
  public void unbind() {
    MemberApplyActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling below so that any later call fails fast at the check above.
    this.target = null;

    // Every widget field set in the constructor is nulled so the activity stops referencing its
    // view tree; code that touches these fields after unbind will get null.
    target.ivIcon = null;
    target.tvName = null;
    target.tvSchoolNo = null;
    target.tvStartTime = null;
    target.tvSpecialty = null;
    target.tvEndTime = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.etText = null;
    target.recyclerview = null;
    target.multiStateView = null;
    target.trl = null;
    target.tvCommit = null;
    target.tvTextName = null;
    target.llSpinner = null;
    target.llStudy = null;
    target.llZongZhi = null;
    target.llCompany = null;
    target.llUpImg = null;
    target.tvZong = null;
    target.ivZong = null;
    target.tvZhi = null;
    target.ivZhi = null;
    target.ivUp = null;
    target.ivUpImg = null;
    target.ivUpImgClose = null;
    target.llRetire = null;
    target.tvDate = null;
    target.ivDate = null;
    target.tvTermName = null;
    target.llTerm = null;
    target.tvApplyNo = null;
    target.ivUp2 = null;
    target.llUpImg2 = null;
    target.ivUpImg2 = null;
    target.ivUpImgClose2 = null;
    target.tvWhere = null;
    target.ivWhere = null;
    target.etAddress = null;
    target.etCompany = null;
    target.etPhone = null;
    target.tvTerm = null;
    target.tvDownload = null;
    target.llMian = null;
    target.tvMian = null;
    target.ivMian = null;
    target.rvUpImage = null;
    target.llUpImgs = null;
    target.tvDownloadWord = null;
    target.llDownloadWord = null;
    target.checkSpinner1 = null;
    target.checkSpinner2 = null;
    target.tvSpinnerName1 = null;
    target.tvSpinnerName2 = null;
    target.llSpinner1 = null;
    target.llSpinner2 = null;
    target.flUp2 = null;
    target.llSpinnerQuit = null;
    target.checkSpinner1Quit = null;
    target.checkSpinner2Quit = null;
    target.tvSpinnerName1Quit = null;
    target.tvSpinnerName2Quit = null;
    target.llSpinner1Quit = null;
    target.llSpinner2Quit = null;
    target.llApplyTerm = null;
    target.tvApplyTerm = null;
    target.llApplyContent = null;
    target.rvApplyContent = null;
    target.llContent = null;
    target.llMoreText = null;
    target.llSecedeToArea = null;

    // Each anonymous listener captured the activity as its final target parameter, so removing it
    // from the view stops that view from keeping the activity reachable. This step also has to run
    // for ivBack, whose only reference lives here.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvZongView.setOnClickListener(null);
    tvZongView = null;
    ivZongView.setOnClickListener(null);
    ivZongView = null;
    tvZhiView.setOnClickListener(null);
    tvZhiView = null;
    ivZhiView.setOnClickListener(null);
    ivZhiView = null;
    ivUpView.setOnClickListener(null);
    ivUpView = null;
    ivUpImgCloseView.setOnClickListener(null);
    ivUpImgCloseView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivDateView.setOnClickListener(null);
    ivDateView = null;
    ivUp2View.setOnClickListener(null);
    ivUp2View = null;
    ivUpImgClose2View.setOnClickListener(null);
    ivUpImgClose2View = null;
    tvWhereView.setOnClickListener(null);
    tvWhereView = null;
    ivWhereView.setOnClickListener(null);
    ivWhereView = null;
    tvTermView.setOnClickListener(null);
    tvTermView = null;
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvMianView.setOnClickListener(null);
    tvMianView = null;
    ivMianView.setOnClickListener(null);
    ivMianView = null;
    tvDownloadWordView.setOnClickListener(null);
    tvDownloadWordView = null;
    // The quit checkboxes and their rows are cleared the same way as the Click views, since their
    // listeners capture the same activity.
    checkSpinner1QuitView.setOnClickListener(null);
    checkSpinner1QuitView = null;
    checkSpinner2QuitView.setOnClickListener(null);
    checkSpinner2QuitView = null;
    llSpinner1QuitView.setOnClickListener(null);
    llSpinner1QuitView = null;
    llSpinner2QuitView.setOnClickListener(null);
    llSpinner2QuitView = null;
    // The back button is last; after this, none of the 23 listeners installed by the constructor
    // remains on its view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
