package com.example.nutech2702app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for the pressure unit; the closed view labels the chosen unit with "Unit".
 */
public class NewStyleSpinnerAdapter extends ArrayAdapter<String> {
    private final String label;

    public NewStyleSpinnerAdapter(Context context, String[] strings) {
        this(context, strings, "Unit ");
    }

    /**
     * The closed view shows the label, then the chosen entry; a blank entry shows the label alone.
     */
    protected NewStyleSpinnerAdapter(Context context, String[] strings, String label) {
        super(context, android.R.layout.simple_spinner_item, strings);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.label = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(label + getItem(position).trim());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        return tv;
    }
}
