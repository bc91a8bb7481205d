package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import pump.SamplingPump;

/**
 * Runs MainActivity as the app joins it, against the pump stand-in on loopback UDP. Robolectric's
 * clock, which android.icu's Calendar reads, is kept at the wall time, as a phone's clock is.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PumpRig {
    protected SamplingPump pump;
    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final String zone = java.util.TimeZone.getDefault().getID();

    @Before
    public void startPump() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        pump = new SamplingPump(Integer.getInteger("pump.port"));
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        pump.close();
        setZone(zone);
    }

    /** The phone's time zone, set for both clocks as Android sets it. */
    protected static void setZone(String id) {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(id));
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone(id));
    }

    /** MainActivity as a later launch opens it, with the model and unit saved at first launch. */
    protected MainActivity launch(String soft, String unit) {
        mySharedPreference.saveUserInfo(RuntimeEnvironment.getApplication(), "softInfo", "soft", soft);
        mySharedPreference.saveUserInfo(RuntimeEnvironment.getApplication(), "softInfo", "unit", unit);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(mainController);
        return main = mainController.get();
    }

    /** A first launch: the welcome screen with the model and the unit picked. */
    protected WelcomeActivity welcome(int model, int unit) {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        started.add(controller);
        ((Spinner) controller.get().findViewById(R.id.spinnerSoft)).setSelection(model);
        ((Spinner) controller.get().findViewById(R.id.spinnerUnit)).setSelection(unit);
        idle();
        return controller.get();
    }

    /** Confirm on the welcome screen, and the main screen that it opens. */
    protected MainActivity confirmWelcome(WelcomeActivity welcome) {
        welcome.findViewById(R.id.btnSure).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        started.add(controller);
        return main = controller.get();
    }

    protected MainActivity launchLinked(String soft, String unit) {
        launch(soft, unit);
        waitFor(() -> text(R.id.txtVersion).contains("Hardware"));
        return main;
    }

    /**
     * Runs what is due on the main thread. Bounded: after a preset pick the run-time spinner's
     * listener re-selects itself on every layout, as it does on a device, frame after frame.
     */
    protected static void idle() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 1000 && !looper.isIdle(); task++) looper.runOneTask();
    }

    /** Lets the timer, the socket and the main thread run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user's pick: the touch that the spinners' listeners wait for, then the item. */
    protected void pick(int spinnerId, int position) {
        Spinner spinner = main.findViewById(spinnerId);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position);
        idle();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Typed into an empty field, through the field's input filters as a keyboard's text goes. */
    protected static void fill(AlertDialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).getText().append(value);
    }

    protected static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected void pickDate(Calendar day) {
        click(R.id.btn2_dateSelect);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected void pickTime(int hour, int minute) {
        click(R.id.btn2_timeSelect);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Start tomorrow at 10:30, through both pickers. */
    protected void setStart() {
        pickDate(daysFromToday(1));
        pickTime(10, 30);
    }

    /** The Custom run time: another preset first, so that picking Custom opens its dialog again. */
    protected void custom(String flow, String hour, String minute) {
        pick(R.id.sp2_spinner, 1);
        pick(R.id.sp2_spinner, 11);
        fill(dialog(), R.id.editText_flow, flow);
        fill(dialog(), R.id.editText_hour, hour);
        fill(dialog(), R.id.editText_minute, minute);
        confirm(dialog());
    }

    protected static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The last message the pump received that starts with the prefix, or null. */
    protected String received(String prefix) {
        synchronized (pump.received) {
            for (int i = pump.received.size() - 1; i >= 0; i--) {
                if (pump.received.get(i).startsWith(prefix)) return pump.received.get(i);
            }
        }
        return null;
    }
}
