/*
 * Adapts an array of strings for a spinner. The open drop-down shows each entry as it is, centred
 * at 15dip. The closed spinner shows the entry as a black elevation label. Each getView call
 * remembers the view it returns, so ChangeTxt can later rewrite that same view's text for another
 * position without the spinner building a new one.
 */
package com.example.nutech2702app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElevationAdapter extends ArrayAdapter<String> {

    private String[] mStringArray;

    private Context mContext;
    private List mTagDatas;

    public ElevationAdapter(Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_item, strings);
        mContext = context;
        mStringArray = strings;

        // All three display methods read entries from this list copy by position.
        mTagDatas = new ArrayList<>(Arrays.asList(strings));
    }
    //**下拉狀態**//
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        if(convertView ==null ){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(""+mTagDatas.get(position));   //顯示內容
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);//設定字型大小

        // The height is in pixels, so the row is 120 px tall at any screen density.
        tv.setHeight(120);
        tv.setGravity(Gravity.CENTER);//居中


        return convertView;
    }
    //* 設置顯示添加的標簽*//
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView ==null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = convertView.findViewById(android.R.id.text1);

        String sel = String.valueOf(mTagDatas.get(position));

        // A blank entry, either empty or a single space, gets the bare label; otherwise "5"
        // becomes "Elevation 5m".
        if (sel.isEmpty() || sel.equals(" ")){
            tv.setText("Elevation ");
        }
        else {
            tv.setText("Elevation " + sel + "m");

        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);//設定字型大小
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        tv.setHeight(110);
        tv.setTextColor(Color.rgb(0, 0, 0));//字型顏色
        tv.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
        // This is remembered for ChangeTxt and is always the view from the latest getView call.
        _view=convertView;
        return convertView;
    }

    private View _view;

    /**
     * Relabels the remembered view with no "m" suffix. It does nothing before the first getView,
     * and any exception, such as a position outside the list, is swallowed.
     */
    public void ChangeTxt(int position){
        try {
            if(_view!=null){
                TextView tv = _view.findViewById(android.R.id.text1);
                tv.setText("Elevation " + mTagDatas.get(position));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);//設定字型大小
                tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                tv.setHeight(110);
                tv.setTextColor(Color.rgb(0, 0, 0));//字型顏色
                tv.setLayoutParams(new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
                _view.refreshDrawableState();
            }
        }
        catch (Exception ex) {

        }
    }
}
