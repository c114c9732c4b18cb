/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.data;

/** An entry of a candle chart, which this app draws none of. */
public class CandleEntry extends Entry {

    public CandleEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
