// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** One legend line: its label and colour. */
public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
