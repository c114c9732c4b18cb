/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.components;

/** The chart's legend, which every chart of the app turns off: none is drawn here. */
public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
