/*
 * Holder for a logged-in device's counts and login handle. The fields have only getters, and their
 * names match the JSON keys exactly, including DVRType's capitals, so a reader that maps keys to
 * field names can fill them.
 */
package com.mm.buss.commonmodule.login;

/**
 * What the login layer reports of a logged-in device, as JSON (LoginSAASModule.getLoginInfo):
 * {"chanNum":4,"diskNum":1,"inPortNum":2,"outPortNum":1,"DVRType":0,"leftLogTimes":5,"loginHandler":"1001"}.
 */
public class DevLoginInfo {
    private int chanNum;
    private int diskNum;
    private int inPortNum;
    private int outPortNum;
    private int DVRType;
    private int leftLogTimes;
    /**
     * Arrives as a string, e.g. "1001", not as a number.
     */
    private String loginHandler;

    public int getChanNum() {
        return chanNum;
    }

    public int getDiskNum() {
        return diskNum;
    }

    public int getInPortNum() {
        return inPortNum;
    }

    public int getOutPortNum() {
        return outPortNum;
    }

    public int getDVRType() {
        return DVRType;
    }

    public int getLeftLogTimes() {
        return leftLogTimes;
    }

    public String getLoginHandler() {
        return loginHandler;
    }
}
