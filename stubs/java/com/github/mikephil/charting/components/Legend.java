// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components): where the data set labels are drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment {TOP, CENTER, BOTTOM}

    public enum LegendHorizontalAlignment {LEFT, CENTER, RIGHT}

    public enum LegendOrientation {HORIZONTAL, VERTICAL}

    private LegendVerticalAlignment vertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontal = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;

    public void setVerticalAlignment(LegendVerticalAlignment a) {
        vertical = a;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return vertical;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) {
        horizontal = a;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontal;
    }

    public void setOrientation(LegendOrientation o) {
        orientation = o;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setDrawInside(boolean inside) {
        // Stored but not read in this stub; in MPAndroidChart it draws the legend over the chart
        // area.
        drawInside = inside;
    }
}
