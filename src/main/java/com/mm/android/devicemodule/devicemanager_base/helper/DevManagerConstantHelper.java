/*
 * Holds the enum whose constant names the password screens send each other as strings.
 */
package com.mm.android.devicemodule.devicemanager_base.helper;

/**
 * Constants of the device manager screens.
 */
public class DevManagerConstantHelper {
    /** What the video encryption password screen does; passed by name between the screens. */
    public enum PasswordType {
        SettingPassword, ModifyPassword, ForgetPassword
    }
}
