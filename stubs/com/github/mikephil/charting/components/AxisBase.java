// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Keeps an axis's range, label formatter and on/off switch; styling calls are accepted. */
public class AxisBase {
    protected float mAxisMaximum = 1f;
    protected float mAxisMinimum = 0f;
    protected IAxisValueFormatter mFormatter;
    protected boolean mEnabled = true;

    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setValueFormatter(IAxisValueFormatter formatter) { mFormatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return mFormatter; }
    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    /**
     * These styling and label calls are ignored here, whereas MPAndroidChart keeps them and uses
     * them when drawing the axis.
     */
    public void setTextColor(int color) { }
    public void setTextSize(float size) { }
    public void setAxisLineColor(int color) { }
    public void setDrawGridLines(boolean draw) { }
    public void setDrawAxisLine(boolean draw) { }
    public void setDrawLabels(boolean draw) { }
    public void setGranularity(float granularity) { }
    public void setGranularityEnabled(boolean enabled) { }
    public void setLabelCount(int count) { }
    public void setLabelCount(int count, boolean force) { }
}
