// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.components;

/** Keeps the custom legend entries; layout calls are accepted. */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendEntry[] entries = new LegendEntry[0];

    public void setCustom(LegendEntry[] entries) { this.entries = entries; }
    public LegendEntry[] getEntries() { return entries; }
    public void setForm(LegendForm form) { }
    public void setFormSize(float size) { }
    public void setFormLineWidth(float width) { }
    public void setTextSize(float size) { }
    public void setVerticalAlignment(LegendVerticalAlignment alignment) { }
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { }
    public void setOrientation(LegendOrientation orientation) { }
    public void setDrawInside(boolean inside) { }
    public void setEnabled(boolean enabled) { }
}
