/*
 * Lets the user pick a software option and a unit once, stores both choices in the "softInfo"
 * preferences file through mySharedPreference, and then opens MainActivity. On later launches, a
 * stored unit sends the user straight to MainActivity. The unit selector's row is visible only
 * while "Nutech2703" is the chosen software option.
 */
package com.example.nutech2702app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener{
    private Spinner _soft=null;
    private Spinner _unit=null;
    private Button _btnSure=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //查看是否保存信息
        String temp=mySharedPreference.getSaveInfo(WelcomeActivity.this,"softInfo","unit");
        //如果已保存单位信息，则直接进入主页
        if("Nutech2703".equals("Nutech2701") || temp!=null){
            // getSaveInfo returns null for a missing or empty value, so any non-empty saved unit
            // skips the selection screen.
            Intent intent=new Intent(WelcomeActivity.this,MainActivity.class);
            startActivity(intent);
            // finish() does not end onCreate, so the views below are still looked up and wired
            // before the activity closes.
            finish();
        }

        _soft=findViewById(R.id.spinnerSoft);
        _unit=findViewById(R.id.spinnerUnit);
        _btnSure=findViewById(R.id.btnSure);
        _btnSure.setOnClickListener(this);
        _soft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 String opt=(String)_soft.getSelectedItem();
                 LinearLayout layUnit=findViewById(R.id.layUnit);
                 // Any other option hides the unit row, but that spinner keeps a selection, which
                 // is still saved on confirm.
                 if(opt.equals("Nutech2703")){
                     layUnit.setVisibility(View.VISIBLE);
                 }else{
                     layUnit.setVisibility(View.GONE);
                 }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View v) {
       if(v.getId()==R.id.btnSure){
           // Both values go to the same file before the jump; "unit" is the key that the next
           // launch checks.
           String unit=(String)_unit.getSelectedItem();
           //保存信息
           mySharedPreference.saveUserInfo(WelcomeActivity.this,"softInfo","soft",(String)_soft.getSelectedItem());
           mySharedPreference.saveUserInfo(WelcomeActivity.this,"softInfo","unit",unit);

           //跳转到主页
           Intent intent=new Intent(WelcomeActivity.this,MainActivity.class);
           startActivity(intent);
           finish();
       }
    }
}
