package com.example.nutech2702app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SendParameterTest extends PumpRig {
    @Test
    public void refusedBeforeStartDateAndTime() {
        launchLinked("Nutech2701", "PSI");
        ((android.widget.EditText) main.findViewById(R.id.editText_hour2701)).setText("2");
        click(R.id.btn2_setPara);
        assertEquals("Please Set Start Date And Start Time ", toast());
        pickDate(daysFromToday(1));
        click(R.id.btn2_setPara);
        assertEquals("Please Set Start Date And Start Time ", toast());
        assertNull(received("R"));
    }
}
