/*
 * Holds one name given at construction, read back through getName.
 */
package com.example.nutech2702app;

public class DisItem {
    private String name;

    public DisItem(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
}
