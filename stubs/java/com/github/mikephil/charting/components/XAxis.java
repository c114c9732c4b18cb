/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.components;

/** The x axis, drawn as a line below the chart. */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawAxisLine = true;

    /** The axis stays at the bottom here. */
    public void setPosition(XAxisPosition position) {
    }

    /** No vertical grid is drawn here. */
    public void setGridLineWidth(float width) {
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }
}
