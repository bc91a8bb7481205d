package com.example.nutech2702app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for end-pressure entries; the closed view labels the chosen entry with "End
 * Pressure", and the blank entry shows the label alone.
 */
public class EndPressAdapter extends ArrayAdapter<String> {

    public EndPressAdapter(Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_item, strings);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText("End Pressure " + getItem(position).trim());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        return tv;
    }
}
