/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.components;

/** The x axis, which every chart of the app hides: none is drawn here. */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setGridLineWidth(float width) {
    }

    public void setDrawAxisLine(boolean draw) {
    }
}
