// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/** A labelled line of entries in one colour, drawn against the left or right axis. */
public class LineDataSet {
    private List<Entry> values;
    private final String label;
    private int color;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<Entry> values) { this.values = values; }
    public List<Entry> getValues() { return values; }
    public String getLabel() { return label; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    public void setDrawValues(boolean draw) { }
    public void setValueTextColor(int color) { }
    public void setCircleColor(int color) { }
    public void setLineWidth(float width) { }
    public void setCircleRadius(float radius) { }
    public void setCircleHoleRadius(float radius) { }
    public void setHighLightColor(int color) { }
    public void setDrawCircleHole(boolean draw) { }
}
