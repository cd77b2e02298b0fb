package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/** Stand-in for the play component's cell control buttons (not served anywhere). */
public enum ControlType {
    Control_Open, Control_Replay, Control_Lock, Control_Reflash, Control_Help
}
