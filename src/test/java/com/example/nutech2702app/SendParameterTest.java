/*
 * Checks what the Send Parameter button sends for each model and what it refuses. Nutech2701 takes
 * a typed run time. Nutech2703 takes a run-time preset or the Custom dialog, plus an elevation and
 * an end pressure. Either way, a start date and time must be picked first. The expected R message
 * ends with the start HHmm, the run time HHmm, the flow in tenths of ml/min as three digits, and
 * 01.
 */
package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SendParameterTest extends PumpRig {
    /**
     * Writes the field on the main screen at once, replacing what it held.
     */
    private void type(int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    @Test
    public void refusedBeforeStartDateAndTime() {
        launchLinked("Nutech2701", "PSI");
        type(R.id.editText_hour2701, "2");
        click(R.id.btn2_setPara);
        assertEquals("Please Set Start Date And Start Time ", toast());
        pickDate(daysFromToday(1));
        // A date alone is not enough.
        click(R.id.btn2_setPara);
        assertEquals("Please Set Start Date And Start Time ", toast());
        assertNull(received("R"));
    }

    @Test
    public void nutech2701SendsTypedRunTime() {
        launchLinked("Nutech2701", "PSI");
        setStart();
        type(R.id.editText_hour2701, "2");
        type(R.id.editText_minute2701, "75");
        click(R.id.btn2_setPara);
        assertEquals("Send Parameter Success", toast());
        Calendar day = daysFromToday(1);
        // Minutes of 60 or more become the next whole hour: 2 h 75 min runs as 03:00.
        String expected = "R" + new SimpleDateFormat("yyMMdd").format(day.getTime())
                + day.get(Calendar.DAY_OF_WEEK) + "01" + "1030" + "0300" + "000" + "01";
        waitFor(() -> expected.equals(received("R")));
        waitFor(() -> text(R.id.txtMessage).matches("\\d\\d:\\d\\d: Parameter Settings Completed!"));
        // A refused date keeps the days ahead of the last date taken; 100 h runs as "0000".
        pickDate(daysFromToday(100));
        type(R.id.editText_hour2701, "100");
        type(R.id.editText_minute2701, "0");
        click(R.id.btn2_setPara);
        // The date part stays tomorrow's; after the unchanged 1030 start, only the run-time field
        // changes from 0300 to 0000.
        String guarded = expected.replace("10300300", "10300000");
        waitFor(() -> guarded.equals(received("R")));
    }

    @Test
    public void nutech2701Refusals() {
        launchLinked("Nutech2701", "PSI");
        setStart();
        click(R.id.btn2_setPara);
        // Empty hour and minute fields are refused.
        assertEquals("Please Check The Input Frist", toast());
        type(R.id.editText_hour2701, "100");
        type(R.id.editText_minute2701, "6");
        click(R.id.btn2_setPara);
        // 100 h 6 min is over the limit, while 100 h 0 min is accepted in the test above.
        assertEquals("Time Value Over 100", toast());
        assertNull(received("R"));
    }

    @Test
    public void nutech2703FlowFromPresetElevationAndEndPressure() {
        // A phone whose decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        launchLinked("Nutech2703", "PSI");
        setStart();
        pick(R.id.sp2_spinner, 3);
        pick(R.id.spElevation, 1);
        pick(R.id.spEndPress, 2);
        click(R.id.btn2_setPara);
        // Preset 3 runs 8.0 hours, and with elevation 1 and end pressure 2 it gives 5.4 ml/min,
        // written with a point despite the comma locale.
        assertEquals("Send Parameter: 5.4ml/Min(real)8.0Hour", text(R.id.btn2_setPara));
        waitFor(() -> received("R") != null);
        // 5.4 ml/min goes out as 054, and 8 hours as 0800.
        assertTrue(received("R"), received("R").endsWith("1030" + "0800" + "054" + "01"));
    }

    @Test
    public void nutech2703Refusals() {
        launchLinked("Nutech2703", "PSI");
        setStart();
        click(R.id.btn2_setPara);
        // The checks run in order: run time, then elevation, then end pressure.
        assertEquals("Please Select Run Time Frist ", toast());
        pick(R.id.sp2_spinner, 3);
        click(R.id.btn2_setPara);
        assertEquals("Please Select Elevation Frist ", toast());
        pick(R.id.spElevation, 1);
        click(R.id.btn2_setPara);
        assertEquals("Please Select EndPressure Frist ", toast());
        assertNull(received("R"));
    }

    @Test
    public void customDialogChecksThenSendsItsFlow() {
        launchLinked("Nutech2703", "PSI");
        setStart();
        custom("", "1", "0");
        assertEquals("Please Check The Input Frist", toast());
        custom("51", "1", "0");
        // Both 51 and 0.5 fall outside the accepted flow and get the same message.
        assertEquals("Flow value over 50 or input error", toast());
        custom("0.5", "1", "0");
        assertEquals("Flow value over 50 or input error", toast());
        custom("5", "100", "6");
        assertEquals("Time Value Over 100", toast());
        click(R.id.btn2_setPara);
        // After only refused dialogs, no run time is selected.
        assertEquals("Please Select Run Time Frist ", toast());
        custom("2.5", "1", "30");
        click(R.id.btn2_setPara);
        assertEquals("Send Parameter Success", toast());
        waitFor(() -> received("R") != null);
        // 2.5 ml/min and 1 h 30 min go out as 025 and 0130.
        assertTrue(received("R"), received("R").endsWith("1030" + "0130" + "025" + "01"));
        // Hour and minute take digits alone, so a typed point is left out: "1.5" h is 15 h.
        custom("2.5", "1.5", "0");
        click(R.id.btn2_setPara);
        waitFor(() -> received("R").endsWith("1030" + "1500" + "025" + "01"));
    }

    @Test
    public void startPickersRefusals() {
        launchLinked("Nutech2701", "PSI");
        pickTime(10, 30);
        // A time cannot be picked before a date.
        assertEquals("Please Select Start Date First", toast());
        pickDate(daysFromToday(-1));
        assertEquals("Select Date Cannot Be Earlier Than Now", toast());
        pickDate(daysFromToday(100));
        assertEquals("Days Between Over 100", toast());
        Calendar day = daysFromToday(99);
        pickDate(day);
        // 99 days ahead is taken and shown on the date button.
        assertTrue(text(R.id.btn2_dateSelect), text(R.id.btn2_dateSelect).startsWith(
                "Select Start Data: " + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        pickDate(daysFromToday(0));
        pickDate(daysFromToday(-1));
        // Yesterday was refused, so the date stays today and 00:00 is already past; the time
        // button goes back to its prompt.
        pickTime(0, 0);
        assertEquals("Select Time Cannot Be Earlier Than Now", toast());
        assertEquals("Select Start Time", text(R.id.btn2_timeSelect));
    }
}
