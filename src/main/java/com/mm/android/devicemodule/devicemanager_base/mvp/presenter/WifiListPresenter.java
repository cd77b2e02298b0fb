/*
 * Lists the Wi-Fi networks a device can see and connects it to one without a password. scanWifi
 * first checks the phone's own network, then on an IO thread checks that the device is online,
 * fetches its current network and its Wi-Fi config, and signals wifiScanHandler. wifiScanHandler
 * filters the scan and sets the list state: 0 with a list, 1 on any other failure, 2 when nothing
 * is usable, 3 when the device is offline and 4 without phone network. connectWifi sends the link
 * request and reports through connectHandler. curWifiInfo, wifiConfig and selectedWifi are written
 * on the IO thread and read in the handlers after the message arrives.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cloud.buss.commonmodule.LoginSAASModule;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiListContract;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiListPresenter<T extends WifiListContract.View> extends BasePresenter<T> implements
        WifiListContract.Presenter {

    /**
     * Set first from the intent and replaced by each successful scan. connectHandler updates it in
     * place after a connection.
     */
    private CurWifiInfo curWifiInfo;
    private List<WifiInfo> wifiList;
    private WifiInfo selectedWifi;
    private DeviceEntity deviceEntity;
    private WifiConfig wifiConfig;

    private Handler connectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both outcomes close the dialog opened by connectWifi before the result is shown.
            viewRef.get().hideProgressDialog();
            Boolean res = false;
            if (msg.what == 1) {
                res = (Boolean) msg.obj;
                if (res) {
                    // Updates the shared curWifiInfo rather than a copy, so getCurWifiInfo returns
                    // the new network afterwards. This needs a non-null curWifiInfo from the
                    // intent or from a scan.
                    curWifiInfo.setLinkEnable(true);
                    curWifiInfo.setSSID(selectedWifi.getSSID());
                    curWifiInfo.setIntensity(selectedWifi.getIntensity());
                    viewRef.get().onWifiConnected(curWifiInfo);
                } else {
                    viewRef.get().showToastInfo(R.string.mobile_common_bec_common_timeout);
                }
            } else {
                if (msg.arg1 == 3050) {
                    viewRef.get().showToastInfo(R.string.login_psw_error);
                } else if (msg.arg1 == 3051) {
                    viewRef.get().showToastInfo(R.string.common_msg_connect_timeout);
                } else {
                    viewRef.get().showToastInfo(R.string.mobile_common_bec_common_timeout);
                }

            }
        }
    };
    private Handler wifiScanHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            viewRef.get().hideProgressDialog();
            if (msg.what == 1) {
                // A missing or disabled config gives state 2, the same state as a scan with
                // nothing left after filtering.
                if (wifiConfig == null || !wifiConfig.isEnable()) {
                    viewRef.get().showWifiListState(2);
                } else {
                    List<WifiInfo> wifiInfos = filterWifiList(wifiConfig.getWifiInfos(), curWifiInfo);
                    // Clears and refills the same list object rather than replacing it. Filtering
                    // can also fill in curWifiInfo's strength before it is shown.
                    wifiList.clear();
                    wifiList.addAll(wifiInfos);
                    if (wifiList.isEmpty()) {
                        viewRef.get().showWifiListState(2);
                    } else {
                        viewRef.get().showWifiListState(0);

                        viewRef.get().showCurrentWifi(curWifiInfo.getSSID(), true);     //连接的wifi单独显示在列表上面

                        viewRef.get().showWifiList(wifiList);
                    }
                }
            } else if (msg.what == 3009) {   //设备离线
                viewRef.get().showWifiListState(3);
            } else {
                // Any what other than 1 or 3009 gives state 1, for example a failure posted by the
                // subscriber.
                viewRef.get().showWifiListState(1);
            }
        }
    };

    public WifiListPresenter(T view) {
        super(view);
        wifiList = new ArrayList<>();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            deviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
            // Used until scanWifi replaces it, and read by filterWifiList as the network to leave
            // out.
            curWifiInfo = (CurWifiInfo) intent.getSerializableExtra("curWifiInfo");
        }
    }

    // Drops duplicate SSIDs and the currently connected network, whose missing intensity is taken from the scan
    public List<WifiInfo> filterWifiList(List<WifiInfo> wifiList, CurWifiInfo curWifiInfo) {
        // Keeps the first entry for each SSID, compared without case, and keeps the scan order.
        // For example, scanning [A(60), a(50), Home(70)] with current "home" at strength 0 returns
        // [A] and sets the current strength to 70.
        List<WifiInfo> targetList = new ArrayList<>();
        if (wifiList == null || wifiList.isEmpty()) return targetList;
        for (WifiInfo wifi : wifiList) {
            boolean isRepeat = false;
            // A linear search of the result so far, so the whole filter is quadratic in the scan
            // size. A null SSID never matches, so every entry with a null SSID is kept.
            for (WifiInfo w : targetList) {
                if (wifi.getSSID() != null && wifi.getSSID().equalsIgnoreCase(w.getSSID())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                // An entry with a null SSID is never taken as the connected network and is kept.
                if (curWifiInfo != null && wifi.getSSID() != null && wifi.getSSID().equalsIgnoreCase(curWifiInfo.getSSID())) {
                    // Only a strength of zero or less is replaced. If the network appears more
                    // than once, only its first entry can supply the value, because later ones are
                    // skipped as repeats.
                    if (curWifiInfo.getIntensity() <= 0) {
                        curWifiInfo.setIntensity(wifi.getIntensity());
                    }
                } else {
                    targetList.add(wifi);
                }
            }
        }
        return targetList;
    }

    @Override
    public void scanWifi(Context context) {
        // Without phone network it sets state 4 right away and starts no background work, so no
        // dialog is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            viewRef.get().showWifiListState(4);
        } else {
            viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
            HandlerSubscriber subscriber = new HandlerSubscriber(wifiScanHandler) {

                @Override
                public void execute() throws BusinessException {
                    Handler handler = this.getHandler();
                    // Any status other than 1 (online, as isDeviceOnline's other callers read it)
                    // counts as offline and skips both Wi-Fi queries.
                    int onlineStatus = LoginSAASModule.instance().isDeviceOnline(deviceEntity.getSN());
                    if (onlineStatus != 1) {
                        if (null != handler) {
                            handler.obtainMessage(3009)
                                    .sendToTarget();
                        }
                    } else {
                        // Replaces the intent's curWifiInfo with the device's report before the
                        // handler runs, so the filter compares against fresh data.
                        curWifiInfo = ProviderLocator.getSaasProvider()
                                .getCurWifiInfo(deviceEntity.getSN(),
                                        45000);
                        LogHelper.d("blue", "get cur wifi info again = " + curWifiInfo.getSSID(), null);
                        // Only the config is kept here. Its network list is filtered later on the
                        // handler's thread.
                        wifiConfig = ProviderLocator.getSaasProvider().getWifiConfig(deviceEntity.getSN(), 45 * 1000);
                        if (handler != null) {
                            handler.obtainMessage(1)
                                    .sendToTarget();
                        }
                    }
                }
            };
            new SubscriptionManager().subscribeOnIo(subscriber);
        }
    }

    @Override
    public DeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    @Override
    public void connectWifi(final WifiInfo wifiInfo) {
        viewRef.get().showProgressDialog(R.string.common_msg_wait, false);
        HandlerSubscriber subscriber = new HandlerSubscriber(connectHandler) {
            @Override
            public void execute() throws BusinessException {
                // Sends an empty password, unlike WifiConnectPresenter, which reads one from its
                // view.
                Boolean res = ProviderLocator.getSaasProvider()
                        .controlDeviceWifiLink(deviceEntity.getSN(), wifiInfo.getSSID(),
                                wifiInfo.getBSSID(),
                                InterfaceConstant.DeviceWifiLink.connect.name(),
                                "",
                                45000);
                Handler handler = getHandler();
                if (null != handler) {
                    // selectedWifi is set before the message is posted, so connectHandler reads
                    // this network. It is not set when no handler is attached.
                    selectedWifi = wifiInfo;
                    handler.obtainMessage(1, res)
                            .sendToTarget();
                }
            }
        };
        new SubscriptionManager().subscribeOnIo(subscriber);
    }

    @Override
    public CurWifiInfo getCurWifiInfo() {
        return curWifiInfo;
    }
}
