package com.android.dahua.dhplaycomponent;

/** Stand-in for the play component's talk listener (not served anywhere): a window's talk started, or failed with the talk's error. */
public class ITalkListener {
    public void onTalkSuccess(int winIndex) {
    }

    public void onTalkResult(int winIndex, String error) {
    }
}
