/* Stand-in for MPAndroidChart 2.x, which no registry serves (see README). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A line chart: keeps its LineData and draws each line across the view, scaled to the values; a tap
 * selects the nearest point, tells the listener and shows the marker view there.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private MarkerView markerView;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private String noDataTextDescription = "";
    private boolean drawMarkerViews = true;
    private boolean touchEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** The app sets an empty description: none is drawn here. */
    public void setDescription(String description) {
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawMarkerViews(boolean draw) {
        drawMarkerViews = draw;
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    /** The app turns the grid background off: none is drawn here. */
    public void setDrawGridBackground(boolean draw) {
    }

    /**
     * This stub ignores the color, unlike MPAndroidChart, where it sets the paint used to fill the
     * grid background.
     */
    public void setGridBackgroundColor(int color) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The chart is not dragged here: it always shows all points. */
    public void setDragEnabled(boolean enabled) {
    }

    /** The chart is not scaled here: it always shows all points. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The chart is not zoomed here: it always shows all points. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The lines are drawn at once here. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private float padding() {
        return 16 * density;
    }

    private float x(int index) {
        int points = Math.max(2, data.getXVals().size());
        return padding() + index * (getWidth() - 2 * padding()) / (points - 1);
    }

    private float[] range() {
        float min = 0;
        float max = 0;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        return new float[]{min, max == min ? min + 1 : max};
    }

    private float y(float value, float[] range) {
        return getHeight() - padding() - (value - range[0]) * (getHeight() - 2 * padding()) / (range[1] - range[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(12 * density);
        if (data == null) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataTextDescription, padding(), getHeight() / 2f, paint);
            return;
        }
        float[] range = range();
        for (ILineDataSet set : data.getDataSets()) {
            paint.setStrokeWidth(set.getLineWidth() * density);
            Entry previous = null;
            for (Entry e : set.getYVals()) {
                paint.setColor(set.getColor());
                if (previous != null) {
                    canvas.drawLine(x(previous.getXIndex()), y(previous.getVal(), range), x(e.getXIndex()), y(e.getVal(), range), paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x(e.getXIndex()), y(e.getVal(), range), set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x(e.getXIndex()), y(e.getVal(), range), set.getCircleRadius() * density / 2, paint);
                }
                previous = e;
            }
        }
        if (highlight != null && markerView != null && drawMarkerViews) {
            Entry e = selected();
            markerView.refreshContent(e, highlight);
            markerView.layoutForContent();
            markerView.draw(canvas, x(e.getXIndex()), y(e.getVal(), range));
        }
    }

    private Entry selected() {
        for (Entry e : data.getDataSets().get(highlight.getDataSetIndex()).getYVals()) {
            if (e.getXIndex() == highlight.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getDataSets().isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float[] range = range();
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSets().size(); s++) {
                for (Entry e : data.getDataSets().get(s).getYVals()) {
                    float d = Math.abs(x(e.getXIndex()) - event.getX()) * 4 + Math.abs(y(e.getVal(), range) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = new Highlight(e.getXIndex(), s);
                    }
                }
            }
            highlight = nearest;
            if (listener != null) {
                listener.onValueSelected(selected(), highlight.getDataSetIndex(), highlight);
            }
            invalidate();
        }
        return true;
    }
}
