package com.android.dahua.dhplaycomponent.common;

/** Stand-in for the play component's device-login extras of a camera (not served anywhere): the device password. */
public class LoginExtInfo {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
