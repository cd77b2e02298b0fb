/*
 * Pairs the add-device presenter with the view of the activity and its steps. The presenter takes
 * input as a typed serial number with a Context, a scanned string, an Intent holding a picked
 * image, a back press or a launch Intent. The view receives navigation calls, each naming the page
 * that follows. All of the view's navigation calls have empty defaults, so a step implements only
 * the ones it handles, and a call to any other does nothing.
 */
package com.mm.android.deviceaddbase.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.MvpView;

/** Adding a device by its serial number: the number is checked and the step that fits the device follows. */
public interface AddDeviceContract {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /** True while a serial number entered is still being checked. */
        boolean checkAddState();

        void handleInputSn(String sn, Context context);

        /** A code the scanner read. */
        void handleScanResult(String result);

        /** A picture the user picked, whose code is read. */
        void handleImageResult(android.content.Intent data);

        /** The add-device activity's calls. */
        void handleBackEvent();

        boolean canImportFromCloud(Context context);

        void handleIntent(android.content.Intent intent);
    }

    /** The add-device activity and its steps: each answers the calls of its own place. */
    interface View extends MvpView {
        default void goInputSnPage(String detailInfo) {
        }

        default void goDeviceTypePage() {
        }

        default void goWifiConfigPage() {
        }

        default void goWiredConfigPage() {
        }

        default void goApConfigPage() {
        }

        default void goCloudConfigPage() {
        }

        default void goScanResultPage(String netSSid) {
        }

        /** A device card locked with a password was scanned: its password, to import its devices. */
        default void goImportCardPage(String card) {
        }

        default void backToDeviceManager() {
        }

        default void removeScanListener() {
        }

        default void restartScan() {
        }

        /** The device answers: its details, to add it. */
        default void goDeviceInfoPage(String cloudId) {
        }

        default void resumeScan() {
        }

        /**
         * The only View method declared here without a default: every implementation must show
         * toasts by string resource id.
         */
        void showToastInfo(int stringId);

        /** The activity shows or hides a step of the set-up (DeviceAddManager.STEP_*). */
        default void onPageShow(int page) {
        }

        default void onPageHide(int page) {
        }
    }
}
