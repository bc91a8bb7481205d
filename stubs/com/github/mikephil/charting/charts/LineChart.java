// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

import java.util.List;

/**
 * Keeps what it is given (data, axes, legend, description) and draws each data set as a plain
 * line in its colour, scaled to its axis's range; it has no zoom, drag or animation.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final BarLineChartTouchListener touchListener = new BarLineChartTouchListener();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() { invalidate(); }
    public View.OnTouchListener getOnTouchListener() { return touchListener; }
    /**
     * These do nothing in this stub, whereas MPAndroidChart fits, zooms, animates, limits the
     * visible range and switches touch handling with them.
     */
    public void fitScreen() { }
    public void zoomToCenter(float scaleX, float scaleY) { }
    public void animateX(int durationMillis) { }
    public void setVisibleXRange(float min, float max) { }
    public void setMaxVisibleValueCount(int count) { }
    public void setDrawBorders(boolean draw) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setTouchEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
            // The range is only what was set on the axis, 0 to 1 if nothing was set here, whereas
            // MPAndroidChart works it out from the data unless a minimum or maximum is set.
            float yRange = axis.getAxisMaximum() - axis.getAxisMinimum();
            // Points are spaced evenly by their index, ignoring each Entry's x, unlike
            // MPAndroidChart, which places them by their x values.
            float xStep = values.size() > 1 ? getWidth() / (float) (values.size() - 1) : 0;
            paint.setColor(set.getColor());
            for (int k = 1; k < values.size(); k++) {
                canvas.drawLine((k - 1) * xStep, y(values.get(k - 1), axis, yRange),
                        k * xStep, y(values.get(k), axis, yRange), paint);
            }
        }
    }

    private float y(Entry entry, YAxis axis, float yRange) {
        return getHeight() * (axis.getAxisMaximum() - entry.getY()) / (yRange == 0 ? 1 : yRange);
    }
}
