// Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data): the data sets of a chart and their value range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> sets;
    private float xMin, xMax, yMin, yMax;

    @SafeVarargs
    public ChartData(T... sets) {
        this.sets = new ArrayList<>(Arrays.asList(sets));
        notifyDataChanged();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public int getDataSetCount() {
        return sets.size();
    }

    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T s : sets) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // With no entries this stub sets all four bounds to 0, whereas MPAndroidChart leaves them
        // at the Float.MAX_VALUE extremes the scan starts from.
        if (xMin > xMax) xMin = xMax = yMin = yMax = 0;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
