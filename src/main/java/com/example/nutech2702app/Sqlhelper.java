package com.example.nutech2702app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the dataRecord table, which holds named time, pressure, flow and unit readings.
 */
public class Sqlhelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 2;

    public Sqlhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL("create table dataRecord (id integer primary key autoincrement,name text,time float,pressure float,flow float,unit text,backup1 text,backup2 text,backup3 text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table made before version 2 gets the four columns onCreate declares, so upgraded
        // tables match new ones. From version 2 on, onCreate has made them already.
        if (oldVersion >= 2) return;
        db.execSQL("Alter table dataRecord add column unit TEXT ");
        db.execSQL("Alter table dataRecord add column backup1 TEXT ");
        db.execSQL("Alter table dataRecord add column backup2 TEXT ");
        db.execSQL("Alter table dataRecord add column backup3 TEXT ");
    }
}
