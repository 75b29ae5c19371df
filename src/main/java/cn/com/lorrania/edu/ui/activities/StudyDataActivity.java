/*
 * Shows a learner's study statistics as a summary plus one bar chart, for a week, month or year
 * tab. The selected tab lives in iTab, and click handlers change it. getData shows a loading
 * overlay and asks the presenter for data, and the presenter answers through
 * getStudyFirstInfoSuccess. That callback uses iTab at arrival time to pick which time, date and
 * list fields to show and which of the three charts to build; the other two charts are hidden. A
 * background thread sleeps in a loop and posts to a main-looper handler, which fetches again
 * without showing the overlay, and onDestroy stops both.
 */
package cn.com.lorrania.edu.ui.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyInfoDataBean;
import cn.com.lorrania.edu.presenter.StudyInfoDataPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.StudyInfoDataView;
import cn.com.lorrania.edu.widget.DYLoadingView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view callback and as the selection listener of all three charts.
 */
public class StudyDataActivity extends BaseActivity<StudyInfoDataPresenter> implements StudyInfoDataView, OnChartValueSelectedListener {


    @BindView(R.id.linechartweek)
    BarChart weekChart;
    @BindView(R.id.linechartmonth)
    BarChart monthChart;
    @BindView(R.id.linechartyear)
    BarChart yearChart;
    @BindView(R.id.tv_week)
    TextView weekTv;
    @BindView(R.id.tv_month)
    TextView monthTv;
    @BindView(R.id.tv_year)
    TextView yearTv;
    @BindView(R.id.tv_study_time)
    TextView studyTimeTv;
    @BindView(R.id.tv_date)
    TextView dateTv;
    @BindView(R.id.tv_all_study_time)
    TextView allStudyTimeTv;
    @BindView(R.id.tv_study_day_number)
    TextView studyDayNumberTv;
    @BindView(R.id.tv_series_day_number)
    TextView seriesDayNumberTv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.loadingView)
    DYLoadingView loadingView;
    /**
     * Selected tab: 0 is week, 1 is month and 2 is year. Only the click handlers set it, and it
     * starts at 0, so the first response fills the week chart. With any other value the success
     * callback fills only the summary fields.
     */
    private int iTab = 0;


    @Override
    protected StudyInfoDataPresenter createPresenter() {
        return new StudyInfoDataPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_data;
    }


    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("学习数据");
        // Starts the periodic refresh before the first fetch; the thread runs until onDestroy
        // interrupts it.
        mRefreshThread = new Thread(mRunnable);
        mRefreshThread.start();
        getData();
    }

    /**
     * Kept in a field so onDestroy can interrupt it.
     */
    private Thread mRefreshThread;

    // Asks the main-thread handler to reload the data every 15 seconds
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // The sleep is where an interrupt ends the loop. An interrupt that arrives
                    // while sendMessage runs sets the flag, so the next sleep throws at once.
                    Thread.sleep(15 * 1000);
                    mHandler.sendMessage(mHandler.obtainMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Without this return the loop would keep posting refresh messages after the
                    // activity is destroyed.
                    return;
                }
            }
        }
    };

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though the refresh
     * thread sends the messages. Unlike getData it does not show the loading overlay, so periodic
     * refreshes happen without it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message carries nothing; any message received triggers one fetch.
            basePresenter.getStudyFirstInfoData();
        }

    };

    @Override
    public void getStudyFirstInfoSuccess(StudyInfoDataBean studyInfoDataBean) {
        // The overlay is hidden before the null check, so a null response still clears the loading
        // animation.
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        if (studyInfoDataBean != null) {
            // Example: with iTab 1 the month time and date are shown and only monthChart is built
            // and made visible.
            if (iTab == 0) {
                studyTimeTv.setText(studyInfoDataBean.getWeekStudyTime());
                dateTv.setText(studyInfoDataBean.getWeekDate());
                initWeekChart(studyInfoDataBean);
            } else if (1 == iTab) {
                studyTimeTv.setText(studyInfoDataBean.getMonthStudyTime());
                dateTv.setText(studyInfoDataBean.getMonthDate());
                initMonthChart(studyInfoDataBean);
            } else if (2 == iTab) {
                studyTimeTv.setText(studyInfoDataBean.getYearStudyTime());
                dateTv.setText(studyInfoDataBean.getYearDate());
                initYearChart(studyInfoDataBean);
            }
            // These three summary fields are filled for every tab value, including values outside
            // 0 to 2.
            allStudyTimeTv.setText(studyInfoDataBean.getStudyTime());
            // The counts are shown with a unit character appended.
            studyDayNumberTv.setText(studyInfoDataBean.getStudyDayNumber() + "天");
            seriesDayNumberTv.setText(studyInfoDataBean.getSeriesDayNumber() + "天");
        }
    }

    /**
     * Makes weekChart the only visible chart, then styles it. It keeps left-axis grid lines only,
     * turns off the right axis and axis lines, and disables touch, drag and scale, so the chart is
     * display only.
     */
    private void initWeekChart(StudyInfoDataBean studyInfoDataBean) {
        weekChart.setVisibility(View.VISIBLE);
        monthChart.setVisibility(View.GONE);
        yearChart.setVisibility(View.GONE);
        weekChart.setOnChartValueSelectedListener(this);
        weekChart.setDrawGridBackground(false);
        weekChart.getDescription().setEnabled(false);
        weekChart.setDrawBorders(false);
        weekChart.getAxisLeft().setDrawAxisLine(false);
        weekChart.getAxisLeft().setDrawGridLines(true);
        weekChart.getAxisRight().setEnabled(false);
        weekChart.getXAxis().setDrawAxisLine(false);
        weekChart.getXAxis().setDrawGridLines(false);
        weekChart.getAxisLeft().setXOffset(15f);
        // disable touch gestures
        weekChart.setTouchEnabled(false);

        // disable scaling and dragging
        weekChart.setDragEnabled(false);
        weekChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        weekChart.setPinchZoom(false);
        Legend l = weekChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);


        // Can be null when the selected list is null or empty.
        BarData data = generateWeekLineData(studyInfoDataBean);
        weekChart.setData(data);
        // Guarded because setData may have received null.
        if (weekChart.getBarData() != null) {
            weekChart.getBarData().notifyDataChanged();
        }
        // Recomputes the chart's ranges from the new data before invalidate requests a redraw.
        weekChart.notifyDataSetChanged();
        weekChart.invalidate();
    }

    /**
     * Same styling and visibility switch as the week chart, applied to monthChart. It does not
     * call the notify methods and only invalidates after setData.
     */
    private void initMonthChart(StudyInfoDataBean studyInfoDataBean) {
        weekChart.setVisibility(View.GONE);
        monthChart.setVisibility(View.VISIBLE);
        yearChart.setVisibility(View.GONE);
        monthChart.setOnChartValueSelectedListener(this);
        monthChart.setDrawGridBackground(false);
        monthChart.getDescription().setEnabled(false);
        monthChart.setDrawBorders(false);
        monthChart.getAxisLeft().setDrawAxisLine(false);
        monthChart.getAxisLeft().setDrawGridLines(true);
        monthChart.getAxisRight().setEnabled(false);
        monthChart.getXAxis().setDrawAxisLine(false);
        monthChart.getXAxis().setDrawGridLines(false);
        monthChart.getAxisLeft().setXOffset(15f);
        // disable touch gestures
        monthChart.setTouchEnabled(false);

        // disable scaling and dragging
        monthChart.setDragEnabled(false);
        monthChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        monthChart.setPinchZoom(false);
        Legend l = monthChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);


        BarData data = generateMonthLineData(studyInfoDataBean);
        monthChart.setData(data);
        monthChart.invalidate();
    }


    /**
     * Same setup for yearChart, which becomes the only visible chart.
     */
    private void initYearChart(StudyInfoDataBean studyInfoDataBean) {
        weekChart.setVisibility(View.GONE);
        monthChart.setVisibility(View.GONE);
        yearChart.setVisibility(View.VISIBLE);
        yearChart.setOnChartValueSelectedListener(this);
        yearChart.setDrawGridBackground(false);
        yearChart.getDescription().setEnabled(false);
        yearChart.setDrawBorders(false);
        yearChart.getAxisLeft().setDrawAxisLine(false);
        yearChart.getAxisLeft().setDrawGridLines(true);
        yearChart.getAxisRight().setEnabled(false);
        yearChart.getXAxis().setDrawAxisLine(false);
        yearChart.getXAxis().setDrawGridLines(false);
        yearChart.getAxisLeft().setXOffset(15f);
        // disable touch gestures
        yearChart.setTouchEnabled(false);

        // disable scaling and dragging
        yearChart.setDragEnabled(false);
        yearChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        yearChart.setPinchZoom(false);
        Legend l = yearChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);


        BarData data = generateYearLineData(studyInfoDataBean);
        yearChart.setData(data);
        yearChart.invalidate();
    }

    /**
     * Builds the bar data and configures weekChart's axes. The list is chosen by iTab, not by the
     * chart. Because only initWeekChart calls this, and only when iTab is 0, that list is the week
     * list. Bars sit at x = list index. Example: items {name A, value 12.5} and {name B, value 0}
     * give entries (0, 12.5) and (1, 0), and names [A, B] label them.
     */
    private BarData generateWeekLineData(StudyInfoDataBean studyInfoDataBean) {
        // Clears the chart's tracked state before new data is set.
        weekChart.resetTracking();
        if (studyInfoDataBean != null) {
            // If iTab is outside 0 to 2 this empty list is kept, and the size check below returns
            // null.
            List<StudyInfoDataBean.StudyTimeList> studyTimeList = new ArrayList<>();
            if (iTab == 0) {
                studyTimeList = studyInfoDataBean.getWeekStudyTimeList();
            } else if (1 == iTab) {
                studyTimeList = studyInfoDataBean.getMonthStudyTimeList();
            } else if (2 == iTab) {
                studyTimeList = studyInfoDataBean.getYearStudyTimeList();
            }
            // A null or empty list gives null data instead of a chart with no bars.
            if (studyTimeList != null && studyTimeList.size() > 0) {
                ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                final ArrayList<String> names = new ArrayList<>();
                double studyTime = 0;
                for (int i = 0; i < studyTimeList.size(); i++) {
                    // The double value is narrowed to float for the chart entry.
                    studyTime = studyTimeList.get(i).getValue();
                    values.add(new BarEntry(i, (float) studyTime));
                    names.add(studyTimeList.get(i).getName());
                }
                BarDataSet d = new BarDataSet(values, "学习数据:分钟");
                d.setColor(Color.RED);
                d.setDrawValues(false);

                XAxis xAxis = weekChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // Starts the axis half a slot left of x = 0 so the first bar, centred on 0, is not
                // cut off at the edge.
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setTextSize(10f);
                xAxis.setTextColor(Color.parseColor("#ff666666"));
                // Keeps labels on whole numbers so each one matches an index into names.
                xAxis.setGranularity(1);
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Truncates the axis value to an index. Example: 2.0 gives names.get(2).
                        // It relies on the granularity above to keep values within the names list.
                        return names.get((int) value);
                    }
                });
                YAxis yAxis = weekChart.getAxisLeft();
                // Bars start from zero even when every value is large.
                yAxis.setAxisMinimum(0);
                yAxis.setTextColor(Color.parseColor("#ff666666"));
                yAxis.setTextSize(12f);
                BarData barData = new BarData(d);
                // Each bar fills 0.3 of the 1-unit spacing between indices.
                barData.setBarWidth(0.3f);
                return barData;
            }
        }
        return null;
    }

    /**
     * Same construction as the week version, but it sets monthChart's axes and is reached only
     * when iTab is 1.
     */
    private BarData generateMonthLineData(StudyInfoDataBean studyInfoDataBean) {
        monthChart.resetTracking();
        if (studyInfoDataBean != null) {
            List<StudyInfoDataBean.StudyTimeList> studyTimeList = new ArrayList<>();
            if (iTab == 0) {
                studyTimeList = studyInfoDataBean.getWeekStudyTimeList();
            } else if (1 == iTab) {
                studyTimeList = studyInfoDataBean.getMonthStudyTimeList();
            } else if (2 == iTab) {
                studyTimeList = studyInfoDataBean.getYearStudyTimeList();
            }
            if (studyTimeList != null && studyTimeList.size() > 0) {
                ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                final ArrayList<String> names = new ArrayList<>();
                double studyTime = 0;
                for (int i = 0; i < studyTimeList.size(); i++) {
                    studyTime = studyTimeList.get(i).getValue();
                    values.add(new BarEntry(i, (float) studyTime));
                    names.add(studyTimeList.get(i).getName());
                }
                BarDataSet d = new BarDataSet(values, "学习数据:分钟");
                d.setColor(Color.RED);

                d.setDrawValues(false);

                XAxis xAxis = monthChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setTextSize(10f);
                xAxis.setTextColor(Color.parseColor("#ff666666"));
                xAxis.setGranularity(1);
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return names.get((int) value);
                    }
                });
                YAxis yAxis = monthChart.getAxisLeft();
                yAxis.setAxisMinimum(0);
                yAxis.setTextColor(Color.parseColor("#ff666666"));
                yAxis.setTextSize(12f);
                BarData barData = new BarData(d);
                barData.setBarWidth(0.3f);
                return barData;
            }
        }
        return null;
    }

    /**
     * Same construction for yearChart, reached only when iTab is 2.
     */
    private BarData generateYearLineData(StudyInfoDataBean studyInfoDataBean) {
        yearChart.resetTracking();
        if (studyInfoDataBean != null) {
            List<StudyInfoDataBean.StudyTimeList> studyTimeList = new ArrayList<>();
            if (iTab == 0) {
                studyTimeList = studyInfoDataBean.getWeekStudyTimeList();
            } else if (1 == iTab) {
                studyTimeList = studyInfoDataBean.getMonthStudyTimeList();
            } else if (2 == iTab) {
                studyTimeList = studyInfoDataBean.getYearStudyTimeList();
            }
            if (studyTimeList != null && studyTimeList.size() > 0) {
                ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                final ArrayList<String> names = new ArrayList<>();
                double studyTime = 0;
                for (int i = 0; i < studyTimeList.size(); i++) {
                    studyTime = studyTimeList.get(i).getValue();
                    values.add(new BarEntry(i, (float) studyTime));
                    names.add(studyTimeList.get(i).getName());
                }
                BarDataSet d = new BarDataSet(values, "学习数据:分钟");
                d.setColor(Color.RED);

                d.setDrawValues(false);

                XAxis xAxis = yearChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setTextSize(10f);
                xAxis.setTextColor(Color.parseColor("#ff666666"));
                xAxis.setGranularity(1);
                xAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return names.get((int) value);
                    }
                });
                YAxis yAxis = yearChart.getAxisLeft();
                yAxis.setAxisMinimum(0);
                yAxis.setTextColor(Color.parseColor("#ff666666"));
                yAxis.setTextSize(12f);
                BarData barData = new BarData(d);
                barData.setBarWidth(0.3f);
                return barData;
            }
        }
        return null;
    }

    /**
     * Left empty; touch is disabled on all three charts.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Switches to the week tab. It styles the three tab labels so only one is bold and
     * highlighted, then fetches again instead of reusing the last response. The chart itself
     * changes only when the response arrives.
     */
    @OnClick(R.id.tv_week)
    void weekClick() {
        // Must be set before getData, because the response is sorted by iTab when it arrives.
        iTab = 0;
        weekTv.setTextColor(Color.parseColor("#ffcc3d3d"));
        monthTv.setTextColor(Color.parseColor("#ff333333"));
        yearTv.setTextColor(Color.parseColor("#ff333333"));

        weekTv.setBackgroundResource(R.drawable.bg_tab_select_on);
        monthTv.setBackground(null);
        yearTv.setBackground(null);
        weekTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        monthTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        yearTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        getData();
    }

    /**
     * Month tab: same pattern as weekClick with iTab 1.
     */
    @OnClick(R.id.tv_month)
    void monthClick() {
        iTab = 1;
        monthTv.setTextColor(Color.parseColor("#ffcc3d3d"));
        weekTv.setTextColor(Color.parseColor("#ff333333"));
        yearTv.setTextColor(Color.parseColor("#ff333333"));
        monthTv.setBackgroundResource(R.drawable.bg_tab_select_on);
        weekTv.setBackground(null);
        yearTv.setBackground(null);
        monthTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        weekTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        yearTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        getData();
    }

    /**
     * Year tab: same pattern with iTab 2.
     */
    @OnClick(R.id.tv_year)
    void yearClick() {
        iTab = 2;
        yearTv.setTextColor(Color.parseColor("#ffcc3d3d"));
        weekTv.setTextColor(Color.parseColor("#ff333333"));
        monthTv.setTextColor(Color.parseColor("#ff333333"));
        yearTv.setBackgroundResource(R.drawable.bg_tab_select_on);
        weekTv.setBackground(null);
        monthTv.setBackground(null);
        yearTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        monthTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        weekTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        getData();
    }


    /**
     * Starts the overlay and animation that getStudyFirstInfoSuccess stops, then requests data
     * from the presenter.
     */
    void getData() {
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        basePresenter.getStudyFirstInfoData();
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh thread at its current or next sleep.
        if (mRefreshThread != null) {
            mRefreshThread.interrupt();
        }
        // A null token removes every queued message, so a message already posted cannot trigger a
        // fetch after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
