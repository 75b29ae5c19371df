/*
 * Connects StudyDataActivity's annotated fields to views found by id under a root view, and routes
 * clicks on the three tab labels to weekClick, monthClick and yearClick. The constructor does all
 * binding at once, and each lookup fails if its view is missing or has the wrong type. unbind
 * reverses this by nulling the fields and removing the click listeners, and it may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DYLoadingView;

import com.github.mikephil.charting.charts.BarChart;

public class StudyDataActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private StudyDataActivity target;

  /**
   * The clickable tab views are kept so unbind can remove their listeners.
   */
  private View weekTvView;
  private View monthTvView;
  private View yearTvView;

  public StudyDataActivity_ViewBinding(StudyDataActivity target) {
    // Uses the activity's window decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public StudyDataActivity_ViewBinding(final StudyDataActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a BarChart; the string names the field in that
    // error.
    target.weekChart = Utils.findRequiredViewAsType(source, R.id.linechartweek, "field 'weekChart'", BarChart.class);
    target.monthChart = Utils.findRequiredViewAsType(source, R.id.linechartmonth, "field 'monthChart'", BarChart.class);
    target.yearChart = Utils.findRequiredViewAsType(source, R.id.linechartyear, "field 'yearChart'", BarChart.class);
    // One lookup serves both the field and the click binding, which is why the message names both.
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'weekTv' and method 'weekClick'");
    target.weekTv = Utils.castView(view, R.id.tv_week, "field 'weekTv'", TextView.class);
    weekTvView = view;
    // A debouncing listener drops a repeated click that arrives before the first one has been
    // handled, then calls the tab handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'monthTv' and method 'monthClick'");
    target.monthTv = Utils.castView(view, R.id.tv_month, "field 'monthTv'", TextView.class);
    monthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'yearTv' and method 'yearClick'");
    target.yearTv = Utils.castView(view, R.id.tv_year, "field 'yearTv'", TextView.class);
    yearTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yearClick();
      }
    });
    target.studyTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'studyTimeTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.allStudyTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_all_study_time, "field 'allStudyTimeTv'", TextView.class);
    target.studyDayNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_study_day_number, "field 'studyDayNumberTv'", TextView.class);
    target.seriesDayNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_series_day_number, "field 'seriesDayNumberTv'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);
  }

  @Override
  public void unbind() {
    StudyDataActivity target = this.target;
    // A second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call fails at the check above.
    this.target = null;

    target.weekChart = null;
    target.monthChart = null;
    target.yearChart = null;
    target.weekTv = null;
    target.monthTv = null;
    target.yearTv = null;
    target.studyTimeTv = null;
    target.dateTv = null;
    target.allStudyTimeTv = null;
    target.studyDayNumberTv = null;
    target.seriesDayNumberTv = null;
    target.tvTitle = null;
    target.llLoading = null;
    target.loadingView = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    weekTvView.setOnClickListener(null);
    weekTvView = null;
    monthTvView.setOnClickListener(null);
    monthTvView = null;
    yearTvView.setOnClickListener(null);
    yearTvView = null;
  }
}
