package com.example.nutech2702app;

import android.content.Context;

/**
 * Spinner adapter for end-pressure entries; the closed view labels the chosen entry with "End
 * Pressure".
 */
public class EndPressAdapter extends NewStyleSpinnerAdapter {

    public EndPressAdapter(Context context, String[] strings) {
        super(context, strings, "End Pressure ");
    }
}
