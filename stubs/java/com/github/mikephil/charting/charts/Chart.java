// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts): holds its data, draws axes, labels and legend, reports taps.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis xAxis = new XAxis();
    /**
     * Only the left axis gets labels and grid lines in this stub. The right axis keeps its
     * settings but is never drawn, and neither is the description, while MPAndroidChart shows both
     * by default.
     */
    private final YAxis left = new YAxis(YAxis.AxisDependency.LEFT), right = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private OnChartValueSelectedListener listener;
    private boolean drawGridBackground = true, drawBorders, touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;
    /**
     * Neither onDraw nor BarChart draws the highlight in this stub, whereas MPAndroidChart marks
     * the highlighted value on the chart.
     */
    protected Highlight highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float left0, top0, right0, bottom0, xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return left; }
    public YAxis getAxisRight() { return right; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setDrawGridBackground(boolean b) { drawGridBackground = b; }
    public void setDrawBorders(boolean b) { drawBorders = b; }
    public void setTouchEnabled(boolean b) { touchEnabled = b; }
    /**
     * Drag, scale and pinch settings are stored but never read in this stub, which neither pans
     * nor zooms, unlike MPAndroidChart.
     */
    public void setDragEnabled(boolean b) { dragEnabled = b; }
    public void setScaleEnabled(boolean b) { scaleEnabled = b; }
    public void setPinchZoom(boolean b) { pinchZoom = b; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    /** Drops the current highlight. */
    public void resetTracking() {
        highlighted = null;
    }

    /** No zoom or scroll here, so the whole chart is always in view: only the value is marked. */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        highlighted = new Highlight(xValue, yValue, 0);
        invalidate();
    }

    protected float px(float x) {
        return left0 + (x - xMin) / (xMax - xMin) * (right0 - left0);
    }

    protected float py(float y) {
        return bottom0 - (y - yMin) / (yMax - yMin) * (bottom0 - top0);
    }

    protected abstract void drawData(Canvas c, DataSet<? extends Entry> set, int color);

    @Override
    protected void onDraw(Canvas c) {
        float d = getResources().getDisplayMetrics().density;
        if (mData == null || mData.getDataSetCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * d);
            c.drawText("No chart data available.", 8 * d, getHeight() / 2f, paint);
            return;
        }
        left0 = 36 * d;
        top0 = 24 * d;
        right0 = getWidth() - 8 * d;
        bottom0 = getHeight() - 20 * d;
        xMin = xAxis.hasCustomMinimum() ? xAxis.getAxisMinimum() : mData.getXMin() - 0.5f;
        xMax = mData.getXMax() + 0.5f;
        yMin = left.hasCustomMinimum() ? left.getAxisMinimum() : Math.min(0, mData.getYMin());
        yMax = Math.max(mData.getYMax() * 1.1f, yMin + 1);
        if (drawGridBackground) c.drawColor(Color.rgb(240, 240, 240));
        paint.setStrokeWidth(d);
        paint.setColor(Color.LTGRAY);
        if (left.isDrawGridLinesEnabled()) for (int i = 0; i <= 4; i++) c.drawLine(left0, py(yMin + (yMax - yMin) * i / 4), right0, py(yMin + (yMax - yMin) * i / 4), paint);
        if (drawBorders) {
            c.drawLine(left0, top0, left0, bottom0, paint);
            c.drawLine(left0, bottom0, right0, bottom0, paint);
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            drawData(c, set, set.getColor());
            // Legend entries go along the top in this stub, while MPAndroidChart places the legend
            // below the chart by default.
            if (legend.isEnabled()) {
                paint.setColor(set.getColor());
                c.drawRect(left0 + i * 120 * d, 6 * d, left0 + i * 120 * d + 10 * d, 16 * d, paint);
                paint.setColor(legend.getTextColor());
                paint.setTextSize(legend.getTextSize() * d);
                c.drawText(String.valueOf(set.getLabel()), left0 + i * 120 * d + 14 * d, 15 * d, paint);
            }
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * d);
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        for (float x = (float) Math.ceil(xMin); x <= xMax && xAxis.isEnabled(); x += step) {
            c.drawText(xAxis.getValueFormatter().getFormattedValue(x), px(x) - 8 * d, xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top0 - 4 * d : getHeight() - 6 * d, paint);
        }
        paint.setColor(left.getTextColor());
        paint.setTextSize(left.getTextSize() * d);
        for (int i = 0; i <= 4 && left.isEnabled(); i++) {
            float y = yMin + (yMax - yMin) * i / 4;
            c.drawText(left.getValueFormatter().getFormattedValue(Math.round(y)), 2 * d, py(y), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || mData == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && xMax > xMin) {
            float x = xMin + (ev.getX() - left0) / (right0 - left0) * (xMax - xMin);
            Entry best = null;
            int bestSet = -1;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                DataSet<? extends Entry> s = mData.getDataSetByIndex(i);
                for (int j = 0; j < s.getEntryCount(); j++) {
                    Entry e = s.getEntryForIndex(j);
                    if (Math.abs(e.getX() - x) <= 0.5f && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                        best = e;
                        bestSet = i;
                    }
                }
            }
            highlighted = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
            if (listener != null) {
                if (best == null) listener.onNothingSelected();
                else listener.onValueSelected(best, highlighted);
            }
            invalidate();
        }
        return true;
    }
}
