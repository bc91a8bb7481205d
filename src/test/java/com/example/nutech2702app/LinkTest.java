package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class LinkTest extends PumpRig {
    @Test
    public void pumpReportsLinkAndVersion() {
        launch("Nutech2703", "PSI");
        waitFor(() -> text(R.id.tv2_linkIc).equals("Connected(ID: P001)")
                && text(R.id.txtVersion).equals("Soft:V1.1.23.0720 Hardware:V1.40.20261217"));
        assertEquals(main.getColor(R.color.colorPrimaryDark), ((TextView) main.findViewById(R.id.tv2_linkIc)).getCurrentTextColor());
        waitFor(() -> received("L0") != null);
    }

    @Test
    public void resumedScreenStillTicksOncePerSecond() {
        launchLinked("Nutech2703", "PSI");
        // Each pause and resume must leave a single timer running.
        for (int i = 0; i < 3; i++) mainController.pause().resume();
        pump.received.clear();
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        // A heartbeat on each tick and on each "L" report, which sets the count back to 20, so a
        // tick's count is below 19. At most 6 in 3 s, or 15 if each resume added a timer.
        synchronized (pump.received) {
            List<String> heartbeats = pump.received.stream().filter(m -> m.startsWith("L0")).collect(Collectors.toList());
            // At least one heartbeat other than L019 shows that a tick happened; 8 leaves slack
            // over the 6 expected.
            assertTrue(heartbeats.toString(), heartbeats.stream().anyMatch(m -> !m.equals("L019")) && heartbeats.size() <= 8);
        }
    }

    @Test
    public void silenceEndsLink() throws Exception {
        launchLinked("Nutech2703", "PSI");
        pump.close();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("myHandler");
        field.setAccessible(true);
        Handler ticks = (Handler) field.get(main);
        // With the pump closed, twenty ticks are fed straight to the activity's handler instead of
        // waiting twenty seconds.
        for (int second = 0; second < 20; second++) ticks.sendEmptyMessage(0);
        idle();
        assertEquals("Not Connected.", text(R.id.tv2_linkIc));
        assertEquals(main.getColor(R.color.colorNotLink), ((TextView) main.findViewById(R.id.tv2_linkIc)).getCurrentTextColor());
        // The version text drops its hardware part once the link ends.
        assertEquals("Soft:V1.1.23.0720", text(R.id.txtVersion));
    }
}
