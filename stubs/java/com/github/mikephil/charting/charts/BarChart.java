// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts): one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas c, DataSet<? extends Entry> set, int color) {
        float half = mData.getBarWidth() / 2;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            paint.setColor(color);
            // Each bar spans from yMin up to its value, whereas MPAndroidChart draws bars from
            // zero, so negative values come out differently.
            c.drawRect(px(e.getX() - half), py(Math.max(e.getY(), yMin)), px(e.getX() + half), py(yMin), paint);
            if (set.isDrawValuesEnabled()) c.drawText(String.valueOf(e.getY()), px(e.getX() - half), py(e.getY()) - 4, paint);
        }
    }
}
