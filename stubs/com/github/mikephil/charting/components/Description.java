// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.components;

/** The chart's description text and whether it shows. */
public class Description {
    private String text = "";
    private boolean enabled = true;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextSize(float size) { }
    public void setTextColor(int color) { }
}
