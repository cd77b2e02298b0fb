/*
 * Pairs the device settings screen with its presenter. The presenter starts from an Intent or a
 * Bundle, and each query call has a matching View2 show call that receives the answer. Most
 * answers carry an int result code beside the value, so the view checks the code before trusting
 * the value.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.db.entity.SharedAccountEntity;
import com.cloud.params.DeviceVersion;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.MvpView;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.db.Device;

import java.util.List;

/**
 * The device settings screen (DeviceFunctionActivity) and its presenter (DeviceManagerPresenter).
 */
public interface DeviceMvp {

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        /**
         * Both parse calls set the presenter's starting state: one reads the launching Intent, the
         * other reads a Bundle.
         */
        void parseIntent(Intent intent);

        void parseBundle(Bundle bundle);

        Device getDevice();

        boolean isFromPlayPage();

        void loadDevice();

        void checkShared();

        void queryUpgradeState();

        void jumpToUpgrade(Intent intent, Context context);

        void queryAlarmOut();

        void queryLinkage();

        void queryArmState();

        void queryWifiInfo();

        CurWifiInfo getCurWifiInfo();

        void setLinkage(boolean enable);

        void queryAlarmHorn();

        void queryAuthority();

        void queryDeviceTask();

        /**
         * type selects one query by number; which number means which query is decided by the
         * presenter.
         */
        void queryByType(int type);

        void queryIotCap();

        void release();
    }

    interface View2 extends MvpView {
        Context getContext();

        void showProgressDialog(int stringId, boolean cancelable);

        void hideProgressDialog();

        void showSharedAccounts(List<SharedAccountEntity> accounts);

        void showSharedDevice(boolean shared);

        void showUpgradeState(String status, String percent, DeviceVersion version);

        void showDeviceVersion(DeviceVersion version);

        void showAlarmOutInfo(AllAlarmOutInfo info);

        void showHardDiskState(int result, SDK_HARDDISK_STATE state);

        void showArmSchedule(int result, NET_CFG_ARMSCHEDULE_INFO info);

        void showSoundQueryResult(int result, int value);

        void showSoundSetResult(int result);

        void showIotCap(int result, boolean usb, boolean camera);

        void showArmDisarmCap(int result);

        void showWifiName(String ssid);

        void showLinkageState(int result, int value);

        /**
         * Answers setLinkage with only a result code; the linkage state itself comes through
         * showLinkageState.
         */
        void onSetLinkageResult(int result);
    }
}
