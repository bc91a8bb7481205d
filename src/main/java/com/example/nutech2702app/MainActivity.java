/*
 * Drives a connected device over UDP from one screen. It builds ASCII commands that end in "\r\n",
 * sends them through the shared UDPClient, and turns the replies into view updates and stored
 * records. Socket_Observer.update parses each reply by its first letter and posts Message codes to
 * myHandler, which does the view, chart and SQLite work on the activity's thread. A one-second
 * Timer also posts ticks to myHandler, and systick_program sends whatever SendState asks for. A
 * record read therefore runs D000, then E000, E001 and so on until the device's count is passed.
 * SendState, Rcount, sysid, waitTime and the link flags are shared by the reply path and the tick
 * path, and stored records are listed, charted in PSI or InHg, deleted or shared as CSV.
 */
package com.example.nutech2702app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for every command and record button, so onClick routes them all by
 * view ID.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    public static final String LIFECYCLE = "MainActivity:Lifecycle";
    /**
     * Compared with "English" throughout the class; any other value takes the Chinese branches of
     * every label, toast and log line.
     */
    public static String _selectLang="English";
    private TextView _title,_txtMessage,_txtVersion;
    private EditText _hourEdit,_minuteEdit;
    private LineChart m_chart;
    private TextView _selectRecrod,_selectRecrodName,_totalNum1;
    private Button bt_dateSelect=null;
    private Button bt_timeSelect=null;
    private Button bt_setPara=null;
    private Button bt_setTimes=null;
    private Button bt_setId=null;
    private Button bt_purgeSystem=null;
    private Button bt_readData=null;
    private Button btn_deleteData=null;
    private Button btn_shareData=null;
    private Button bt_LeakCheck=null;
    private LinearLayout lay_2701;
    private TextView tv_linkState;
    private TextView tv_readMessage;
    private TextView tv_readMessage2;
    private EditText et_LinkId;
    public    Spinner spinner,spinnerUnit,spinnerElevation,spinnerEndPress;
    private TextView item_Hour2701,item_minute2701,item_time2701;
    private StyleSpinnerAdapter spinnerAdapter;
    private NewStyleSpinnerAdapter spinnerUnitAdapter;
    private ElevationAdapter elevationAdapter;
    private EndPressAdapter endPressAdapter;
    /**
     * These are positions in elevationStrs and endPress_Strs. Position 0 is the blank first entry,
     * and Send Parameter refuses preset runs while either one is still 0.
     */
    private int selectElevationIndex=0;
    private int selectEndPressIndex=0;
    /**
     * setVolume and setTime hold the preset's volume number and hours. flowTimeinput sets
     * setVolume to 0 to mark a custom run, and Send Parameter then takes flowset as entered
     * instead of deriving it from elevation and end pressure.
     */
    private int setVolume=0;
    private double setTime=0;
    /**
     * Ticks left before the link is marked down. Each systick_program pass takes one off, and each
     * reply parsed without error puts it back to 20. After launch the first timeout therefore
     * comes after 10 silent ticks, and later ones after 20.
     */
    private int ConnectedCount = 10;
    /**
     * Chooses what each tick sends: 0 sends the L poll, 1 the next E record request, 2 sends E000
     * to start a read, 3 sends D000 and 4 sends V version requests. Replies and nameinput move it
     * between these values.
     */
    private int SendState=0;
    /**
     * Index of the next record to request during a read. It also gives the stored record time at 5
     * minutes per index.
     */
    private int Rcount=0;
    /**
     * Set after each E reply and cleared once the next request is sent, so state 1 sends one
     * request per reply rather than one per tick.
     */
    private boolean readSendEnable;
    /**
     * Name of the record last opened from the list. While it is empty, share and delete only show
     * a toast.
     */
    private String _selectRecordname="";
    /**
     * _softName selects the device variant: "Nutech2703", or anything else laid out as the 2701.
     * _softUnit is the pressure unit. onCreate loads both from saved preferences.
     */
    private static String _softName="";
    private static String _softUnit="PSI";
    /**
     * The Bak copy holds the previous tick's value, so the link label is redrawn only when the
     * link state changes.
     */
    private boolean isConnectedFlag, isConnectedFlagBak;
    private LineDataSet set1,set2;
    private LineData data;
    /**
     * Filled by GetDbData with every row of dataRecord in ID order.
     */
    public  List<myRecord> lstRecord = new ArrayList<>();
    private ListView m_lstView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Distinct record names in display order. Positions match m_lstView rows, and LoadDataByItem
     * reads names from here by position.
     */
    public  static  ArrayList<String> fileLst=new ArrayList<>();
    private ArrayAdapter<String> mrecycleAdapter;
    public static UDPClient mUDPClient;
    public static SQLiteDatabase db;
    public Sqlhelper sqlhelper;
    private BottomNavigationView navigation;
    public String recordName;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private Date selectDate;
    private String spinnerText;

    /**
     * Written by the Custom dialog: the flow text as typed, the time as decimal hours, and whether
     * the current preset is Custom.
     */
    public static String customFlow="";
    public static String customTime="";
    public static boolean isCustom=false;

    private Calendar mCalendar,mNow;
    /**
     * Start time and run length are four-digit HHMM strings, and flowset is a three-digit string.
     * A flowset of "000" means no run has been chosen yet.
     */
    public String setTimes="0000";
    private final String setWeekday="0";
    private String runTimes="0000";
    private String flowset="000";
    /**
     * The spinner listeners ignore selections until the user touches a spinner, so setSelection
     * calls made in code are not taken as choices. isManualClick_unit is shared by the unit,
     * elevation and end-pressure spinners.
     */
    private boolean isManualClick=false;
    private boolean isManualClick_unit=false;
    /**
     * Ticks left before the loading dialog closes. D and E replies set it back to 5, so the dialog
     * stays up while a read keeps getting answers.
     */
    int waitTime=6;
    private Timer timer;
    /**
     * ID from the latest L reply, plus its copy from the previous tick. A change forces the link
     * label to be redrawn with the new ID.
     */
    private String sysid="";
    private String sysidbak="";
    private LoadingDialog lg;
    /**
     * Detail text from the last leak-check result reply. It is appended only to the English log
     * lines.
     */
    private String str_leakcheck="";

    /**
     * isOldVersion stays true until a V reply reports 1.32 or above; while true, stored record
     * times start at 5 minutes. sendV_count counts V requests in SendState 4. isChangeID is set
     * when an L reply brings a new ID and cleared by the V reply. While isSendVersionflag is true,
     * Send Parameter and Purge use the short R form.
     */
    public static boolean isOldVersion=true;
    public static int sendV_count=1;
    public static boolean isChangeID=false;
    public static boolean isSendVersionflag=true;

    /**
     * Pieces of the R command taken from the pickers. They are the yyMMdd date, two-digit days
     * ahead, day of week 1 to 7 with 1 for Sunday, and the HHMM start time. An empty dateselect or
     * timeselect blocks Send Parameter.
     */
    private String daysaheadselect="";
    private String dateselect="";
    private String weekdayselect="";
    private String timeselect="";
    /**
     * Message.what codes posted to myHandler; the timer posts 0.
     */
    private static final int Info_What = 1;
    private static final int Time_What = 2;
    private static final int ID_what = 3;
    private static final int Leak_What = 4;
    private static final int Leak_Start=5;
    private static final int Leak_Success=6;
    private static final int Leak_Fail=7;
    private static final int Version_What = 8;
    private static final int Date_What = 9;
    private static final int Date_What1 = 10;
    private static final int Info_What2 = 11;
    private static final int Data_Save=12;


    /**
     * Labels shown by the preset spinner. SetLanguage copies strs or strs_CN into this array in
     * place, and the onItemSelected switch accepts labels in both languages.
     */
    private final String[]list ={" ","1Hour-3L","3Hours-3L","8Hours-3L","16Hours-3L","24Hours-3L","3Hours-6L","8Hours-6L","16Hours-6L","24Hours-6L","36Hours-3L","Custom"};
    private String[] strs=new String[]{" ","1Hour-3L","3Hours-3L","8Hours-3L","16Hours-3L","24Hours-3L","3Hours-6L","8Hours-6L","16Hours-6L","24Hours-6L","36Hours-3L","Custom"};
    private final String[] strs_CN=new String[]{" ","1小时-3L","3小时-3L","8小时-3L","16小时-3L","24小时-3L","3小时-6L","8小时-6L","16小时-6L","24小时-6L","36小时-3L","自定义"};
    /**
     * Index 0 is blank and means not chosen. The other values feed the start-pressure formula in
     * Send Parameter.
     */
    String [] elevationStrs = new String[]{" ","0","100", "500", "1000", "1500", "2000", "2500", "3000"};
    /**
     * endPress_Strs is the array the end-pressure adapter shows, and setElevationByUnit overwrites
     * it with the PSI or InHg labels. Send Parameter always reads endPressPSI_Strs at the same
     * index, so the InHg list changes only what is displayed.
     */
    private String[] endPress_Strs    =new String[]{" ","-1.5","-2","-2.5","-3","-3.5"};
    private String[] endPressPSI_Strs =new String[]{" ","-1.5","-2","-2.5","-3","-3.5"};
    private String[] endPressInHg_Strs=new String[]{" ","-3.1","-4.1","-5.1","-6.1","-7.1"};

    /**
     * Indexed by Calendar.DAY_OF_WEEK (1 for Sunday up to 7) and by the day digits in D replies.
     * Index 0 is empty.
     */
    final String[] weekDay = {"", "Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.", "Sta."};

    @Override
    protected void onRestart() {
        Log.e(LIFECYCLE, "onRestart() is Running__before super's called");
        super.onRestart();  // Always call the superclass method first
        Log.e(LIFECYCLE, "onRestart() is Running__after super's called");
    }

    /**
     * Asks for the hardware version and shows a loading dialog. waitTime 3 lets the tick handler
     * close the dialog after about three ticks unless a D or E reply raises waitTime first.
     */
    @Override
    protected void onStart() {
        super.onStart();  // Always call the superclass method first
        SendVersion();
        lg = new LoadingDialog(this);
        if(_selectLang.equals("English")) {
            lg.setLoadingText("Starting...");
        }
        else{
            lg.setLoadingText("启动中...");
        }
        lg.show();
        waitTime=3;
    }

    /**
     * Sends another version request and starts the one-second tick. On a cold start onCreate,
     * onStart and onResume each call SendVersion, so nine V datagrams go out in all.
     */
    @Override
    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        SendVersion();
        Systick();
    }

    /**
     * Stops the tick and closes the socket of the static client. The Timer runs its own thread and
     * would otherwise keep posting to myHandler.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(timer!=null) timer.cancel();
        if(mUDPClient!=null){
            mUDPClient.Udp_Socket.close();
        }
    }

    /**
     * Copies the PSI or InHg label set into endPress_Strs index by index, so any adapter built on
     * that array shows the new labels. Any unit other than "PSI" takes the InHg set.
     */
    private void setElevationByUnit() {
        if(_softUnit.equals("PSI")) {
            for (int i = 0; i < endPress_Strs.length; i++) {
            endPress_Strs[i] = endPressPSI_Strs[i];
            }
        }
        else {
            for (int i = 0; i < endPress_Strs.length; i++) {
                endPress_Strs[i] = endPressInHg_Strs[i];
            }
        }
    }

    /**
     * Order matters in onCreate. The saved unit is read before setElevationByUnit, and that runs
     * before EndPressAdapter is built on endPress_Strs. initLines creates the chart data sets that
     * LoadDataByItem later reuses. pageOneDis runs before SetVisibilityBySoft, so the hiding done
     * for the variant wins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestMyPermissions();
        setContentView(R.layout.activity_main);
        String soft = mySharedPreference.getSaveInfo(this, "softInfo", "soft");
        // Missing preferences fall back to the 2701 variant and PSI.
        _softName=soft==null?"Nutech2701":soft;
        String temp = mySharedPreference.getSaveInfo(this, "softInfo", "unit");
        _softUnit=temp==null?"PSI":temp;
        navigation = findViewById(R.id.navigation);
        setElevationByUnit();
        // The static db holds a writable handle, while later queries ask sqlhelper for a database
        // again.
        db=(sqlhelper = new Sqlhelper(MainActivity.this,"Nutech270x.db",null,3)).getWritableDatabase();
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        m_chart=findViewById(R.id.Mchart);
        m_lstView=findViewById(R.id.list_view);
        _selectRecrod=findViewById(R.id.selectRecrod);
        _selectRecrodName=findViewById(R.id.selectRecrodName);
        _totalNum1=findViewById(R.id.totalNum1);
        bt_LeakCheck=findViewById(R.id.bt2_lcheck);
        _title=findViewById(R.id.title270x);
        _txtMessage=findViewById(R.id.txtMessage);
        // Makes the message log scrollable; addMessage then scrolls it to the last line.
        _txtMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        bt_dateSelect=findViewById(R.id.btn2_dateSelect);
        bt_timeSelect=findViewById(R.id.btn2_timeSelect);
        bt_setPara=findViewById(R.id.btn2_setPara);
        bt_setTimes=findViewById(R.id.btn2_setTime);
        bt_setId=findViewById(R.id.bt_setId);
        bt_purgeSystem=findViewById(R.id.bt_purgeSystem);
        btn_deleteData=findViewById(R.id.btnDelete);
        btn_shareData=findViewById(R.id.btnShare);
        _txtVersion=findViewById(R.id.txtVersion);
        _txtVersion.setText("Soft:V1.1.23.0720");
        bt_readData=findViewById(R.id.newData1);
        lay_2701=findViewById(R.id.lay2701);
        _hourEdit=findViewById(R.id.editText_hour2701);
        _hourEdit.clearFocus();
        _hourEdit.setSelected(false);
        // Each time field hides the soft keyboard when it loses focus. dispatchTouchEvent removes
        // that focus when a touch lands outside the field.
        _hourEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        _minuteEdit=findViewById(R.id.editText_minute2701);
        _minuteEdit.clearFocus();
        _minuteEdit.setSelected(false);
        _minuteEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        item_Hour2701=findViewById(R.id.item_Hour);
        item_minute2701=findViewById(R.id.item_minute);
        item_time2701=findViewById(R.id.item_time);
        tv_linkState=findViewById(R.id.tv2_linkIc);
        spinner=findViewById(R.id.sp2_spinner);
        spinnerUnit=findViewById(R.id.spLanguage);
        spinnerElevation=findViewById(R.id.spElevation);
        spinnerEndPress=findViewById(R.id.spEndPress);
        tv_readMessage=findViewById(R.id.tv_ReadMessage);
        tv_readMessage2=findViewById(R.id.tv_ReadMessage2);
        bt_dateSelect.setOnClickListener(this);
        bt_timeSelect.setOnClickListener(this);
        bt_setPara.setOnClickListener(this);
        bt_setTimes.setOnClickListener(this);
        bt_LeakCheck.setOnClickListener(this);
        bt_setId.setOnClickListener(this);
        bt_purgeSystem.setOnClickListener(this);
        bt_readData.setOnClickListener(this);
        btn_shareData.setOnClickListener(this);
        btn_deleteData.setOnClickListener(this);

        // Starts on the settings page. SetVisibilityBySoft, called further down, hides the
        // controls the variant does not use.
        pageOneDis();
        final String[]listUnit={"PSI","InHg"};
        spinnerUnitAdapter = new NewStyleSpinnerAdapter(MainActivity.this,listUnit);
        spinnerUnit.setAdapter(spinnerUnitAdapter);
        spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a unit saves it and relabels the pressure legend and the end-pressure
                // list through SetUnit. Values already drawn on the chart are not converted here.
                if(!isManualClick_unit) return;
                _softUnit=(String) spinnerUnit.getSelectedItem();
                SetUnit(_softUnit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A touch on any of the unit, elevation or end-pressure spinners sets the shared flag, so
        // all three start taking selections. Returning false leaves the touch to the spinner
        // itself.
        spinnerUnit.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isManualClick_unit=true;
                v.performClick();
                return false;
            }
        });
        spinnerUnit.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {}
                    //把spinner的私有变量mOldSelectedPosition 设置为 -1，当选中项时就会调用setSelection。
                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        try {
                            // The private field is looked up on AdapterView by name. If it cannot
                            // be found, the exception is printed and selection works as it
                            // normally does.
                            Field declaredField = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                            declaredField.setAccessible(true);
                            declaredField.setInt(spinnerUnit, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        elevationAdapter = new ElevationAdapter(MainActivity.this,elevationStrs) ;
        spinnerElevation.setAdapter(elevationAdapter);
        spinnerElevation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isManualClick_unit) return;
                // Only the position is kept; Send Parameter reads the elevation value from
                // elevationStrs at that position.
                selectElevationIndex=spinnerElevation.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerElevation.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isManualClick_unit=true;
                v.performClick();
                return false;
            }
        });
        spinnerElevation.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {}
                    //把spinner的私有变量mOldSelectedPosition 设置为 -1，当选中项时就会调用setSelection。
                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        try {
                            Field declaredField = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                            declaredField.setAccessible(true);
                            declaredField.setInt(spinnerElevation, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        endPressAdapter = new EndPressAdapter(MainActivity.this,endPress_Strs) ;
        spinnerEndPress.setAdapter(endPressAdapter);
        spinnerEndPress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(!isManualClick_unit) return;
                selectEndPressIndex=spinnerEndPress.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerEndPress.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isManualClick_unit=true;
                v.performClick();
                return false;
            }
        });
        spinnerEndPress.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {}
                    //把spinner的私有变量mOldSelectedPosition 设置为 -1，当选中项时就会调用setSelection。
                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        try {
                            Field declaredField = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                            declaredField.setAccessible(true);
                            declaredField.setInt(spinnerEndPress, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        spinnerAdapter = new StyleSpinnerAdapter(MainActivity.this,list);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // Ignored until the spinner has been touched. flowTimeinput and SetLanguage
                    // turn the flag off again before their own setSelection calls.
                    if(!isManualClick) return;
                    spinnerText=(String) spinner.getSelectedItem();
                    // Each preset clears isCustom and sets the hours (setTime), the volume number
                    // (setVolume), the run length as HHMM (runTimes, "0800" for 8 hours) and a
                    // preset flowset. In the 2703 variant Send Parameter recalculates flowset from
                    // these, so the preset value only has to differ from "000". The blank first
                    // entry matches no case and leaves the earlier choice in place.
                    isCustom=false;
                    switch (spinnerText){
                        case "1小时-3L":
                        case "1Hour-3L":
                            setTime=1;
                            setVolume=3;
                            flowset="432";
                            runTimes="0100";
                            break;
                        case "3小时-3L":
                        case "3Hours-3L":
                            setTime=3;
                            setVolume=3;
                            flowset="144";
                            runTimes="0300";
                            break;
                        case "8小时-3L":
                        case "8Hours-3L":
                            setTime=8;
                            setVolume=3;
                            flowset="054";
                            runTimes="0800";
                            break;
                        case "16小时-3L":
                        case "16Hours-3L":
                            setTime=16;
                            setVolume=3;
                            flowset="027";
                            runTimes="1600";
                            break;
                        case "24小时-3L":
                        case "24Hours-3L":
                            setTime=24;
                            setVolume=3;
                            flowset="018";
                            runTimes="2400";
                            break;
                        case "3小时-6L":
                        case "3Hours-6L":
                            setTime=3;
                            setVolume=6;
                            flowset="288";
                            runTimes="0300";
                            break;
                        case "8小时-6L":
                        case "8Hours-6L":
                            setTime=8;
                            setVolume=6;
                            flowset="108";
                            runTimes="0800";
                            break;
                        case "16小时-6L":
                        case "16Hours-6L":
                            setTime=16;
                            setVolume=6;
                            flowset="054";
                            runTimes="1600";
                            break;
                        case "24小时-6L":
                        case "24Hours-6L":
                            setTime=24;
                            setVolume=6;
                            flowset="036";
                            runTimes="2400";
                            break;
                        case "36小时-3L":
                        case "36Hours-3L":
                            setTime=36;
                            setVolume=3;
                            flowset="012";
                            runTimes="3600";
                            break;
                        // Custom zeroes flowset and runTimes, so the 2703 Send Parameter refuses
                        // until the dialog is confirmed with valid input. Cancelling the dialog
                        // leaves them zeroed.
                        case "自定义":
                        case "Custom":
                            if(isManualClick) {
                                flowset="000";
                                runTimes="0000";
                                isCustom=true;
                                flowTimeinput();
                            }
                            break;
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reapplies the current position after notifying the adapter. When called from the
                // Custom path, isManualClick is already false, so the selection this fires returns
                // early.
                Integer selectIndex=spinner.getSelectedItemPosition();
                spinnerAdapter.notifyDataSetChanged();
                spinner.setSelection(selectIndex, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isManualClick=true;
                v.performClick();
                return false;
            }
        });
        spinner.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {}
                    //把spinner的私有变量mOldSelectedPosition 设置为 -1，当选中项时就会调用setSelection。
                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        try {
                            Field declaredField = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                            declaredField.setAccessible(true);
                            declaredField.setInt(spinner, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // Starting with the backup true and the flag false makes the first tick draw the "Not
        // Connected" label.
        isConnectedFlag=false;
        isConnectedFlagBak=true;
        // Creates the static client, turns on listening, starts its receiver and registers
        // Socket_Observer for every reply. The version request goes out only after all of that is
        // in place.
        mUDPClient=new UDPClient();
        mUDPClient.listenStatus=true;
        mUDPClient.Receiver();
        new Socket_Observer(mUDPClient);
        SendVersion();
        // mCalendar stays null below API 24. The date and time pickers read their starting values
        // from it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            mCalendar = Calendar.getInstance();
            mCalendar.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
        }
        SetVisibilityBySoft();
        // Loads the record names, newest first. The chart shows six zero points until a record is
        // opened.
        fileLst=GetDbData();
        initLines();
        mAdapter = new ArrayAdapter<>(MainActivity.this,
                android.R.layout.simple_list_item_1,
                fileLst);
        m_lstView.setAdapter(mAdapter);
        if(_selectLang.equals("English")) {
            _totalNum1.setText("Total Data Number :"+fileLst.size());
        }
        else{
            _totalNum1.setText("总共数据记录:"+fileLst.size());
        }
        // Sets the list's height to fit every row, so it does not scroll inside its own bounds.
        setListViewHeightBasedOnChildren(m_lstView);
        m_lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoadDataByItem(position);
            }
        });
        // Runs while isManualClick_unit is still false, so restoring the saved unit neither saves
        // it again nor rebuilds the end-pressure adapter.
        if(_softUnit.equals("PSI")) {
            spinnerUnitAdapter.notifyDataSetChanged();
            spinnerUnit.setSelection(0, true);
        }
        else {
            spinnerUnitAdapter.notifyDataSetChanged();
            spinnerUnit.setSelection(1, true);
        }
    }

    /**
     * Sends "V\r\n" three times when the socket exists, and does nothing while the client or its
     * socket is missing. The device answers with V replies, which Socket_Observer handles.
     */
    public void SendVersion(){
        if (!(mUDPClient == null || mUDPClient.Udp_Socket == null)) {
            for(int i=0;i<3;i++)
            mUDPClient.send("V\r\n".getBytes(),3);
        }
    }

    /**
     * 正则的出括号里面的内容
     */
    public List<String> extractMessageByRegular(String msg){
        // The pattern matches from "(" lazily up to the next ")", and substring drops both
        // brackets. "E(1.25)(3.40)(12)" gives "1.25", "3.40" and "12". Text with no pair gives an
        // empty list, and the callers' get(0) then throws into their catch blocks.
        List<String> list = new ArrayList<>();
        Pattern p = Pattern.compile("\\((.*?\\))");
        Matcher m = p.matcher(msg);
        while(m.find()){
            list.add(m.group().substring(1, m.group().length()-1));
        }
        return list;
    }

    /**
     * Reads the named record's rows in ID order and converts each pressure into the current unit.
     * It draws pressure on the left axis and flow on the right, each padded by 1 beyond the data
     * range. A name with no rows throws at get(0), and the catch only sets the name label.
     */
    private void LoadDataByItem(final int position){
        try {
            _selectRecordname=fileLst.get(position);
            ArrayList<String> time = new ArrayList<>();
            ArrayList<Entry> pre = new ArrayList<>();
            ArrayList<Entry> flow = new ArrayList<>();
            List<myRecord> record = GetNeedDbDataByName(_selectRecordname);
            float maxF=record.get(0).flow;
            float minF=record.get(0).flow;
            float maxP=record.get(0).pressure;
            float minP=record.get(0).pressure;
            float maxT=Float.parseFloat(record.get(0).time);
            float minT=Float.parseFloat(record.get(0).time);
            for(int i = 0; i < record.size(); i++) {
                myRecord sample = record.get(i);
                time.add(sample.time.concat("min"));
                // Each row keeps the unit it was stored in. A PSI value of 1.5 shown in InHg
                // becomes 1.5 × 2.03602 = 3.054, and InHg values are divided by the same factor
                // for PSI.
                if(sample.unit.equals("PSI")&&_softUnit.equals("InHg")){
                    sample.pressure*=2.03602f;
                }
                if(sample.unit.equals("InHg")&&_softUnit.equals("PSI")){
                    sample.pressure/=2.03602f;
                }
                // X is the row index, so points are evenly spaced, and the time labels carry the
                // minutes.
                pre.add(new Entry(i, sample.pressure));
                flow.add(new Entry(i, sample.flow));

                if(sample.flow>maxF) maxF=sample.flow;
                if(sample.flow<minF) minF=sample.flow;
                if(sample.pressure>maxP) maxP=sample.pressure;
                if(sample.pressure<minP) minP=sample.pressure;
            }
            _selectRecrodName.setText("--"+_selectRecordname);
            // The axes get 1 of padding on each side: pressures from 2.0 to 3.5 give a left axis
            // from 1.0 to 4.5.
            UpdateChartData(pre,flow,time,maxP+1,minP-1,maxF+1,minF-1);
            // Posted so the list scrolls to the opened row after the current layout pass.
            m_lstView.post(new Runnable() {
                @Override
                public void run() {
                    m_lstView.setSelection(position);
                }
            });
        }catch (Exception ex){
            _selectRecrodName.setText("--"+fileLst.get(position));
        }
    }
    /**
     * Clears the background of the rows that currently have views. getChildAt counts only rows on
     * screen, so indexes past them return null and are skipped.
     */
    private void setlistViewColor(){
        for(int i=0;i<fileLst.size();i++){
            if(m_lstView.getChildAt(i)==null)
                continue;
            m_lstView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, focus is cleared from whichever hour or minute field the touch
        // missed. The focus listeners then hide the keyboard. The event is still passed on in
        // every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = findViewById(R.id.editText_hour2701);
            View view2 = findViewById(R.id.editText_minute2701);
            if (!isTouchPointInView(view, (int) ev.getX(), (int) ev.getY()))
                view.clearFocus();
            if (!isTouchPointInView(view2, (int) ev.getX(), (int) ev.getY()))
                view2.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }
    //判断point(x,y)是否在view中
    private boolean isTouchPointInView( View view, int x, int y) {
        // Tests the raw touch point against the view's global visible rectangle, both measured
        // from the window.
        Rect rp = new Rect();
        view.getGlobalVisibleRect(rp);
        if (rp.contains(x, y)) {
            return true;
        }
        return false;
    }
    /**
     * Saves the unit and relabels the first legend entry in place. It then rebuilds the
     * end-pressure spinner on the relabelled array while keeping its position, so a chosen end
     * pressure survives a unit change.
     */
    private void SetUnit( String p){
        mySharedPreference.saveUserInfo(this,"softInfo","unit",p);
        LegendEntry[] legend = m_chart.getLegend().getEntries();
        legend[0].label="Pressure("+p+")";
        Integer selectIndex=spinnerEndPress.getSelectedItemPosition();
        setElevationByUnit();
        endPressAdapter = new EndPressAdapter(MainActivity.this,endPress_Strs) ;
        spinnerEndPress.setAdapter(endPressAdapter);
        spinnerEndPress.setSelection(selectIndex, true);
        endPressAdapter.notifyDataSetChanged();
    }
    /**
     * Relabels every control for English, or for any other value Chinese, and fills list from strs
     * or strs_CN before rebuilding the preset spinner at the same position. isFrist true skips
     * saving the choice. isManualClick is turned off first, so the rebuilt spinner's selection is
     * not taken as a user choice.
     */
    private void SetLanguage( String l,boolean isFrist){
        try {
            if(!isFrist) {
                mySharedPreference.saveUserInfo(this, "softInfo", "langs", l);
            }
            isManualClick=false;
            Integer selectIndex=spinner.getSelectedItemPosition();
            Integer rstIndex=0;
            switch (l) {
                case "English":
                    bt_setTimes.setText("Sync Time");
                    bt_dateSelect.setText("Select Start Date");
                    bt_timeSelect.setText("Select Start Time");
                    String temp=spinner.getSelectedItem().toString();
                    item_time2701.setText("Time");
                    item_Hour2701.setText("Hour");
                    item_minute2701.setText("Minute");
                    bt_setPara.setText("Send Parameter");
                    bt_LeakCheck.setText("Leak Check");
                    bt_setId.setText("Set ID");
                    bt_purgeSystem.setText("Purge System");
                    btn_shareData.setText("Share Data");
                    btn_deleteData.setText("Delete Data");
                    bt_readData.setText("Read Data");
                    _selectRecrod.setText("Data Record");
                    _txtVersion.setText("Soft:V1.1.23.0720");
                    String temp2=_totalNum1.getText().toString();
                    if(temp2.contains("数据")){
                        temp2=temp2.substring(7);
                        _totalNum1.setText("Total Data Number"+(temp2.equals("")?"":" :"+temp2));
                    }
                    for (int i=0;i<strs.length;i++){
                        list[i]=strs[i];
                    }
                    m_chart.getDescription().setText("Pressure-Flow Data");
                    Legend legend= m_chart.getLegend();
                    LegendEntry[] legendentry = legend.getEntries();
                    legendentry[0].label="Pressure("+_softUnit+")";
                    legendentry[1].label="Flow Rate(ml/min)";
                    navigation.getMenu().findItem(R.id.navigation_home).setTitle("Setting");
                    navigation.getMenu().findItem(R.id.navigation_dashboard).setTitle("Loading");
                    break;
                default:
                        bt_setTimes.setText("同步时间");
                        bt_dateSelect.setText("选择开始日期");
                        bt_timeSelect.setText("选择开始时间");
                        item_time2701.setText("时间");
                        item_Hour2701.setText("小时");
                        item_minute2701.setText("分钟");
                        bt_setPara.setText("发送参数");
                        bt_LeakCheck.setText("泄露检查");
                        bt_setId.setText("设置ID");
                        bt_purgeSystem.setText("吹扫系统");
                        btn_shareData.setText("分享数据");
                        btn_deleteData.setText("删除数据");
                        bt_readData.setText("读取数据");
                        _selectRecrod.setText("数据记录");
                        _txtVersion.setText("软件版本：v1.1.23.0720");
                        String temp2cn=_totalNum1.getText().toString();
                        if(temp2cn.contains("Data")){
                            temp2cn=temp2cn.substring(17);
                            _totalNum1.setText("总共数据记录"+temp2cn);
                        }
                        for (int i=0;i<strs_CN.length;i++){
                            list[i]=strs_CN[i];
                        }
                        rstIndex=1;
                        Legend legendcn= m_chart.getLegend();
                        LegendEntry[] legendentrycn = legendcn.getEntries();
                        legendentrycn[0].label="压力曲线("+_softUnit+")　　";
                        legendentrycn[1].label="流速曲线(ml/min)";
                        m_chart.getDescription().setText("压力-流速 数据");
                        navigation.getMenu().findItem(R.id.navigation_home).setTitle("设置");
                        navigation.getMenu().findItem(R.id.navigation_dashboard).setTitle("加载");
                    break;
            }
            spinnerAdapter = new StyleSpinnerAdapter(MainActivity.this,list);
            spinner.setAdapter(spinnerAdapter);
            spinner.setSelection(selectIndex, true);
            spinnerAdapter.notifyDataSetChanged();
            // Requires a fresh touch before unit, elevation or end-pressure selections count
            // again.
            isManualClick_unit=false;
            spinnerUnitAdapter.notifyDataSetChanged();
        }catch (Exception ex){
        }
    }

    /**
     * Reads every row of dataRecord in ID order into lstRecord and returns each name once. Names
     * come in order of first appearance, reversed, so the name whose first row came last is at the
     * top. With no rows, lstRecord is left as it was and an empty list is returned. Stored text is
     * parsed with Float.parseFloat.
     */
    public ArrayList<String> GetDbData() {
        // 获得数据库相关信息，得到一个readabledatabase
        SQLiteDatabase dbReader = sqlhelper.getReadableDatabase();
        // 创建结果list
        ArrayList<String> lst = new ArrayList<>();
        // 游标接收查询结果
        Cursor cursor = dbReader.query("dataRecord",
                null, null, null, null, null, "ID ASC");
        // 如果有数据就执行操作
        if (cursor.getCount() != 0) {
            lstRecord.clear();
            // 利用游标遍历所有数据对象
            while (cursor.moveToNext()) {
                // 获得数据库中存储的每一行里字段信息
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String pressure = cursor.getString(cursor.getColumnIndexOrThrow("pressure"));
                String flow = cursor.getString(cursor.getColumnIndexOrThrow("flow"));
                String unit = cursor.getString(cursor.getColumnIndexOrThrow("unit"));
                myRecord myRecord = new myRecord();
                myRecord.pressure= Float.parseFloat(pressure);
                myRecord.flow= Float.parseFloat(flow);
                myRecord.time=time;
                myRecord.name=name;
                myRecord.unit=unit;
                lstRecord.add(myRecord);
                // Keeps only the first occurrence, so a name's rows need not be next to each
                // other.
                if (!lst.contains(name)) {
                    lst.add(name);
                }
            }
        }
        cursor.close();
        // The reversal puts the latest-started record first. After a reload, deleteDataByName and
        // Date_What1 open position 0.
        Collections.reverse(lst);
        return lst;
    }

    /**
     * Same row mapping as GetDbData, for one name, which is passed as a selection argument. An
     * unknown name gives an empty list.
     */
    public List<myRecord> GetNeedDbDataByName(String _name){
        // 获得数据库相关信息，得到一个readabledatabase
        SQLiteDatabase dbReader = sqlhelper.getReadableDatabase();
        // 创建结果list
        List<myRecord> recordlst = new ArrayList<>();
        // 游标接收查询结果
        Cursor cursor = dbReader.query("dataRecord",
                null, "name=?", new String[]{_name}, null, null, "ID ASC");
        // 如果有数据就执行操作
        if (cursor.getCount() != 0) {
            // 利用游标遍历所有数据对象
            while (cursor.moveToNext()) {
                // 获得数据库中存储的每一行里字段信息
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                String pressure = cursor.getString(cursor.getColumnIndexOrThrow("pressure"));
                String flow = cursor.getString(cursor.getColumnIndexOrThrow("flow"));
                String unit = cursor.getString(cursor.getColumnIndexOrThrow("unit"));
                myRecord myRecord = new myRecord();
                myRecord.pressure= Float.parseFloat(pressure);
                myRecord.flow= Float.parseFloat(flow);
                myRecord.time=time;
                myRecord.name=name;
                myRecord.unit=unit;
                recordlst.add(myRecord);
            }
        }
        cursor.close();
        return  recordlst;
    }
    /**
     * Only "Nutech2703" keeps the bottom navigation and the preset, unit, elevation, end-pressure,
     * leak-check, purge and read controls. Any other name is laid out as the 2701, with its hour
     * and minute entry and the two status lines. The 2701 layout hides the navigation, which is
     * the only route to pageTwoDis, so the records page is never shown for it.
     */
    private void SetVisibilityBySoft(){
        if(_softName.equals("Nutech2703")){
            _title.setText("Nutech2703");
            lay_2701.setVisibility(View.GONE);
            item_time2701 .setVisibility(View.GONE);
            item_minute2701 .setVisibility(View.GONE);
            item_Hour2701 .setVisibility(View.GONE);
            _minuteEdit .setVisibility(View.GONE);
            _hourEdit .setVisibility(View.GONE);
        }
        else {
            _title.setText("Nutech2701");
            navigation.setVisibility(View.GONE);
            lay_2701.setVisibility(View.VISIBLE);
            item_time2701 .setVisibility(View.VISIBLE);
            item_minute2701 .setVisibility(View.VISIBLE);
            item_Hour2701 .setVisibility(View.VISIBLE);
            _minuteEdit .setVisibility(View.VISIBLE);
            _hourEdit .setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            bt_LeakCheck.setVisibility(View.GONE);
            bt_purgeSystem.setVisibility(View.GONE);
            bt_readData.setVisibility(View.GONE);
            spinnerUnit.setVisibility(View.GONE);
            spinnerElevation.setVisibility(View.GONE);
            spinnerEndPress.setVisibility(View.GONE);
            tv_readMessage.setVisibility(View.VISIBLE);
            tv_readMessage2.setVisibility(View.VISIBLE);
            bt_setTimes.setFocusable(true);
        }
    }
    /**
     * Settings page: shows the command controls and hides the record list, chart and record
     * buttons. It does not check the variant.
     */
    private void  pageOneDis(){
        bt_dateSelect.setVisibility(View.VISIBLE);
        bt_timeSelect.setVisibility(View.VISIBLE);
        bt_setPara .setVisibility(View.VISIBLE);
        bt_setTimes .setVisibility(View.VISIBLE);
        _txtMessage .setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
        spinnerEndPress.setVisibility(View.VISIBLE);
        spinnerElevation .setVisibility(View.VISIBLE);
        bt_setId .setVisibility(View.VISIBLE);
        bt_purgeSystem .setVisibility(View.VISIBLE);
        spinnerUnit.setVisibility(View.VISIBLE);
        bt_LeakCheck .setVisibility(View.VISIBLE);
        _txtVersion .setVisibility(View.VISIBLE);

        _selectRecrod .setVisibility(View.GONE);
        _selectRecrodName .setVisibility(View.GONE);
        _totalNum1 .setVisibility(View.GONE);
        btn_shareData .setVisibility(View.GONE);
        btn_deleteData .setVisibility(View.GONE);
        bt_readData .setVisibility(View.GONE);
        m_chart .setVisibility(View.GONE);
        m_lstView .setVisibility(View.GONE);
        tv_readMessage.setVisibility(View.GONE);
        tv_readMessage2.setVisibility(View.GONE);
    }
    /**
     * Records page: the reverse of pageOneDis, plus the two status lines.
     */
    private void pageTwoDis(){
        bt_dateSelect.setVisibility(View.GONE);
        bt_timeSelect.setVisibility(View.GONE);
        bt_setPara .setVisibility(View.GONE);
        bt_setTimes .setVisibility(View.GONE);
        _txtMessage .setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        spinnerEndPress.setVisibility(View.GONE);
        spinnerElevation .setVisibility(View.GONE);
        bt_setId .setVisibility(View.GONE);
        bt_purgeSystem .setVisibility(View.GONE);
        spinnerUnit.setVisibility(View.GONE);
        bt_LeakCheck .setVisibility(View.GONE);
        _txtVersion .setVisibility(View.GONE);

        _selectRecrod .setVisibility(View.VISIBLE);
        _selectRecrodName .setVisibility(View.VISIBLE);
        _totalNum1 .setVisibility(View.VISIBLE);
        bt_readData .setVisibility(View.VISIBLE);
        m_chart .setVisibility(View.VISIBLE);
        m_lstView .setVisibility(View.VISIBLE);
        btn_shareData .setVisibility(View.VISIBLE);
        btn_deleteData .setVisibility(View.VISIBLE);
        tv_readMessage.setVisibility(View.VISIBLE);
        tv_readMessage2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn2_setTime:
                // Sends "T", the day of week (1 for Sunday) and the local time as HHMM, so
                // Wednesday at 09:05 gives "T40905\r\n". Nothing is sent below API 24.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    mNow = Calendar.getInstance();
                    // Builds a fixed-offset zone ID from the current offset in minutes. An offset
                    // of 28 800 000 ms gives "GMT+8:00" and -12 600 000 ms gives "GMT-3:30".
                    int offset=TimeZone.getDefault().getOffset(System.currentTimeMillis())/60000;
                    String z="GMT"+(offset<0?"-":"+")+Math.abs(offset)/60+":"+Math.abs(offset)%60/10+Math.abs(offset)%10;
                    mNow.setTimeZone(TimeZone.getTimeZone(z));
                    String st="T"+(mNow.get(Calendar.DAY_OF_WEEK))+
                            (Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)) +
                            (mNow.get(Calendar.HOUR_OF_DAY) % 10) +
                            (mNow.get(Calendar.MINUTE) / 10) +
                            (mNow.get(Calendar.MINUTE) % 10)+"\r\n";
                    mUDPClient.send(st.getBytes(), st.length());
                }
            break;
            case  R.id.btn2_dateSelect:
                getSelectDate();
                break;
            case  R.id.btn2_timeSelect:
                getSelectTime();
                break;
            case R.id.btn2_setPara:
                // Both pickers must have been used. For the 2703 variant the flow is checked or
                // derived first, and then the R command is built. The 2701 always sends the full
                // form with date and days ahead. The 2703 sends the short form "R" + weekday +
                // start + run time + flow + "01" until a V reply clears isSendVersionflag.
                if(!dateselect.isEmpty()&&!timeselect.isEmpty()) {
                    if (_softName.equals("Nutech2703")) {
                        // A preset or a confirmed Custom run is needed first; "000" is the unset
                        // value.
                        if (flowset.equals("000")) {
                            if(_selectLang.equals("English")) {
                                Toast.makeText(MainActivity.this, "Please Select Run Time Frist ", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(MainActivity.this, "请先选择运行时间 ", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        double realflow;
                        // Custom runs keep their typed flow: flowset "025" gives a realflow of
                        // 2.5.
                        if (setVolume == 0) {
                            realflow = (Double.valueOf(flowset)) / 10;
                        } else {
                            if (selectElevationIndex == 0) {
                                if(_selectLang.equals("English")) {
                                    Toast.makeText(MainActivity.this, "Please Select Elevation Frist ", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(MainActivity.this, "请先选择海拔 ", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                            if (selectEndPressIndex == 0) {
                                if(_selectLang.equals("English")) {
                                    Toast.makeText(MainActivity.this, "Please Select EndPressure Frist ", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(MainActivity.this, "请先选择结束压力 ", Toast.LENGTH_SHORT).show();
                                }
                            break;
                        }
                        // Start pressure comes from elevation, rounded to two places: 0 gives
                        // 14.70 and 1000 gives 13.03. calc is the share left after adding the
                        // negative end pressure: with −2, (13.03 − 2) / 13.03 = 0.8465. Flow is
                        // volume × 1000 × calc over the run's minutes, so 8 Hours-3L gives 3000 ×
                        // 0.8465 / 480 = 5.29, rounded to 5.3.
                        double startPress=Double.parseDouble(String.format(Locale.US, "%.2f", 14.695949 * Math.pow((1 - Double.valueOf(elevationStrs[selectElevationIndex])/44300), 5.256)));
                        double calc=(startPress+Double.valueOf(endPressPSI_Strs[selectEndPressIndex]))/startPress;
                        realflow = Double.parseDouble(String.format(Locale.US, "%.1f",
                            (Double.valueOf(setVolume * 1000)) * calc / (setTime * 60)));
                            // Scaled by ten into three digits: 5.3 gives 53, sent as "053", and
                            // 12.5 gives "125".
                            int tmp = (int) (realflow*10);
                            if (tmp < 100) {
                                flowset = "0" + tmp;
                            }
                            else {
                                flowset = String.valueOf(tmp);
                            }
                        }
                        Log.d("测试流速下发", flowset);
                        // The button text shows the computed flow and hours, in English only.
                        bt_setPara.setText("Send Parameter: " + realflow + "ml/Min(real)" + setTime + "Hour");
                    }
                    String param_st;
                    if (_softName.equals("Nutech2701")) {
                        // An empty field counts as 0, but both fields empty is refused.
                        if (_hourEdit.getText().toString().trim().equals("") && _minuteEdit.getText().toString().trim().equals("")) {
                            if (_selectLang.equals("English")) {
                                Toast.makeText(MainActivity.this, "Please Check The Input Frist", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(MainActivity.this, "请先检查输入", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        Integer inputHour = _hourEdit.getText().toString().trim().equals("") ? 0 : Integer.parseInt(_hourEdit.getText().toString().trim());
                        Integer inputMin = _minuteEdit.getText().toString().trim().equals("") ? 0 : Integer.parseInt(_minuteEdit.getText().toString().trim());
                        // div rounds the minutes to one decimal. 99 h 45 min gives 99.8 and
                        // passes, and 100 h 6 min gives 100.1 and is refused.
                        if (inputHour + div(inputMin, 60, 1) > 100) {
                            if (_selectLang.equals("English")) {
                                Toast.makeText(MainActivity.this, "Time Value Over 100", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, "时间大于100", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    // The 2701 always sends a flow of "000".
                    flowset="000";
                        // Sixty or more minutes become one more hour with 0 minutes, so 1 h 75 min
                        // is sent as "0200".
                        if(inputMin>=60){
                            inputMin=0;
                            inputHour+=1;
                        }
                        // Exactly 100 hours passes the check above and is sent as "0000".
                        if(inputHour>=100){
                            runTimes="0000";
                        }
                    // Below 100 h, pads hour and minute to two digits each for the HHMM field:
                    // 5 h 7 min gives "0507" and 12 h 30 min gives "1230".
                    else if(inputHour<10){
                        if(inputMin<10){
                            runTimes="0"+inputHour+"0"+inputMin;
                        }
                        else {
                            runTimes="0"+inputHour+inputMin;
                        }
                    }
                    else {
                        if(inputMin<10){
                            runTimes=inputHour+"0"+inputMin;
                        }
                        else {
                            runTimes=Integer.toString(inputHour)+Integer.toString(inputMin);
                        }
                    }
                    // Full form, for example "R" + yyMMdd + "3" + "05" + "0830" + "0800" + "000" +
                    // "01\r\n": date, day of week, days ahead, start, run time, flow.
                    param_st = "R"+dateselect + weekdayselect + daysaheadselect + timeselect + runTimes + flowset+"01\r\n";
                }
                else{
                    // The short form leaves out date and days ahead and is used until a V reply
                    // has arrived.
                    if(isSendVersionflag){
                        param_st = "R" + weekdayselect + timeselect + runTimes + flowset+"01\r\n";
                    }
                    else {
                        param_st = "R" + dateselect + weekdayselect + daysaheadselect + timeselect + runTimes + flowset+"01\r\n";
                    }
                }
                // The success toast follows the send without waiting for the device. Its R reply
                // later adds a log line through Info_What.
                mUDPClient.send(param_st.getBytes(),param_st.length());
                if(_selectLang.equals("English")) {
                    Toast.makeText(MainActivity.this, "Send Parameter Success", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(MainActivity.this, "下发参数成功", Toast.LENGTH_SHORT).show();
                }
            }
                else {
                if(_selectLang.equals("English")){
                    Toast.makeText(MainActivity.this, "Please Set Start Date And Start Time ", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MainActivity.this, "请设置开始日期和时间 ", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.btnShare:
                shareDataByName();
                break;
            case R.id.btnDelete:
                deleteDataByName();
                break;
            case R.id.bt_setId:
                idinput();
                break;
            case R.id.newData1:
                nameinput();
                break;
            case R.id.bt_purgeSystem:
                purgeSystem();
                break;
            case R.id.bt2_lcheck:
                CheckSystem();
                break;
            default:
                break;
        }
    }
    /**
     * After confirmation, sends "Q\r\n". The device's Q replies, with S, N, O or F as the second
     * letter, become log lines in myHandler.
     */
    private void CheckSystem(){
        View v = LayoutInflater.from(this).inflate(R.layout.layout_delete, null);
        TextView tv=v.findViewById(R.id.txtData);
        String msg="";
        String title="";
        String sure="";
        String cancel="";
        if(_selectLang.equals("English")){
            msg="Start Check System?";
            title="Tips";
            sure="Yes";
            cancel="Cancel";
        }
        else {
            msg="开始系统检漏?";
            title="提示";
            sure="确定";
            cancel="取消";
        }
        tv.setText(msg);
        new AlertDialog.Builder(this).setTitle(title)
                .setView(v)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mUDPClient.send("Q\r\n".getBytes(),3);
                        if(_selectLang.equals("English")) {
                            Toast.makeText(MainActivity.this, "Begin Check System", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(MainActivity.this, "开始系统检漏", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(cancel, null).create().show();
    }
    /**
     * Removes every row with the selected name from dataRecord and reloads the names. It then
     * opens the first remaining record or, with none left, redraws six zero points and updates the
     * count label.
     */
    private void deleteDataByName(){
        if(_selectRecordname.isEmpty()){
            if(_selectLang.equals("English")){
                Toast.makeText(MainActivity.this, "Please Select Record First", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(MainActivity.this, "请先选择数据记录", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String name=_selectRecordname;
        View v = LayoutInflater.from(this).inflate(R.layout.layout_delete, null);
        TextView tv=v.findViewById(R.id.txtData);
        String msg="";
        String title="";
        String sure="";
        String cancel="";
        if(_selectLang.equals("English")){
            msg="Are You Sure To Delete "+name+"?";
            title="Tips";
            sure="Yes";
            cancel="Cancel";
        }
        else {
            msg="确定删除 "+name+"?";
            title="提示";
            sure="确定";
            cancel="取消";
        }
        tv.setText(msg);
        new AlertDialog.Builder(this).setTitle(title)
                .setView(v)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SQLiteDatabase db =sqlhelper.getWritableDatabase();
                        db.delete("dataRecord", "name = ?", new String[]{name});
                        fileLst.clear();
                        // fileLst is replaced by a new list, so the adapter's own list is cleared
                        // and refilled to match.
                        fileLst=GetDbData();
                        mAdapter.clear();
                        mAdapter.addAll(fileLst);
                        mAdapter.notifyDataSetChanged();
                        if(fileLst.size()>0) {
                            LoadDataByItem(0);
                        }
                        else {
                            initLines();
                        }
                        setListViewHeightBasedOnChildren(m_lstView);
                        if(_selectLang.equals("English")) {
                            _totalNum1.setText("Total Data Number : "+fileLst.size());
                        }
                        else{
                            _totalNum1.setText("总共数据记录 : "+fileLst.size());
                        }
                    }
                }).setNegativeButton(cancel, null).create().show();
    }
    /**
     * Builds CSV lines for the selected record: a header naming the current unit, then
     * "time,pressure,flow" per row. Pressure is converted to the current unit and printed to four
     * places, for example "5,1.2346,3.4". The lines and the first row's name go to
     * FileShareUtils.shareCsvFile.
     */
    private void shareDataByName(){
        if(_selectRecordname.isEmpty()){
            if(_selectLang.equals("English")){
                Toast.makeText(MainActivity.this, "Please Select Record First", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(MainActivity.this, "请先选择数据记录", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        List<String> tmp = new ArrayList<>();
        List<String> lst = new ArrayList<>();
        ArrayList<String> time = new ArrayList<>();
        List<myRecord> record = GetNeedDbDataByName(_selectRecordname);
        // With InHg chosen the header reads "Time(min),Pressure(InHg),Flow Rate(ml/min)".
        String col="Time(min),"+"Pressure("+_softUnit+")"+",Flow Rate(ml/min)";
        String tname="";
        for(int i = 0; i < record.size(); i++) {
            myRecord sample = record.get(i);
            if(sample.unit.equals("PSI")&&_softUnit.equals("InHg")){
                sample.pressure*=2.03602f;
            }
            if(sample.unit.equals("InHg")&&_softUnit.equals("PSI")){
                sample.pressure/=2.03602f;
            }
            if(tname.equals("")) tname=sample.name;
            tmp.add(sample.time+ ","
                +String.format(Locale.US, "%.4f", sample.pressure)+ ","
                +sample.flow);
        }
        lst.add(col);
        for (String l:tmp){
            lst.add(l);
        }
        FileShareUtils.shareCsvFile(MainActivity.this, lst, tname);
    }
    /**
     * After confirmation, sends an R command built from the current time. It uses the short form
     * "R" + weekday + HHmm, or, once a V reply has arrived, the full form with today's yyMMdd and
     * "00" days ahead. A fixed nine-character tail stands where runTimes, flowset and "01" go in
     * Send Parameter.
     */
    private void purgeSystem(){
        View v = LayoutInflater.from(this).inflate(R.layout.layout_delete, null);
        TextView tv=v.findViewById(R.id.txtData);
        String msg="";
        String title="";
        String sure="";
        String cancel="";
        if(_selectLang.equals("English")){
            msg="Start Purge System?";
            title="Tips";
            sure="Yes";
            cancel="Cancel";
        }
        else {
            msg="开始吹扫系统?";
            title="提示";
            sure="确定";
            cancel="取消";
        }
        tv.setText(msg);
        new AlertDialog.Builder(this).setTitle(title)
            .setView(v)
            .setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Date date =new Date(System.currentTimeMillis());
                SimpleDateFormat formatter = new SimpleDateFormat ("yyMMdd");
                SimpleDateFormat formatter2 = new SimpleDateFormat ("HHmm");
                String date_st=formatter.format(date);
                String time_st=formatter2.format(date);
                Calendar cal=null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                     cal= Calendar.getInstance();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                     cal.setTime(date);
                // The day of week (1 = Sunday … 7) stays -1 below API 24.
                int weekday=-1;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                     weekday=cal.get(Calendar.DAY_OF_WEEK);
                String param_st="";
                if(isSendVersionflag) {
                    param_st="R"+weekday+time_st+"720050001\r\n";
                }
                else {
                    param_st="R"+ date_st+weekday+"00"+time_st+"720050001\r\n";
                }
                mUDPClient.send(param_st.getBytes(),param_st.length());
                if(_selectLang.equals("English")) {
                    Toast.makeText(MainActivity.this, "Begin Purge System", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(MainActivity.this, "开始系统吹扫", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(cancel, null).create().show();
    }
    /**
     * Custom run dialog. Flow must be from 1 to 50 ml/min, and hours plus minutes/60 at most 100.
     * On success, setVolume 0 marks the custom path and customTime keeps the decimal hours (1 h 30
     * min gives "1.5"). flowset and runTimes are set in the same formats as the presets.
     */
    private void flowTimeinput(){
        // Turned off before the caller's setSelection, so the re-fired selection returns early
        // instead of reopening this dialog.
        isManualClick=false;
        View v = LayoutInflater.from(this).inflate(R.layout.layout_editflowandtime, null);
        TextView title=v.findViewById(R.id.item_title);
        TextView flow=v.findViewById(R.id.item_flow);
        TextView time=v.findViewById(R.id.item_time);
        TextView hour=v.findViewById(R.id.item_Hour);
        TextView minute=v.findViewById(R.id.item_minute);
        String ts="";
        String tf="";
        String tt="";
        String th="";
        String tm="";
        String sure="";
        String cancel="";
        if(_selectLang.equals("English")){
            ts="Set Flow<=50(ml/min) And Time<100(h)";
            tf="Flow:";
            tt="Time:";
            th="Hour:";
            tm="Minute:";
        }
        else {
            ts="设置流速<=50(ml/min)时间<100(小时)";
            tf="流速:";
            tt="时间:";
            th="小时:";
            tm="分钟:";
        }
        title.setText(ts); flow.setText(tf);time.setText(tt);hour.setText(th);minute.setText(tm);
        EditText et_flow =v.findViewById(R.id.editText_flow);
        et_flow.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_flow.setHint("<=50");
        et_flow.setMaxLines(4);
        EditText et_hour =v.findViewById(R.id.editText_hour);
        et_hour.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_hour.setHint("<=99");
        et_hour.setMaxLines(2);
        EditText et_minute =v.findViewById(R.id.editText_minute);
        et_minute.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_minute.setHint("<=60");
        et_minute.setMaxLines(2);
        if(_selectLang.equals("English")){
            sure="Yes";
            cancel="Cancel";
        }
        else {
            sure="确定";
            cancel="取消";
        }
        new AlertDialog.Builder(this)
                .setView(v)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String str_flow =et_flow.getText().toString().trim(); //获取到EditText中的内容
                String str_hour =et_hour.getText().toString().trim(); //获取到EditText中的内容
                String str_minute =et_minute.getText().toString().trim(); //获取到EditText中的内容
                // All three fields are required, even when one of them is zero.
                if(str_flow.equals("")||str_hour.equals("")||str_minute.equals("")
                        ||str_hour.length() == 0||str_flow.length() == 0 ||str_minute.length() == 0){
                    if(_selectLang.equals("English")) {
                        Toast.makeText(MainActivity.this, "Please Check The Input Frist", Toast.LENGTH_SHORT).show();
                    }
                    else{
                     Toast.makeText(MainActivity.this, "请先检查输入", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Flows from 1 to 50 pass. Values such as 0.5 or 60 are refused before any field
                // changes.
                Float f=Float.parseFloat(str_flow);
                if((f>50)||(f<1)){
                    if(_selectLang.equals("English")) {
                        Toast.makeText(MainActivity.this, "Flow value over 50 or input error", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(MainActivity.this, "流速大于50或输入错误", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // From here the run is committed. setVolume 0 makes Send Parameter use flowset
                // directly instead of the elevation formula.
                setVolume = 0;
                setTime=0;
                customFlow = str_flow;
                Integer inputHour =Integer.parseInt(str_hour);
                Integer inputMin =Integer.parseInt(str_minute);
                setTime=inputHour+div(inputMin,60,1);
                if(setTime>100){
                    if(_selectLang.equals("English")){
                        Toast.makeText(MainActivity.this, "Time Value Over 100", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(MainActivity.this, "时间大于100", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                customTime =String.valueOf(setTime);
                // Same minute rule as Send Parameter: 60 minutes or more becomes the next whole
                // hour. customTime above is taken before this, so 2 h 75 min stores "3.3" but
                // sends "0300".
                if(inputMin>=60){
                    inputHour+=1;
                    inputMin=0;
                }
                // Exactly 100 hours passes the check above, but both fields are zeroed here, so
                // the 2703 Send Parameter refuses on flowset "000".
                if(inputHour>=100){
                    runTimes="0000";
                    flowset="000";
                    return;
                }
                if(inputHour<10){
                    if(inputMin<10){
                        runTimes="0"+inputHour+"0"+inputMin;
                    }
                    else {
                        runTimes="0"+inputHour+inputMin;
                    }
                }
                else {
                    if(inputMin<10){
                        runTimes=inputHour+"0"+inputMin;
                    }
                    else {
                        runTimes=Integer.toString(inputHour)+Integer.toString(inputMin);
                    }
                }
                if(f>50){
                    flowset="000";
                    runTimes="0000";
                    return;
                }
                // Flow in tenths as three digits: 2.5 gives "025", 12.34 rounds to 123 and gives
                // "123", and 50 gives "500".
                int a=Math.round(f*10f);
                if (a < 10) {
                    flowset = "00" + a;
                }
                else{
                    if(10<=a&&a<100){
                        flowset = "0" + a;
                    }
                    else {
                        if(100<=a&&a<=500){
                            flowset=Integer.toString(a);
                        }
                    }
                }
                // Reapplies the spinner position with the flag off, so Custom stays shown without
                // reopening the dialog.
                isManualClick=false;
                Integer selectIndex=spinner.getSelectedItemPosition();
                spinnerAdapter.notifyDataSetChanged();
                spinner.setSelection(selectIndex, true);
            }
        }).setNegativeButton(cancel, null).create().show();
    }
    /**
     * Divides BigDecimals built from each double's decimal text and rounds half up to scale
     * places. div(45, 60, 1) is 0.75, rounded to 0.8, and div(30, 60, 1) is 0.5. A zero divisor
     * makes divide throw ArithmeticException.
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {throw new IllegalArgumentException("The Scale Must Be A Positive Integer Or Zero");}
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * Requests external storage write and read separately, each with request code 100, only when
     * not yet granted.
     */
    private void requestMyPermissions() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {
            // 申请授权。
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            Log.d("权限记录：", "requestMyPermissions: 有写SD权限");
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {
            // 申请授权。
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        } else {
            Log.d("权限记录：", "requestMyPermissions: 有读SD权限");
        }
    }

    /**
     * Starts a record read. A live link is required, and the entered name plus "-" and the current
     * ID (for example "run1-AB12") must not already exist in dataRecord. On success it shows a
     * loading dialog and sets SendState 3, so the next tick sends D000 and the reply chain stores
     * every record under recordName.
     */
    private void nameinput() {
        if (!isConnectedFlag) {
            if (_selectLang.equals("English")) {
                Toast.makeText(MainActivity.this, "Please Check The Connect Status Frist", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(MainActivity.this, "请先检查连接状态", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final View v = LayoutInflater.from(this).inflate(R.layout.record_name, null);
        EditText et = v.findViewById(R.id.editText_name);
        String msg="";
        String sure2="";
        String cancel2="";
        if(_selectLang.equals("English")){
            msg="Please Enter The Record Name";
            sure2="Yes";
            cancel2="Cancel";
        }
        else {
            msg="请输入记录名称";
            sure2="确定";
            cancel2="取消";
        }
        new AlertDialog.Builder(this).setTitle(msg)
        .setView(v)
        .setPositiveButton(sure2, (di,i)->{
            // An empty name is accepted and stores rows under "-" plus the ID.
            String et_name=et.getText().toString().trim();
            SQLiteDatabase dbReader = sqlhelper.getReadableDatabase();
            Cursor cursor = dbReader.query("dataRecord",
                    new String[]{"name"}, "name=?", new String[]{et_name+"-"+sysid}, null, null, null);
            // 如果有数据就执行操作
            if (cursor.getCount() != 0) {
                if(_selectLang.equals("English")){
                    Toast.makeText(MainActivity.this, "Already Exist Record:"+et_name, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MainActivity.this, "已存在的记录:"+et_name, Toast.LENGTH_SHORT).show();
                }
                cursor.close();
                return;
            }
            cursor.close();
            recordName=et_name+"-"+sysid;
            lg = new LoadingDialog(MainActivity.this);
            if(_selectLang.equals("English")) {
                lg.setLoadingText("Data Loading...");
            }
            else{
                lg.setLoadingText("数据加载中...");
            }
            lg.show();
            // Each D or E reply sets waitTime back to 5. The dialog therefore closes five ticks
            // after replies stop, when the read completes, or when the link drops.
            waitTime=5;
            SendState=3;
            }).setNegativeButton(cancel2, null).create().show();
    }
    private void idinput() {
        final View v = LayoutInflater.from(this).inflate(R.layout.edittestmessage, null);
        EditText et = v.findViewById(R.id.editText_id);
        String msg="";
        String sure2="";
        String cancel2="";
        if(_selectLang.equals("English")){
            msg="Please Enter The Four Characters ID";
            sure2="Yes";
            cancel2="Cancel";
        }
        else {
            msg="请输入4个长度的ID";
            sure2="确定";
            cancel2="取消";
        }
        new AlertDialog.Builder(this).setTitle(msg)
            .setView(v)
            .setPositiveButton(sure2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String param_st = "I" + et.getText();
                if(param_st.length()!=5) return;
                param_st += "\r\n";
                mUDPClient.send(param_st.getBytes(),param_st.length());
            }
        }).setNegativeButton(cancel2, null).create().show();
    }
    private void Systick()  {
        // The timer thread only posts what = 0, first after 1 s and then every 1 s. The work runs
        // in myHandler. Each resume replaces the earlier timer, and onDestroy cancels it.
        if(timer!=null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                myHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }
    /**
     * Runs once per tick and again after each parsed L reply. It times out the link, redraws the
     * link label when the link state or ID changed, and then sends what SendState calls for.
     */
    public void systick_program() {
        --ConnectedCount;
        // Marks the link down after 10 ticks without replies at start, or 20 after the last parsed
        // reply.
        if (ConnectedCount == 0) {
            isConnectedFlag = false;
            ConnectedCount = 20;
        }
        // getColor(int) needs API 23; below that the link label is never redrawn.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            if((isConnectedFlag!=isConnectedFlagBak)||(!sysid.equals(sysidbak))){
                if(isConnectedFlag){
                    if(_selectLang.equals("English")) {
                        tv_linkState.setText("Connected(ID: " + sysid+")");
                    }
                    else{
                        tv_linkState.setText("已连接(ID: " + sysid+")");
                    }
                    tv_linkState.setTextColor(this.getColor(R.color.colorPrimaryDark));
                    String temp=_txtVersion.getText().toString();
                    if(_selectLang.equals("English")) {
                        System.out.print(temp.indexOf("Hardware"));
                        if (!(temp.indexOf("Hardware") >= 0)) {
                            // Once a "V" reply is shown, the version text contains "Hardware".
                            // Until then, "V" is requested on each redraw while the link is up and
                            // waitTime is above 0.
                            if (waitTime > 0)
                                mUDPClient.send("V\r\n".getBytes(), 3);
                        }
                    }
                    else {
                        if (!(temp.indexOf("硬件") >= 0)) {
                            if (waitTime > 0)
                                mUDPClient.send("V\r\n".getBytes(), 3);
                        }
                    }
                }
                else {
                    if(_selectLang.equals("English")) {
                        tv_linkState.setText("Not Connected.");
                    }
                    else{
                        tv_linkState.setText("未连接.");
                    }
                    // A dropped link brings back the short R form for Send Parameter and Purge and
                    // clears the hardware text until a new V reply arrives.
                    isSendVersionflag=true;
                    _txtVersion.setText("Soft:V1.1.23.0720");
                    tv_linkState.setTextColor(this.getColor(R.color.colorNotLink));
                    if(lg!=null) lg.close();
                }
            }
        }
        // Stored after the redraw check, so the next tick compares against this one.
        sysidbak=sysid;
        isConnectedFlagBak=isConnectedFlag;
        switch (SendState){
            case 1:
                        // A lost link abandons the read without the list refresh.
                        if (!isConnectedFlag) {
                            SendState = 0;
                            break;
                        }
                        if(readSendEnable) {
                            // The index is padded to three digits: Rcount 7 gives "E007", 42 gives
                            // "E042" and 123 gives "E123".
                            String rst = "E" +
                                    (Rcount / 100) +
                                    (Rcount % 100) / 10 +
                                    (Rcount % 10) +
                                    "\r\n";
                            mUDPClient.send(rst.getBytes(), rst.length());
                            readSendEnable = false;
                            System.out.print(rst+"klklklklklk");
                        }
                break;
            // Repeats each tick, resetting Rcount to 0, until the first E reply moves the state to
            // 1. readSendEnable false makes state 1 wait for that reply before asking for E001.
            case 2:
                        mUDPClient.send("E000\r\n".getBytes(),6);
                        Rcount=0;
                        readSendEnable=false;
                break;
            // Repeats each tick until the D reply moves the state to 2.
            case 3:
                mUDPClient.send("D000\r\n".getBytes(),6);
                break;
            case 4:
                        // sendV_count is reset to 1 on an ID change and incremented before the
                        // check. "V" therefore goes out at counts 2 and 3, two requests in all,
                        // and the state returns to 0 at 4.
                        ++sendV_count;
                        if(sendV_count>3){
                            SendState = 0;
                            break;
                        }
                        else {
                            mUDPClient.send("V\r\n".getBytes(),3);
                        }
                break;
            // The idle poll sends "L0" and then the count after this tick's decrement, so 19 gives
            // "L019\r\n" and 5 gives "L05\r\n".
            case 0:
                        String sendst = "L0" +
                            +ConnectedCount +
                            "\r\n";
                        mUDPClient.send(sendst.getBytes(),sendst.length());
                break;
            default:
                break;
        }
    }
    /**
     * Appends a line to the log on the UI thread. Once the text is laid out, it scrolls so the
     * last line sits at the bottom. Ten 40-pixel lines in a 200-pixel view give 400 − 200 = 200,
     * and a log that fits scrolls back to 0.
     */
    public void addMessage(final String strText) {
        runOnUiThread(new Runnable() {
            public void run() {
                String _old=_txtMessage.getText().toString().trim();
                if(_old.equals("")) _old=strText;
                else
                    _old+="\r\n"+strText;
                _txtMessage.setText(_old);
                _txtMessage.post(new Runnable() {
                    public void run() {
                        int offset=_txtMessage.getLayout().getLineTop(_txtMessage.getLineCount()) - _txtMessage.getHeight();
                        if(offset>0)
                            _txtMessage.scrollTo(0,offset);
                        else
                            _txtMessage.scrollTo(0,0);
                    }
                });
            }
        });
    }
    /**
     * Accepts today or a later date, up to 99 days ahead. The cutoff is now minus 24 hours, so
     * today's midnight passes and yesterday's does not. Results are dateselect as yyMMdd,
     * daysaheadselect as two-digit days ahead ("05"), weekdayselect as the chosen day of week, and
     * mCalendar moved to that date for the next picker.
     */
    private void getSelectDate() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            datePickerDialog = new DatePickerDialog(MainActivity.this, 0, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    month += 1;
                    // Pads month and day to two digits, so month 3 and day 7 give "-03-07". The
                    // string is parsed back to midnight of that day.
                    String days = year + "-" + (month / 10) + (month % 10) + "-" + (dayOfMonth / 10) + (dayOfMonth % 10);
                    Log.d("测试", days);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = new Date(System.currentTimeMillis());
                    String today = sdf.format(d);
                    try {
                        // A refused date leaves the last date taken, and its days ahead, as they were.
                        Date picked = sdf.parse(days);
                        Date date_now = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
                        if (picked.before(date_now)) {
                            if(_selectLang.equals("English")) {
                                Toast.makeText(MainActivity.this, "Select Date Cannot Be Earlier Than Now", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(MainActivity.this, "选择的日期不能早于当前", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // Whole days between the two midnights: a date three days ahead gives 3. A
                        // length above two digits means 100 days or more.
                        long temp = (picked.getTime() - sdf.parse(today).getTime()) / DateUtils.DAY_IN_MILLIS;
                        if (String.valueOf(temp).length() > 2) {
                            if(_selectLang.equals("English")) {
                                Toast.makeText(MainActivity.this, "Days Between Over 100", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(MainActivity.this, "天数超过100天", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        selectDate = picked;
                        daysaheadselect = String.valueOf(temp);
                        if (daysaheadselect.length() == 1)
                            daysaheadselect = "0" + daysaheadselect;
                        // The last two digits of the year, then MMdd, so month 3 and day 7 give
                        // the year digits followed by "0307".
                        dateselect = String.valueOf(year).substring(2, 4)
                                + (month / 10) + (month % 10)
                                + (dayOfMonth / 10) + (dayOfMonth % 10);

                    } catch (ParseException e) {
                        if(_selectLang.equals("English")) {
                            Toast.makeText(MainActivity.this, "Date Parse Error", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(MainActivity.this, "日期转换错误", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // month was made 1-based above, so one is taken off for Calendar. The day of
                    // week read next is 1 for Sunday up to 7.
                    mCalendar.set(year, month - 1, dayOfMonth);
                    String l=MainActivity._selectLang.equals("English")?
                            "Select Start Data: " + days + " (" + weekDay[mCalendar.get(Calendar.DAY_OF_WEEK)] + ")"
                            :"选择开始日期: " + days + " (" + weekDay[mCalendar.get(Calendar.DAY_OF_WEEK)] + ")";
                    weekdayselect=String.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK));
                    bt_dateSelect.setText(l);
                    bt_dateSelect.setTextSize(15);
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        datePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    private void getSelectTime() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            timePickerDialog = new TimePickerDialog(MainActivity.this, 0, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hr, int min) {
                    // A start date must be taken first, so that a start today can be checked
                    // against the clock.
                    if (selectDate == null) {
                        if(_selectLang.equals("English")) {
                            Toast.makeText(MainActivity.this, "Please Select Start Date First", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(MainActivity.this, "请先选择开始日期", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String t;
                    t = (hr / 10) + "" + (hr % 10) + ":" + (min / 10) + (min % 10);
                    String ti = sdf.format(selectDate);
                    // Only a start today is checked against the clock. t is then rebuilt with the
                    // date in front, so the button shows "yyyy-MM-dd HH:mm" for today and only
                    // "HH:mm" for later days.
                    if (ti.equals(sdf.format(new Date(System.currentTimeMillis())))) {
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date d = null;
                        try {
                            t = sdf.format(selectDate) + " " + t;
                            d = (sdf2.parse(t));
                        } catch (ParseException e) {

                        }
                        if (d.before(new Date(System.currentTimeMillis()))) {
                            if(_selectLang.equals("English")) {
                                Toast.makeText(MainActivity.this, "Select Time Cannot Be Earlier Than Now", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(MainActivity.this, "选择的时间不能早于当前", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }
                    if (_selectLang.equals("English")) {
                        bt_timeSelect.setText("Select Start Time: " + t);
                    } else {
                        bt_timeSelect.setText("选择开始时间: " + t);
                    }
                    bt_timeSelect.setTextSize(15);
                    // HHMM with padding: 9:05 gives "0905".
                    setTimes = Integer.toString((hr / 10)) + (hr % 10) + (min / 10) + (min % 10);
                    timeselect = setTimes;

                }
                    //通过is24Hour的值判断是二十四小时制还是十二小时制
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
            timePickerDialog.show();
            timePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    /**
     * Returns the default zone's short standard-time name, which the handler passes to getTimeZone
     * when time-stamping log lines. Returns an empty string below API 24.
     */
    public  static String getCurrentTimeZone() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
        {
            TimeZone tz = TimeZone.getDefault();
            return tz.getDisplayName(false, TimeZone.SHORT);
        }
        else
            return "";
    }
    /**
     * Draws six zero points labelled "0min" to "5min" on axes from −1 to 1. It runs in onCreate,
     * so set1 and set2 exist for UpdateChartData, and again when no records remain.
     */
    private void initLines() {
        ArrayList<String> time = new ArrayList<>();
        ArrayList<Entry> pre = new ArrayList<>();
        ArrayList<Entry> flow = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            time.add(String.valueOf(i).concat("min"));
            pre.add(new Entry(i, 0.0f));
            flow.add(new Entry(i, 0.0f));
        }
        showChart(pre,flow, time, 1f,-1f,1f,-1f);

    }
    /**
     * Sets up both y axes (red pressure on the left, blue flow on the right, two-decimal labels),
     * the indexed x labels and a custom two-entry legend. It then swaps the values into the
     * existing data sets, or creates the sets on the first call. Scaling stays off and dragging
     * stays on.
     */
    public  void showChart(ArrayList<Entry> _press,ArrayList<Entry> _flow,
                           ArrayList<String> _xList,Float _maxPress,
                           Float _minPress,Float _maxFlow,Float _minFlow) {
        m_chart.setDrawBorders(false);
        m_chart.getDescription().setText("Pressure-Flow Data");
        m_chart.getDescription().setTextSize(10);
        m_chart.getDescription().setTextColor(Color.BLACK);
        m_chart.setScaleEnabled(false);
        YAxis yAxisRight = m_chart.getAxisRight();
        yAxisRight.setTextColor(Color.BLUE);
        yAxisRight.setAxisMaximum(_maxFlow);
        yAxisRight.setAxisMinimum(_minFlow);
        yAxisRight.setAxisLineColor(Color.BLUE);
        yAxisRight.setLabelCount(5);
        yAxisRight.setDrawGridLines(true);
        yAxisRight.setDrawZeroLine(true);
        yAxisRight.setGranularityEnabled(true);
        yAxisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("0.00").format(value);
            }
        });

        YAxis yAxisLeft = m_chart.getAxisLeft();
        yAxisLeft.setTextColor(Color.RED);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setAxisLineColor(Color.RED);
        yAxisLeft.setGranularityEnabled(true);
        yAxisLeft.setDrawZeroLine(true);
        yAxisLeft.setEnabled(true);
        yAxisLeft.setLabelCount(5);//设置轴标签数量
        yAxisLeft.setAxisMaximum(_maxPress);
        yAxisLeft.setAxisMinimum(_minPress);
        yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("0.00").format(value);
            }
        });

        XAxis xAxis = m_chart.getXAxis();
            xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(10);
        xAxis.setGranularity(1);
        xAxis.setLabelRotationAngle(0);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(_xList));
        xAxis.setEnabled(true);

        Legend legend = m_chart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(8f);
        LegendEntry legendEntry = new LegendEntry("Pressure("+_softUnit+")",
                Legend.LegendForm.SQUARE,10,100,null,Color.RED);
        LegendEntry legendEntry2 = new LegendEntry("Flow Rate(ml/min)",
                Legend.LegendForm.SQUARE,10,100,null,Color.BLUE);
        legend.setCustom(new LegendEntry[]{legendEntry,legendEntry2});
        legend.setFormLineWidth(20f);
        legend.setTextSize(10f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setEnabled(true);

        // getScaleX here is the view's own scale property. At 1 the chart zooms five times on x
        // around its centre; otherwise any fling is stopped and the zoom is reset to fit.
        if(m_chart.getScaleX()==1)
        m_chart.zoomToCenter(5,1);
        else {
            BarLineChartTouchListener barLineChartTouchListener = (BarLineChartTouchListener) m_chart.getOnTouchListener();
            barLineChartTouchListener.stopDeceleration();
            m_chart.fitScreen();
        }
        // The description is replaced by a disabled one, so the description text set above is not
        // drawn.
        Description description=new Description();
        description.setEnabled(false);
        m_chart.setDescription(description);
        // After the first call the data sets are reused, which keeps the styling set on them.
        if (m_chart.getData() != null&&m_chart.getData().getDataSetCount()>0) {
            set1 = (LineDataSet) m_chart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) m_chart.getData().getDataSetByIndex(1);
            set1.setValues(_press);
            set2.setValues(_flow);
            m_chart.getData().notifyDataChanged();
            m_chart.notifyDataSetChanged();
        }
        else {

            set1 = new LineDataSet(_press, "Pressure("+_softUnit+")");

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);//false不显示数字
            set1.setColor(Color.RED);
            set1.setValueTextColor(Color.RED);
            set1.setCircleColor(Color.RED);
            set1.setLineWidth(2f);//曲线的宽度
            set1.setCircleRadius(1f);//曲线上点的半径

            set1.setCircleHoleRadius(0.5f);
            set1.setHighLightColor(Color.RED);
            set1.setDrawCircleHole(false);
            set2 = new LineDataSet(_flow, "Flow Rate(ml/min)");
            set2.setDrawValues(false);
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setColor(Color.BLUE);
            set2.setValueTextColor(Color.BLUE);
            set2.setCircleColor(Color.BLUE);
            set2.setLineWidth(2f);
            set2.setCircleRadius(1f);
            set2.setCircleHoleRadius(0.5f);
            set2.setDrawCircleHole(false);
            set2.setHighLightColor(Color.BLUE);
            data = new LineData(set1,set2);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(10f);
            m_chart.setData(data);
        }
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            m_chart.animateX(2500);
        m_chart.setTouchEnabled(true);//可在触屏操作
        m_chart.setPinchZoom(false);//false禁止在X方向和Y方向特别在放大不规则的，并不能按照比例放大
        m_chart.setDragEnabled(true);//可拖动true
        m_chart.setScaleEnabled(false);
        m_chart.invalidate();
        m_chart.setMaxVisibleValueCount(Integer.MAX_VALUE);
    }
    /**
     * Sets the list height to the sum of every row, each measured with an unspecified size, plus
     * one divider between each pair of rows. Three 48-pixel rows with 2-pixel dividers give 148.
     */
    public  void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();  //listItem.getMeasuredHeight() 获取子项的高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);// listView.getDividerHeight()获取子项间分隔符占用的高度 // params.height 的值总高度所有子项的高度相加（包括分隔符的高度）
    }
    /**
     * Needs set1 and set2 from showChart. It puts new values in them, gives both axes their ranges
     * with exactly five evenly spaced labels, shows the whole x range, and stops any fling before
     * resetting the zoom so the full record fits.
     */
    public  void UpdateChartData(ArrayList<Entry> _press,ArrayList<Entry> _flow,
                                 ArrayList<String> _xList,Float _maxPress,
                                 Float _minPress,Float _maxFlow,Float _minFlow){
        set1.setValues(_press);
        set2.setValues(_flow);
//数据生成一个曲线
        LineData lineData = new LineData(set1,set2);
//将曲线添加到图表中
        m_chart.setData(lineData);
        XAxis xAxis=m_chart.getXAxis();
//真正重新设置坐标值
        YAxis yAxisRight = m_chart.getAxisRight();
        yAxisRight.setAxisMaximum(_maxFlow);
        yAxisRight.setAxisMinimum(_minFlow);
        yAxisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("0.00").format(value);
            }
        });
        yAxisRight.setLabelCount(5,true);//设置轴标签数量
        YAxis yAxisLeft = m_chart.getAxisLeft();
        yAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("0.00").format(value);
            }
        });
        yAxisLeft.setAxisMaximum(_maxPress);
        yAxisLeft.setAxisMinimum(_minPress);
        yAxisLeft.setLabelCount(5,true);//设置轴标签数量
//设置可见X轴范围
        m_chart.setVisibleXRange(0,_xList.size());
//设置X轴刻度显示值
        xAxis.setValueFormatter(new IndexAxisValueFormatter(_xList));
        BarLineChartTouchListener barLineChartTouchListener = (BarLineChartTouchListener) m_chart.getOnTouchListener();
        barLineChartTouchListener.stopDeceleration();
        m_chart.fitScreen();
        m_chart.invalidate();
    }
    /**
     * Returns {max, min} from one pass that starts at element 0, so the list must not be empty.
     */
    private float[] getMaxAndMin(ArrayList<Float> arr) {
        float min = arr.get(0);//默认数组第一为最小数
        float max = arr.get(0);//默认数组第一为最大数
        float[] temp = {0f, 0f};//定义一个数组记录最小 最大值
        for (int i = 1; i < arr.size(); i++) {
            if (arr.get(i) > max) {
                max = arr.get(i);
            }
            if (arr.get(i) < min) {
                min = arr.get(i);
            }
        }
        temp[0] = max;
        temp[1] = min;
        return temp;
    }
    /**
     * Does all the view and database work for ticks and parsed replies. Nothing is handled below
     * API 24, which also stops the tick work there.
     */
    private  class MyHandler extends Handler {
        private WeakReference<MainActivity> mActivity;
        MyHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);//把MainActivity的实例传进来，然后再用到的时候更新UI
        }
        @Override
        public void handleMessage(Message msg) {
            String temp;
            if (mActivity == null || android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.N) {
            }
            else {
                switch (msg.what) {
                    // The tick sends the command for the current state and counts waitTime down,
                    // closing the loading dialog at 0.
                    case 0:
                        systick_program();
                        --waitTime;
                        if (waitTime <= 0) {
                            waitTime = 0;
                            if(lg!=null)lg.close();
                        }
                        break;
                    // Shows the first 14 characters of the V reply as the hardware version and
                    // ends the ID-change state. Once "Hardware" or "硬件" is in the version text,
                    // systick_program stops asking for V.
                    case Version_What:
                        isSendVersionflag=false;
                        if(_selectLang.equals("English")) {
                            _txtVersion.setText("Soft:V1.1.23.0720" + " Hardware:" + msg.obj.toString());
                        }
                        else{
                            _txtVersion.setText("软件:V1.1.23.0720" + " 硬件：" + msg.obj.toString());
                        }
                        isChangeID=false;
                        break;
                    // Handles the R reply by logging a confirmation stamped with the current time
                    // as HH:MM, for example "09:05".
                    case Info_What:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp+": Parameter Settings Completed!");
                        }
                        else{
                            addMessage(temp+": 参数设置已完成!");
                        }
                        break;
                    // L reply: shows the formatted value on the leak-check button. A new ID clears
                    // the hardware text and sets SendState 4, so this pass and the next tick each
                    // request the version. The extra systick_program pass also sends the next L
                    // poll right away in state 0.
                    case Info_What2:
                        if(isChangeID){
                            if(_selectLang.equals("English")) {
                                _txtVersion.setText("Soft:V1.1.23.0720");
                            }
                            else{
                                _txtVersion.setText("软件:V1.1.23.0720");
                            }
                            SendState = 4;
                        }
                        if(_selectLang.equals("English")) {
                            bt_LeakCheck.setText("Leak Check   (" + msg.obj.toString()+")");
                        }
                        else{
                            bt_LeakCheck.setText("泄露检查   (" + msg.obj.toString()+")");
                        }
                        systick_program();
                        break;
                    case Time_What:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp + ": Time Settings Completed!");
                        }
                        else {
                            addMessage(temp + ": 时间设置已完成!");
                        }
                        break;
                    case ID_what:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp+": Id Settings Completed!");
                        }
                        else{
                            addMessage(temp+": ID设置已完成!");
                        }
                        break;
                    case Leak_What:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp+": Leak Check Start!");
                        }
                        else{
                            addMessage(temp+": 开始泄露检查!");
                        }
                        break;
                    case Leak_Start:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp+": Leak Check Has Started!");
                        }
                        else{
                            addMessage(temp+": 已开始泄露检查!");
                        }
                        break;
                    case Leak_Success:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp+": Leak Check Has Passed: "+str_leakcheck);
                        }
                        else{
                            addMessage(temp+": 泄露检查已通过!");
                        }
                        break;
                    case Leak_Fail:
                        mNow = Calendar.getInstance();
                        mNow.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                        temp = Integer.toString(mNow.get(Calendar.HOUR_OF_DAY) / 10)
                                + mNow.get(Calendar.HOUR_OF_DAY) %10
                                + ":"
                                + mNow.get(Calendar.MINUTE)/ 10
                                + mNow.get(Calendar.MINUTE) %10;
                        if(_selectLang.equals("English")) {
                            addMessage(temp+": Leak Check Failed: "+str_leakcheck);
                        }
                        else{
                            addMessage(temp+": 泄露检查失败!");
                        }
                        break;
                    // The read is finished. This reloads the names, re-enables the record buttons,
                    // opens the first name (the one whose first row has the highest ID) and closes
                    // the loading dialog.
                    case Date_What1:
                        fileLst.clear();
                        fileLst=GetDbData();
                        mAdapter.clear();
                        mAdapter.addAll(fileLst);
                        mAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(m_lstView);
                        if(_selectLang.equals("English")) {
                            _totalNum1.setText("Total Data Number : "+fileLst.size());
                        }
                        else{
                            _totalNum1.setText("总共数据记录 : "+fileLst.size());
                        }
                        bt_readData.setEnabled(true);
                        btn_deleteData.setEnabled(true);
                        btn_shareData.setEnabled(true);
                        if(fileLst.size()>0) {
                            LoadDataByItem(0);
                        }
                        else {
                            initLines();
                        }
                        if(lg!=null)lg.close();
                        break;
                    // Inserts one record row as built by the E reply parser.
                    case Data_Save:
                        SQLiteDatabase db2 =sqlhelper.getWritableDatabase();
                        db2.insert("dataRecord",null, (ContentValues) msg.obj);
                        break;
                    // D reply: shows the two status lines built by the parser.
                    case Date_What://判断下位机状态
                        tv_readMessage.setText(((MsgInfo) msg.obj).msgOne);
                        tv_readMessage2.setText(((MsgInfo) msg.obj).msgTwo);
                        break;
                }
            }
        }
    }
    /**
     * Created with the activity, so it is bound to that thread's looper. The timer thread and
     * Socket_Observer post to it.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Registers itself with the UDPClient in its constructor. update receives each reply string,
     * dispatches on its first letter and posts Messages to myHandler. A reply that parses without
     * an index or number error marks the link up and resets ConnectedCount to 20; a malformed one
     * returns first and does not count.
     */
    public class Socket_Observer implements Observer {
        private Observable observable;
        public Socket_Observer(Observable observable) {
            this.observable=observable;
            observable.addObserver(this);
        }
        @Override
        public void update(Observable o, Object arg) {
            if (o instanceof UDPClient) {//判断被观察者类型
                String S= (String) arg;
                System.out.println("显示："+S);
                Message msg;
                try {
                if (S.substring(0, 1).equals("L")) {
                    String idstr;
                    String ppm;
                    // Bracketed replies give the ID and value as the first two groups. Otherwise a
                    // reply of 17 or more characters gives the ID from positions 1 to 4 and the
                    // value from 5 to 11, and a shorter one gives "Null" and "0".
                    if(S.contains("(")||S.contains(")")){
                        List<String> temp=extractMessageByRegular(S);
                        idstr=temp.get(0);
                        ppm=temp.get(1);
                    }else {
                        if (S.length() < 17) {
                            idstr = "Null";
                            ppm = "0";
                        } else {
                            idstr = S.substring(1, 5);
                            ppm = S.substring(5, 12);
                        }
                    }
                        // A different ID restarts the version exchange: V requests through
                        // SendState 4, and the short R form until the reply comes.
                        if(!sysid.equals(idstr)){
                            isChangeID=true;
                            sendV_count=1;
                            isSendVersionflag=true;
                        }
                        sysid=idstr;
                        msg=new Message();
                        msg.what=Info_What2;
                        double tmp=Double.valueOf(ppm);
                        // Converted when InHg is chosen and printed to four places: 1.0 gives
                        // "2.0360" in InHg and "1.0000" in PSI.
                        msg.obj=String.format("%.4f",_softUnit.equals("InHg")?tmp*2.03602:tmp);
                        myHandler.sendMessage(msg);
                }
                if (S.substring(0, 1).equals("V")) {
                    msg=new Message();
                    msg.what= Version_What;
                    msg.obj=S.substring(0,14);
                    // The version is the four characters starting at the first "1" in the reply. A
                    // value below 1.32 marks an old device, whose records are timed one step
                    // later.
                    Integer index=S.indexOf("1");
                    isOldVersion=Double.valueOf(S.substring(index,index+4))<1.32;
                    System.out.println("MJMJMJMJvvvvvvvv："+S+String.valueOf(isOldVersion));
                    isSendVersionflag=false;
                    myHandler.sendMessage(msg);
                }
                if (S.substring(0, 1).equals("E")) {
                    String Sp;
                    String Sf;
                    String Sc;
                    try {
                        waitTime=5;
                        if(S.contains("(")||S.contains(")")){
                            List<String> temp=extractMessageByRegular(S);
                            Sp=temp.get(0);
                            Sf=temp.get(1);
                            Sc=temp.get(2);
                        }else {
                            // Without brackets the reply is split at E, F and S. The fields that
                            // follow are pressure, flow and record count, and the count loses its
                            // last character after trimming.
                            String[] tmp = S.split("[EFS]");
                            Sp = tmp[1].trim();
                            Sf = tmp[2].trim();
                            String si = tmp[3].trim();
                            Sc = si.substring(0, si.length() - 1);
                        }
                        float pres=Float.parseFloat(Sp);
                        pres=_softUnit.equals("InHg")?pres*2.03602f:pres;
                        float flow = Float.parseFloat(Sf);
                        String time;
                        // Old devices start at 5 minutes and newer ones at 0, so index 2 gives
                        // "15" or "10".
                        if(isOldVersion){
                            time = String.valueOf((Rcount + 1) * 5);
                        }else {
                            time = String.valueOf((Rcount) * 5);
                        }
                        System.out.println("eeeee："+Sp+"eeeee"+Sf);
                        ContentValues values=new ContentValues();
                        values.put("name",recordName);
                        values.put("time",time);
                        // Rounded to two places: 1.236 gives 1.24.
                        values.put("pressure",(float)(Math.round(pres *100))/100);
                        values.put("flow", (float) (Math.round(flow * 100)) / 100);
                        values.put("unit",_softUnit);
                        ++Rcount;
                        System.out.println("MJMJMJMJeeeeee："+Sc);
                        // The count field bounds the read. With "3", replies for indexes 0, 1 and
                        // 2 are stored, and the reply for index 3 finishes the read without being
                        // stored.
                        if(Rcount>(Integer.parseInt(Sc))) {
                            Rcount=0;
                            SendState=0;
                            msg=new Message();
                            msg.what = Date_What1;
                            myHandler.sendMessage(msg);
                        }
                        else {
                            SendState=1;
                            msg=new Message();
                            msg.what = Data_Save;
                            msg.obj=values;
                            myHandler.sendMessage(msg);
                        }
                        // Lets the next tick request the following index.
                        readSendEnable=true;
                    }catch (Exception ex){
                            bt_readData.setEnabled(true);
                            btn_deleteData.setEnabled(true);
                            btn_shareData.setEnabled(true);
                            SendState = 1;
                    }
                }
                if (S.substring(0, 1).equals("D")) {
                    waitTime=5;
                    // Reads fixed positions: a day digit at 1, start HHMM at 2 to 5, run minutes
                    // at 6 to 9, then a day digit at 10 and HHMM at 11 to 14. A run of "0090"
                    // shows as "1 Hours 30 Minutes". SendState 2 then makes the next tick send
                    // E000.
                    int runtime=Integer.parseInt(S.substring(6,10));
                    String msg1,msg2;
                    if (_selectLang.equals("English")) {
                        msg1="Last Start Time Is Set To:  "
                        + weekDay[Integer.parseInt(S.substring(1, 2))]
                        + S.substring(2,4) + ":" + S.substring(4,6)
                        + " (" + runtime / 60 + " Hours " + runtime % 60+ " Minutes)\r\n";
                        msg2="Actual Or Manual Start Time : "
                                + weekDay[Integer.parseInt(S.substring(10, 11))]
                                + S.substring(11,13) + ":" + S.substring(13,15);
                    }else{
                        msg1="最后一次开始时间设置为:  "
                                + weekDay[Integer.parseInt(S.substring(1, 2))]
                                + S.substring(2, 4) + ":" + S.substring(4, 6)
                                + " (" + runtime / 60 + " Hours " + runtime % 60 + " Minutes)\r\n";
                        msg2="实际或手动开始时间: "
                                + weekDay[Integer.parseInt(S.substring(10, 11))]
                                + S.substring(11, 13) + ":" + S.substring(13, 15);
                    }
                    msg=new Message();MsgInfo obj=new MsgInfo();
                    obj.msgOne=msg1;obj.msgTwo=msg2;
                    msg.what=Date_What;
                    msg.obj=obj;
                    myHandler.sendMessage(msg);
                    SendState=2;
                }
                if (S.substring(0, 1).equals("R")) {
                    msg=new Message();
                    msg.what=Info_What;
                    myHandler.sendMessage(msg);
                }
                if (S.substring(0, 1).equals("T")) {
                    msg=new Message();
                    msg.what=Time_What;
                    myHandler.sendMessage(msg);
                }
                if (S.substring(0, 1).equals("I")) {
                    msg=new Message();
                    msg.what=ID_what;
                    myHandler.sendMessage(msg);
                }
                // In Q replies the second letter S or N logs a start, O a pass and F a failure.
                if (S.substring(0, 1).equals("Q")) {
                    if(S.substring(1,2).equals("S")) {
                        msg=new Message();
                        msg.what = Leak_What;
                        myHandler.sendMessage(msg);
                    }
                    if(S.substring(1,2).equals("N")) {
                        msg=new Message();
                        msg.what=Leak_Start;
                        myHandler.sendMessage(msg);
                    }
                    if(S.substring(1,2).equals("O")) {
                        msg=new Message();
                        msg.what=Leak_Success;
                        // In InHg the two bracketed values are converted and their difference
                        // worked out again: 1.0 and 0.5 become 2.0360 − 1.0180 = 1.0180. In PSI a
                        // fixed 31-character slice of the reply is shown as received.
                        if(_softUnit.equals("InHg")){
                            List<String> temp=extractMessageByRegular(S);
                            Double d1=Double.valueOf(temp.get(0));
                            Double d2=Double.valueOf(temp.get(1));
                            d1*=2.03602;d2*=2.03602;
                            Double rst=d1-d2;
                            String str="("+String.format("%.4f", d1) + ") - ("+String.format("%.4f", d2) + ") = "+String.format("%.4f", rst);
                            str_leakcheck=str;
                        }
                        else {
                            str_leakcheck=S.substring(6, 37);
                        }
                        myHandler.sendMessage(msg);
                    }
                    if(S.substring(1,2).equals("F")){
                        msg=new Message();
                        msg.what=Leak_Fail;
                        str_leakcheck=S.substring(9,40);
                        if(_softUnit.equals("InHg")){
                            List<String> temp=extractMessageByRegular(S);
                            Double d1=Double.valueOf(temp.get(0));
                            Double d2=Double.valueOf(temp.get(1));
                            d1*=2.03602;d2*=2.03602;
                            Double rst=d1-d2;
                            str_leakcheck="("+String.format("%.4f", d1) + ") - ("+String.format("%.4f", d2) + ") = "+String.format("%.4f", rst);
                        }else{
                            str_leakcheck=S.substring(9,40);
                        }
                        myHandler.sendMessage(msg);
                    }
                }
                // Throws for replies shorter than three characters, so they return before the link
                // is marked up.
                S.substring(1, 3);
                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                    return;
                }
            }
            isConnectedFlag = true;
            ConnectedCount = 20;
        }
        public void display() {
        }
    }
    /**
     * Axis labels with thousands grouping and two decimals: 1234.5 gives "1,234.50".
     */
    public class DecimalFormatter implements IAxisValueFormatter {
        private DecimalFormat format = new DecimalFormat("###,###,##0.00");
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    }
    /**
     * Home shows the settings page and dashboard the records page. Any other item reapplies the
     * variant layout and is not selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    pageOneDis();
                    return true;
                case R.id.navigation_dashboard:
                    pageTwoDis();
                    return true;
            }
            SetVisibilityBySoft();
            return false;
        }
    };
}
