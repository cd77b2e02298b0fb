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
    }

    interface View extends MvpView {
        void goInputSnPage(String detailInfo);

        void goDeviceTypePage();

        void goWifiConfigPage();

        void goWiredConfigPage();

        void goApConfigPage();

        void goCloudConfigPage();

        void goScanResultPage(String netSSid);

        void backToDeviceManager();

        void removeScanListener();

        void restartScan();

        /** The device answers: its details, to add it. */
        void goDeviceInfoPage(String cloudId);

        void resumeScan();

        void showToastInfo(int stringId);
    }
}
