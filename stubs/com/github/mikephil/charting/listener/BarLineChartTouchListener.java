// Stand-in for MPAndroidChart 3 (not served by any registry here): the members MainActivity calls.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

/** The chart's touch listener; the stand-in neither drags nor flings, so there is nothing to stop. */
public class BarLineChartTouchListener implements View.OnTouchListener {
    public void stopDeceleration() { }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
