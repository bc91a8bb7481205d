/*
 * Covers the loading page: reading a run from the pump into the database, listing and charting
 * stored records in the active unit, sharing one as CSV, and deleting. stored() writes rows
 * straight into the database file the app reads, so a test can begin with records already there.
 * listed(), tap() and plotted() read the list and the chart back the way a user sees them.
 */
package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pump.SamplingPump;

public class RecordsTest extends PumpRig {
    /** A record read earlier, as the app stores it: one row per sample. */
    private static void stored(String name, String unit, float... pressures) {
        Sqlhelper helper = new Sqlhelper(RuntimeEnvironment.getApplication(), "Nutech270x.db", null, 3);
        for (int i = 0; i < pressures.length; i++) {
            ContentValues row = new ContentValues();
            row.put("name", name);
            // Samples are 5 minutes apart, so three pressures get times 0, 5 and 10, each with a
            // flow of 5.0.
            row.put("time", String.valueOf(i * 5));
            row.put("pressure", pressures[i]);
            row.put("flow", 5.0f);
            row.put("unit", unit);
            helper.getWritableDatabase().insert("dataRecord", null, row);
        }
        helper.close();
    }

    private void loadingPage() {
        click(R.id.navigation_dashboard);
    }

    private List<String> listed() {
        ListView list = main.findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getAdapter().getItem(i));
        return names;
    }

    private void tap(int position) {
        ListView list = main.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(position);
        idle();
    }

    private List<Float> plotted(int dataSet) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : ((LineChart) main.findViewById(R.id.Mchart)).getData().getDataSetByIndex(dataSet).getValues()) {
            // Rounded to four places so that a unit conversion lands on exact values: -2.03602
            // InHg shown in PSI compares as -1.0 and not as a nearby float.
            values.add(Math.round(entry.getY() * 10000) / 10000f);
        }
        return values;
    }

    @Test
    public void readDataSavesSamplesUntilPumpCount() {
        launchLinked("Nutech2703", "PSI");
        setStart();
        custom("5", "0", "15");
        // Parameters are sent first; the read messages checked below quote the 10:30 start and the
        // 15-minute custom run time.
        click(R.id.btn2_setPara);
        waitFor(() -> received("R") != null);
        loadingPage();
        click(R.id.newData1);
        fill(dialog(), R.id.editText_name, "run1");
        confirm(dialog());
        waitFor(() -> text(R.id.totalNum1).equals("Total Data Number : 1"));
        // The record's name is the typed name, a dash and the pump's ID.
        assertEquals("run1-P001", listed().get(0));
        assertEquals("--run1-P001", text(R.id.selectRecrodName));
        // Data set 0 holds pressure and data set 1 holds flow.
        assertEquals(Arrays.asList(-0.25f, -0.26f, -0.27f), plotted(0));
        assertEquals(Arrays.asList(5f, 5f, 5f), plotted(1));
        String weekday = main.weekDay[daysFromToday(1).get(Calendar.DAY_OF_WEEK)];
        assertEquals("Last Start Time Is Set To:  " + weekday + "10:30 (0 Hours 15 Minutes)\r\n", text(R.id.tv_ReadMessage));
        assertEquals("Actual Or Manual Start Time : " + weekday + "10:30", text(R.id.tv_ReadMessage2));
        // Three samples: E000 to E002 are saved, the reply to E003 ends the transfer.
        assertEquals("E003", received("E"));
        assertEquals(3, main.GetNeedDbDataByName("run1-P001").size());
    }

    @Test
    public void readDataRefusals() throws Exception {
        // The pump is closed before launch, so the screen starts unlinked and refuses to read.
        pump.close();
        launch("Nutech2703", "PSI");
        loadingPage();
        click(R.id.newData1);
        assertEquals("Please Check The Connect Status Frist", toast());
        stored("old-P001", "PSI", -1f);
        pump = new SamplingPump(Integer.getInteger("pump.port"));
        waitFor(() -> text(R.id.tv2_linkIc).equals("Connected(ID: P001)"));
        click(R.id.newData1);
        fill(dialog(), R.id.editText_name, "old");
        confirm(dialog());
        // Once the ID is added, the typed name matches the stored old-P001, so it is refused.
        assertEquals("Already Exist Record:old", toast());
        Thread.sleep(1500);
        idle();
        // Even after a wait, no read request has gone out.
        assertNull(received("D"));
    }

    @Test
    public void loadingPageListsNewestFirstAndChartsInActiveUnit() {
        // A database that an earlier release made at version 2, with every column already there.
        new Sqlhelper(RuntimeEnvironment.getApplication(), "Nutech270x.db", null, 2).getWritableDatabase().close();
        // Opening at version 3 here runs the upgrade over the version 2 file.
        stored("a-P001", "PSI", -1f, -1.5f);
        stored("b-P001", "InHg", -2.03602f, -4.07204f);
        launch("Nutech2703", "PSI");
        loadingPage();
        // The record stored later comes first.
        assertEquals(Arrays.asList("b-P001", "a-P001"), listed());
        // This count text has no space after the colon, unlike the one shown after a read or a
        // delete.
        assertEquals("Total Data Number :2", text(R.id.totalNum1));
        tap(1);
        assertEquals(Arrays.asList(-1f, -1.5f), plotted(0));
        tap(0);
        assertEquals("--b-P001", text(R.id.selectRecrodName));
        // b was stored in InHg and is charted in PSI: -2.03602 / 2.03602 = -1 and -4.07204 /
        // 2.03602 = -2.
        assertEquals(Arrays.asList(-1f, -2f), plotted(0));
        click(R.id.navigation_home);
        // Home hides the record list and brings back the send controls.
        assertEquals(android.view.View.GONE, main.findViewById(R.id.list_view).getVisibility());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.btn2_setPara).getVisibility());
    }

    @Test
    public void shareOffersSelectedRecordAsCsv() throws Exception {
        // A phone whose decimal separator is a comma.
        Locale.setDefault(Locale.GERMANY);
        stored("a-P001", "InHg", -2.03602f, -4.07204f);
        launch("Nutech2703", "PSI");
        loadingPage();
        click(R.id.btnShare);
        assertEquals("Please Select Record First", toast());
        tap(0);
        click(R.id.btnShare);
        // The app starts a chooser that wraps the send intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.nutech2702app.fileprovider/csv/a-P001.csv", uri.toString());
        String csv = new String(Files.readAllBytes(new File(main.getCacheDir(), "a-P001.csv").toPath()), StandardCharsets.UTF_8);
        // The CSV keeps decimal points despite the comma locale, and it converts the InHg rows to
        // PSI with four places; time and flow come straight from the rows.
        assertEquals("Time(min),Pressure(PSI),Flow Rate(ml/min)\r\n0,-1.0000,5.0\r\n5,-2.0000,5.0\r\n", csv);
    }

    @Test
    public void deleteRemovesRecordAfterConfirm() {
        stored("a-P001", "PSI", -1f);
        stored("b-P001", "PSI", -3f);
        launch("Nutech2703", "PSI");
        loadingPage();
        click(R.id.btnDelete);
        assertEquals("Please Select Record First", toast());
        // The list is newest first, so position 1 is a-P001.
        tap(1);
        click(R.id.btnDelete);
        confirm(dialog());
        assertEquals(Arrays.asList("b-P001"), listed());
        assertEquals("Total Data Number : 1", text(R.id.totalNum1));
        assertEquals(Arrays.asList(-3f), plotted(0));
        // The rows are gone from the database as well as from the list.
        assertEquals(0, main.GetNeedDbDataByName("a-P001").size());
        click(R.id.btnDelete);
        confirm(dialog());
        assertEquals(Arrays.asList(), listed());
        assertEquals("Total Data Number : 0", text(R.id.totalNum1));
        // With no record left, the chart still shows six zero points.
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f), plotted(0));
    }
}
