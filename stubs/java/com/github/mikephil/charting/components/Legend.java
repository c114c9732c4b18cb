/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.components;

/** The chart's legend: each line's label in its colour. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
