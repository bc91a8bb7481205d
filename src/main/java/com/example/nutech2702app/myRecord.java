package com.example.nutech2702app;

/**
 * One row of the dataRecord table: a sample of a named record, its time in minutes, pressure in
 * the stored unit and flow in ml/min.
 */
public class myRecord {
    public String name;
    public String time;
    public float pressure;
    public float flow;
    public String unit;
}
