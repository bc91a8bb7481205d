package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

import java.util.Calendar;

public class DeviceCommandsTest extends PumpRig {
    private boolean logged(String line) {
        // (?s) lets the dots span the log's many lines, and the entry is quoted so its parentheses
        // and minus signs match literally; the entry must follow an HH:mm: stamp.
        return text(R.id.txtMessage).matches("(?s).*\\d\\d:\\d\\d: " + java.util.regex.Pattern.quote(line) + ".*");
    }

    /** "T", the weekday and HHmm of the wall clock. */
    private static String syncMessageNow() {
        Calendar now = Calendar.getInstance();
        return "T" + now.get(Calendar.DAY_OF_WEEK) + new java.text.SimpleDateFormat("HHmm").format(now.getTime());
    }

    private void syncTimeAndCheck() {
        // The clock is read before and after the click, so a minute that turns over in between
        // still matches one of the two.
        String before = syncMessageNow();
        pump.received.clear();
        click(R.id.btn2_setTime);
        waitFor(() -> received("T") != null);
        assertTrue(received("T"), received("T").equals(before) || received("T").equals(syncMessageNow()));
    }

    @Test
    public void syncTimeSendsWeekdayAndTime() {
        launchLinked("Nutech2703", "PSI");
        syncTimeAndCheck();
        waitFor(() -> logged("Time Settings Completed!"));
        // West of Greenwich and half an hour off the hour.
        setZone("America/St_Johns");
        // The second sync must match a clock read in the new zone.
        syncTimeAndCheck();
    }

    @Test
    public void setIdTakesFourCharactersAndRelinks() {
        launchLinked("Nutech2703", "PSI");
        click(R.id.bt_setId);
        fill(dialog(), R.id.editText_id, "AB1");
        // A three-character ID is not taken: the last assertion checks that IAB1 never reaches the
        // pump.
        confirm(dialog());
        click(R.id.bt_setId);
        fill(dialog(), R.id.editText_id, "AB12");
        confirm(dialog());
        waitFor(() -> logged("Id Settings Completed!"));
        waitFor(() -> text(R.id.tv2_linkIc).equals("Connected(ID: AB12)"));
        // The version is asked again after the new ID, and its reply shown again.
        waitFor(() -> versionAskedAfter("IAB12") && text(R.id.txtVersion).contains("Hardware"));
        assertFalse(pump.received.contains("IAB1"));
    }

    private boolean versionAskedAfter(String message) {
        synchronized (pump.received) {
            // Locks the list as received() does; the slice from the new ID's message on must hold
            // a version request.
            return pump.received.subList(pump.received.indexOf(message), pump.received.size()).contains("V");
        }
    }

    @Test
    public void leakCheckLogsEachStepAndShowsReading() {
        launchLinked("Nutech2703", "PSI");
        waitFor(() -> text(R.id.bt2_lcheck).equals("Leak Check   (-0.0500)"));
        click(R.id.bt2_lcheck);
        // Nothing is sent until the dialog is confirmed.
        assertNull(received("Q"));
        confirm(dialog());
        // The logged difference is the first reading minus the second: -2.0500 - (-2.0470) =
        // -0.0030, smaller in size than the 0.0500 on the button.
        waitFor(() -> logged("Leak Check Has Passed: (-2.0500) - (-2.0470) = -0.0030"));
        assertEquals("Q", received("Q"));
        assertTrue(logged("Leak Check Start!") && logged("Leak Check Has Started!"));
    }

    @Test
    public void leakCheckFailureInInHg() {
        pump.leak = 0.05;
        launchLinked("Nutech2703", "InHg");
        click(R.id.bt2_lcheck);
        confirm(dialog());
        // In InHg the button's figure becomes 0.05 × 2.03602 = 0.1018, and a difference of -0.1018
        // is logged as a failure.
        waitFor(() -> logged("Leak Check Failed: (-4.1738) - (-4.0720) = -0.1018"));
    }

    @Test
    public void purgeSendsFixedRun() {
        launchLinked("Nutech2703", "PSI");
        click(R.id.bt_purgeSystem);
        confirm(dialog());
        assertEquals("Begin Purge System", toast());
        waitFor(() -> received("R") != null);
        // Only the fixed tail of the R message is checked.
        assertTrue(received("R"), received("R").endsWith("720050001"));
        waitFor(() -> logged("Parameter Settings Completed!"));
    }

    @Test
    public void unitSpinnerSavesUnitAndConvertsReadings() {
        launchLinked("Nutech2703", "PSI");
        pick(R.id.spElevation, 3);
        pick(R.id.spEndPress, 2);
        pick(R.id.spLanguage, 1);
        // Picking entry 1 of spLanguage switches the unit: it is saved to preferences and shown in
        // the chart legend.
        assertEquals("InHg", mySharedPreference.getSaveInfo(main, "softInfo", "unit"));
        assertEquals("Pressure(InHg)", ((com.github.mikephil.charting.charts.LineChart) main.findViewById(R.id.Mchart)).getLegend().getEntries()[0].label);
        Spinner endPress = main.findViewById(R.id.spEndPress);
        assertEquals(2, endPress.getSelectedItemPosition());
        // The end-pressure spinner keeps position 2, but that entry is now listed in InHg.
        assertEquals("-4.1", endPress.getSelectedItem());
        waitFor(() -> text(R.id.bt2_lcheck).equals("Leak Check   (-0.1018)"));
    }
}
