/*
 * Each default method forwards one presenter call to one of the screen's own methods with the
 * arguments unchanged, so an implementing screen supplies only the six abstract methods.
 */
package com.mm.android.devicemodule.devicemanager_base.view;

import java.util.List;

/**
 * The screen that adds a door station or cloud device (DoorDeviceDetailActivity). The screen's
 * names come first; AddDevicePresenter reports under the names of the default methods.
 */
public interface AddDeviceView {

    /** A cloud check failed: 700 not registered, 701 bound by this account, 702/703 text in extra, 704 offline, 705 no connection, 706 unsupported, 707 not allowed, 708 bind failed. */
    void onCloudError(int code, Object extra);

    /** The device refused the login; times is the number of tries left. */
    void onLoginError(int code, int times);

    void onDeviceListLoaded(List<String> snList, String orderKey);

    void onCloudDeviceAdded(String sn);

    void onSaveRequested();

    boolean isCloudMode();

    default void showCheckError(int code, Object extra) {
        onCloudError(code, extra);
    }

    default void showUnsupported() {
        // Reports code 706 with no extra value through the same path as every other cloud error.
        onCloudError(706, null);
    }

    default void onP2PLoginFailed(int code, int times) {
        onLoginError(code, times);
    }

    default void onDeviceReady(String sn) {
        onCloudDeviceAdded(sn);
    }

    /** Whether a device bound to other accounts hands their list to the screen instead of failing. */
    default boolean isSynchronizeMode() {
        // By default this follows the screen's cloud mode, so a screen outside cloud mode does not
        // synchronize unless it overrides this.
        return isCloudMode();
    }

    default void synchronizeUsers(List<String> users, String sn) {
        // The users list goes in the snList place and sn in the orderKey place.
        onDeviceListLoaded(users, sn);
    }
}
