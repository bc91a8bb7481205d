package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WelcomeActivityTest extends PumpRig {
    /** First launch: pick model and unit, Confirm, and the main screen links to the pump. */
    private void firstLaunch(int model, int unit) {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        track(controller);
        WelcomeActivity welcome = controller.get();
        ((Spinner) welcome.findViewById(R.id.spinnerSoft)).setSelection(model);
        ((Spinner) welcome.findViewById(R.id.spinnerUnit)).setSelection(unit);
        idle();
        welcome.findViewById(R.id.btnSure).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        track(mainController);
        main = mainController.get();
    }

    @Test
    public void confirmSavesChoiceAndOpensLinkedMainScreen() {
        firstLaunch(1, 1);
        assertEquals("Nutech2703", mySharedPreference.getSaveInfo(main, "softInfo", "soft"));
        assertEquals("InHg", mySharedPreference.getSaveInfo(main, "softInfo", "unit"));
        assertEquals("Nutech2703", text(R.id.title270x));
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sp2_spinner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay2701).getVisibility());
        waitFor(() -> text(R.id.tv2_linkIc).equals("Connected(ID: P001)"));
        assertEquals(main.getColor(R.color.colorPrimaryDark), ((TextView) main.findViewById(R.id.tv2_linkIc)).getCurrentTextColor());
    }

    @Test
    public void pickingNutech2701GivesTypedRunTime() {
        firstLaunch(0, 0);
        assertEquals("Nutech2701", text(R.id.title270x));
        assertEquals(View.GONE, main.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sp2_spinner).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.editText_hour2701).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.editText_minute2701).getVisibility());
    }

    @Test
    public void laterLaunchWithSavedUnitSkipsWelcome() {
        mySharedPreference.saveUserInfo(RuntimeEnvironment.getApplication(), "softInfo", "unit", "PSI");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
