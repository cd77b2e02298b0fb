package com.mm.android.playmodule.constant;

/**
 * Names of the play module's password and login messages. The play screens receive them as
 * com.mm.android.playmodule.event.PlayConstants events, whose actions carry the same names.
 */
public class PlayConstants {
    /** A window asks for the device's cloud (stream encryption) password. */
    public static final String CLOUD_PASSWORD_ACTION = "play_cloud_pwd_input";
    /** A window asks for the device's login password. */
    public static final String DEVICE_PASSWORD_ACTION = "play_device_pwd_input";
    /** The user entered a cloud password ("Pwd", "integer_param" = window). */
    public static final String MSG_CLOUD_PASSWORD = "play_cloud_pwd_submit";
    /** The user entered a device password ("Pwd", "integer_param" = window). */
    public static final String MSG_DEVICE_PASSWORD = "play_device_pwd_submit";
    /** A login with a new device password ended ("result", "integer_param", "devPassword"). */
    public static final String LOGIN_RESULT = "play_device_pwd_result";
}
