/*
 * Drives WelcomeActivity under Robolectric through the helpers it inherits from PumpRig, then
 * checks what MainActivity shows afterwards. It checks which product title and controls appear,
 * which choices are saved under "softInfo", and that a saved unit sends the welcome screen
 * straight on to MainActivity. The first two tests confirm a choice with confirmWelcome and then
 * read views from main. The third writes a unit into the preferences first and then builds
 * WelcomeActivity on its own.
 */
package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeActivityTest extends PumpRig {
    @Test
    public void confirmSavesChoiceAndOpensLinkedMainScreen() {
        confirmWelcome(welcome(1, 1));
        assertEquals("Nutech2703", mySharedPreference.getSaveInfo(main, "softInfo", "soft"));
        assertEquals("InHg", mySharedPreference.getSaveInfo(main, "softInfo", "unit"));
        assertEquals("Nutech2703", text(R.id.title270x));
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sp2_spinner).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay2701).getVisibility());
        // The link label is polled with waitFor rather than read once, because it is expected to
        // change only some time after the screen has opened.
        waitFor(() -> text(R.id.tv2_linkIc).equals("Connected(ID: P001)"));
        assertEquals(main.getColor(R.color.colorPrimaryDark), ((TextView) main.findViewById(R.id.tv2_linkIc)).getCurrentTextColor());
    }

    @Test
    public void pickingNutech2701GivesTypedRunTime() {
        confirmWelcome(welcome(0, 0));
        assertEquals("Nutech2701", text(R.id.title270x));
        assertEquals(View.GONE, main.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sp2_spinner).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.editText_hour2701).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.editText_minute2701).getVisibility());
    }

    @Test
    public void laterLaunchWithSavedUnitSkipsWelcome() {
        // The unit must be saved before the activity is built, since setup() runs its creation and
        // start, where the saved value is read.
        mySharedPreference.saveUserInfo(RuntimeEnvironment.getApplication(), "softInfo", "unit", "PSI");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // getNextStartedActivity gives the intent the welcome screen launched, so its component's
        // class name shows where it forwarded.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
