/*
 * A plain serializable bean with no logic: a row id, the did and num numbers, a name and an
 * integer state, each with a getter and setter.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * An alarm output channel of a device, one row of the alarmchannel table (AlarmChannelDao).
 */
public class AlarmChannel implements Serializable {
    /**
     * Fixed, so serialized objects stay readable as long as the fields change compatibly.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int did;
    private int num;
    private String name;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
