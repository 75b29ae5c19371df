/*
 * Connects the exam screen's views to the fields and click handlers of MyExam2Activity, and later
 * undoes that link. The two-argument constructor looks up each view by resource id under the given
 * root, checks it against the field's type and stores it on the target. For views that also have a
 * handler, it keeps a private reference here and installs a DebouncingOnClickListener that calls
 * the matching target method. unbind() may succeed only once: it nulls every target field,
 * detaches all twelve listeners and clears the target, so a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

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

public class MyExam2Activity_ViewBinding implements Unbinder {
	/**
	 * Stays non-null from construction until the first unbind(), and that null check is how a
	 * repeated unbind is detected.
	 */
	private MyExam2Activity target;

	/**
	 * Held only so unbind() can remove the click listeners. The first five views also sit in
	 * activity fields, but the last seven (back, reset, ok, msg, clear, kf, shaixuan) are
	 * reachable only through these references.
	 */
	private View tvTab1View;
	private View tvTab2View;
	private View llStatusView;
	private View tvNoLoginBtnView;
	private View llTab3View;
	private View ivBackView;
	private View tvStatusResetView;
	private View tvStatusOkView;
	private View ivMsgView;
	private View vClearView;
	private View ivKfView;
	private View ivShaixuanView;

	/**
	 * Uses the window's decor view as the root, so ids are searched across the whole window. The
	 * activity's content must already be set, or the required lookups in the other constructor
	 * throw.
	 */
	public MyExam2Activity_ViewBinding(MyExam2Activity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each required lookup throws IllegalStateException when its id is absent or the view has the
	 * wrong type. The quoted description appears only in that message, so a layout that drops an
	 * id fails here at binding rather than later at first use.
	 */
	public MyExam2Activity_ViewBinding(final MyExam2Activity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_exam, "field 'recyclerView'", RecyclerView.class);

		target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);

		target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);

		target.llExamType = Utils.findRequiredViewAsType(source, R.id.ll_exam_type, "field 'llExamType'", LinearLayout.class);

		// Reused for each view that needs both a field and a click handler, and for the
		// handler-only views further down.
		View view;
		// The lookup and the cast are split so the same View object can be both stored in the
		// field and given a listener. The description names both uses for the error message.
		view = Utils.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1' and method 'coursetype_1'");

		target.tvTab1 = Utils.castView(view, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
		tvTab1View = view;
		// The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
		// double tap calls coursetype_1 once. The clicked view p0 is ignored.
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.coursetype_1();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2' and method 'coursetype_2'");

		target.tvTab2 = Utils.castView(view, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
		tvTab2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.coursetype_2();
									}
								}

		);


		target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_joincount, "field 'tvJoinCount'", TextView.class);

		target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_allcount, "field 'tvAllCount'", TextView.class);

		target.llCourseType = Utils.findRequiredViewAsType(source, R.id.ll_course_type, "field 'llCourseType'", LinearLayout.class);

		target.tvCourseJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_course_joincount, "field 'tvCourseJoinCount'", TextView.class);

		target.tvCourseAllCount = Utils.findRequiredViewAsType(source, R.id.tv_course_allcount, "field 'tvCourseAllCount'", TextView.class);

		target.tvCourseFinalJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_course_final_joincount, "field 'tvCourseFinalJoinCount'", TextView.class);

		target.tvCourseFinalAllCount = Utils.findRequiredViewAsType(source, R.id.tv_course_final_allcount, "field 'tvCourseFinalAllCount'", TextView.class);

		target.ivShowType = Utils.findRequiredViewAsType(source, R.id.iv_show_type, "field 'ivShowType'", ImageView.class);

		// The four LabelsView fields (type, status, term, course) are bound in this order, with
		// the score inputs and the status container in between.
		target.labelType = Utils.findRequiredViewAsType(source, R.id.label_type, "field 'labelType'", LabelsView.class);

		target.labelStatus = Utils.findRequiredViewAsType(source, R.id.label_status, "field 'labelStatus'", LabelsView.class);

		target.etMinscore = Utils.findRequiredViewAsType(source, R.id.et_minscore, "field 'etMinscore'", EditText.class);

		target.etMaxscore = Utils.findRequiredViewAsType(source, R.id.et_maxscore, "field 'etMaxscore'", EditText.class);

		// Tapping the ll_status container itself calls clickStatusBg, separate from the reset and
		// ok buttons bound below.
		view = Utils.findRequiredView(source, R.id.ll_status, "field 'llStatus' and method 'clickStatusBg'");

		target.llStatus = Utils.castView(view, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
		llStatusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.clickStatusBg();
									}
								}

		);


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
								}

		);


		// The third tab is a LinearLayout rather than a TextView like the first two, so the cast
		// type here must match that layout element.
		view = Utils.findRequiredView(source, R.id.ll_tab_3, "field 'llTab3' and method 'coursetype_3'");

		target.llTab3 = Utils.castView(view, R.id.ll_tab_3, "field 'llTab3'", LinearLayout.class);
		llTab3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.coursetype_3();
									}
								}

		);


		target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);

		target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);

		target.loadingView1 = Utils.findRequiredViewAsType(source, R.id.loadingView1, "field 'loadingView1'", DYLoadingView.class);

		// Cast to TextView, so the layout must declare a TextView or a subclass at iv_dot, or
		// binding throws.
		target.iv_dot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'iv_dot'", TextView.class);

		target.evSearch = Utils.findRequiredViewAsType(source, R.id.ev_search, "field 'evSearch'", EditText.class);

		// From here on, views are bound only for clicks, and the description names just the
		// method. No field is set on the target, so the activity cannot reach these views through
		// binding.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");

		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.back();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.tv_status_reset, "method 'clickReset'");

		tvStatusResetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.clickReset();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.tv_status_ok, "method 'clickOk'");

		tvStatusOkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.clickOk();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.iv_msg, "method 'goMessage'");

		ivMsgView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.goMessage();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.v_clear, "method 'clear'");

		vClearView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.clear();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.iv_kf, "method 'goKf'");

		ivKfView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.goKf();
									}
								}

		);


		view = Utils.findRequiredView(source, R.id.iv_shaixuan, "method 'shaixuan'");

		ivShaixuanView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
									@Override
									public void doClick(View p0) {
										target.shaixuan();
									}
								}

		);


	}

	@Override
	public void unbind() {
		// The target is copied to a local and the field is cleared before any work. A second call
		// therefore sees null and throws instead of detaching listeners twice.
		MyExam2Activity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields means the activity no longer holds these views after unbinding, so
		// activity code that runs later and touches them must handle null.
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

		// Each anonymous listener holds the target. Clearing it stops the views from calling into
		// an unbound activity. These references are non-null here because the constructor either
		// sets all of them or throws.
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

		ivBackView.setOnClickListener(null);
		ivBackView = null;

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
