/*
 * Adapts an array of run-time strings for a spinner. The open drop-down shows each entry plainly,
 * centred at 15dip, and the closed spinner shows a "select run time" label. That label reads
 * static state from MainActivity. The _selectLang value picks English or Chinese text, and
 * isCustom replaces the chosen entry with the custom flow and time. Each getView stores its view
 * in _view, so ChangeTxt can relabel it for another position later.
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

public class StyleSpinnerAdapter extends ArrayAdapter<String> {

    private String[] mStringArray;
    private Context mContext;
    private List mTagDatas;

    public StyleSpinnerAdapter(Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_item, strings);
        mContext = context;
        mStringArray = strings;

        // Entries are looked up here by position, in a list copied once from the given array.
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
        // In custom mode the position is ignored. With customFlow 500 and customTime 2, the
        // English label reads "Select Run Time 500(ml/min)2(h)".
        if(MainActivity.isCustom){
            // Any language value other than exactly "English" gets the Chinese label.
            if (MainActivity._selectLang.equals("English")){
                tv.setText("Select Run Time " + MainActivity.customFlow + "(ml/min)" + MainActivity.customTime + "(h)");
            }
            else {
                tv.setText("选择运行时间 " + MainActivity.customFlow + "(ml/min)" + MainActivity.customTime + "(小时)");
            }
        }
        else {
            if (MainActivity._selectLang.equals("English")){
                tv.setText( "Select Run Time " + mTagDatas.get(position));
            }
            else {
                tv.setText("选择运行时间 " + mTagDatas.get(position));
            }
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);//設定字型大小
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        tv.setHeight(110);



        tv.setTextColor(Color.rgb(0, 0, 0));//字型顏色
        tv.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));
        // Remembered so that ChangeTxt can relabel the last view returned here.
        _view=convertView;
        return convertView;
    }

    public View _view;

    /**
     * Always uses the list entry, even in custom mode, and its Chinese label adds a colon. Nothing
     * happens before the first getView, and exceptions such as an out-of-range position are
     * swallowed.
     */
    public void ChangeTxt(int position){
        try {
            if(_view!=null){
                TextView tv = _view.findViewById(android.R.id.text1);
                if (MainActivity._selectLang.equals("English")){
                    tv.setText( "Select Run Time " + mTagDatas.get(position));
                }
                else {
                    tv.setText("选择运行时间: " + mTagDatas.get(position));
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);//設定字型大小
                tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
                tv.setHeight(110);
                tv.setTextColor(Color.rgb(0, 0, 0));//字型顏色
                tv.setLayoutParams(new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1));

                _view.refreshDrawableState();
                // Marks the view to be laid out again on the next layout pass.
                _view.forceLayout();
            }
        }
        catch (Exception ex) {

        }
    }
}
