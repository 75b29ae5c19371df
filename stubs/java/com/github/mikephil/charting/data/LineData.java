// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data).
package com.github.mikephil.charting.data;

public class LineData extends ChartData<DataSet<Entry>> {
    @SafeVarargs
    public LineData(DataSet<Entry>... sets) {
        super(sets);
    }
}
