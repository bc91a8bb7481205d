package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.widget.TextView;

import org.junit.Test;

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
    public void silenceEndsLink() throws Exception {
        launchLinked("Nutech2703", "PSI");
        pump.close();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("myHandler");
        field.setAccessible(true);
        Handler ticks = (Handler) field.get(main);
        for (int second = 0; second < 20; second++) ticks.sendEmptyMessage(0);
        idle();
        assertEquals("Not Connected.", text(R.id.tv2_linkIc));
        assertEquals(main.getColor(R.color.colorNotLink), ((TextView) main.findViewById(R.id.tv2_linkIc)).getCurrentTextColor());
        assertEquals("Soft:V1.1.23.0720", text(R.id.txtVersion));
    }
}
