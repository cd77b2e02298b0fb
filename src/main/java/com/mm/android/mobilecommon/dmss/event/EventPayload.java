/*
 * Plain holder for an int type, an int subtype and a message string, with no setters. The
 * two-argument constructor leaves subType at 0.
 */
package com.mm.android.mobilecommon.dmss.event;

public class EventPayload {
    private int type;
    private int subType;
    private String message;
    public EventPayload(int type, String message){
        this.type = type;
        this.message = message;
    }
    public EventPayload(int type, int subType, String message){
        this.type = type;
        this.subType = subType;
        this.message = message;
    }

    public int getType() {
        return type;
    }
    public String getMessage(){
        return message;
    }

    public int getSubType() {
        return subType;
    }
}
