/*
 * Carries two public message strings with no behaviour of its own.
 */
package com.example.nutech2702app;

public class MsgInfo {
    public String msgOne;
    public String msgTwo;
}
