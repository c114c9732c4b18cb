/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.components;

/** A y axis, whose grid lines and labels every chart of the app turns off: none are drawn here. */
public class YAxis {

    public void setDrawGridLines(boolean draw) {
    }

    public void setDrawZeroLine(boolean draw) {
    }

    public void setDrawLabels(boolean draw) {
    }
}
