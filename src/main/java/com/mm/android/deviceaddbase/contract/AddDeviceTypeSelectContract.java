/*
 * Pairs a presenter that loads the device kinds and receives the chosen one with a view that lists
 * them and opens the set-up that follows. Kinds travel as plain strings both ways: showDeviceTypes
 * gets the list and selectDeviceType gets one back.
 */
package com.mm.android.deviceaddbase.contract;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.List;

/** Choosing the kind of device being added, which decides how it is set up. */
public interface AddDeviceTypeSelectContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void loadDeviceTypes();

        /** The way adding started (101: by kind, without a serial number). */
        int getEntryType();

        void selectDeviceType(String type);
    }

    interface View extends MvpView {
        void showDeviceTypes(List<String> types);

        /** The section of the kinds set up through their own hotspot. */
        void setTypeViewsVisibility(int visibility);

        /** A recorder or encoder: how it is registered (address, DDNS, P2P). */
        void showAddModeDialog();

        /** A Wi-Fi camera: smart config. */
        void showWifiConfigPage();

        /** A kind set up through its own hotspot. */
        void isUiReady();

        /** A wired kind: its details, to add it. */
        void registerIntentReceiver();

        /** The serial number, not known yet, that the kind's set-up looks for. */
        void goInputSnPage();

        /** A kind this app does not add. */
        void unregisterIntentReceiver();
    }
}
